/*
 * Fills each contact row with an avatar, a display name, a phone number and a check image taken
 * from the contact's isSelect flag. It attaches a ContactCheckListener so that tapping the row
 * toggles that contact's selection. The check image is reset on every bind, so a recycled row
 * never keeps the previous contact's mark.
 */
package com.soltavan.roundball.activity.zcopy;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;

import app.ui.adapter.BaseListAdapter;
import app.core.base.util.RobotUtil;

import java.util.List;

class ContactListAdapter extends BaseListAdapter<Contact> {

    final SRobotDelFamilyActivity activity;

    ContactListAdapter(SRobotDelFamilyActivity activity, Context context, List dataList, int layoutId) {
        super(context, dataList, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindView(int position, View convertView, final Contact bean) {
        ImageView head = (ImageView) findView(convertView, R.id.robotDelFamily_img_head);
        ImageView check = (ImageView) findView(convertView, R.id.robotDelFamily_img_select);
        TextView nickname = (TextView) findView(convertView, R.id.robotDelFamily_txt_nike);
        TextView phone = (TextView) findView(convertView, R.id.robotDelFamily_txt_phone);

        // The avatar bitmap comes from RobotUtil.loadAvatar using the contact's stored avatar
        // value, with img_def_person passed in the drawable array.
        Bitmap headBitmap = RobotUtil.loadAvatar(context.getResources(), bean.getUserAvatar(), false,
                new int[]{R.drawable.img_def_person});
        head.setImageBitmap(headBitmap);
        nickname.setText(RobotUtil.getDisplayName(bean));
        phone.setText(RobotUtil.getPhoneNumber(bean));
        check.setImageResource(bean.isSelect() ? R.drawable.select : R.drawable.unselect);

        // A new listener is set on each bind because convertView is reused; otherwise a recycled
        // row would keep toggling the contact it showed before.
        convertView.setOnClickListener(new ContactCheckListener(this, bean, check));
    }
}
