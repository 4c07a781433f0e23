/*
 * Binds each family contact into a row of avatar, nickname, phone and select icon, and gives each
 * row its own ContactSelectListener. The icon mirrors the contact's isSelect flag at bind time.
 * The listener keeps the selection single across the activity's contacts, and its
 * notifyDataSetChanged call brings rows back through bindView so the icons follow the flags.
 */
package com.soltavan.roundball.activity.robot;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;

import app.ui.adapter.BaseListAdapter;
import app.core.base.util.RobotUtil;

import java.util.List;

class RobotFamilyAdapter extends BaseListAdapter<Contact> {

    final RobotAddFamilyActivity activity;

    RobotFamilyAdapter(RobotAddFamilyActivity act, Context context, List<Contact> list, int layoutId) {
        super(context, list, layoutId);
        activity = act;
    }

    @Override
    public void bindView(int position, View itemView, Contact data) {
        ImageView headImage = (ImageView) findView(itemView, R.id.robotDelFamily_img_head);
        ImageView selectIcon = (ImageView) findView(itemView, R.id.robotDelFamily_img_select);
        TextView utv_nike = (TextView) findView(itemView, R.id.robotDelFamily_txt_nike);
        TextView utv_phone = (TextView) findView(itemView, R.id.robotDelFamily_txt_phone);

        // The default person image is passed as a one-element fallback array for contacts without
        // a usable avatar.
        headImage.setImageBitmap(RobotUtil.loadAvatar(context.getResources(), data.getUserAvatar(),
                false, new int[] {R.drawable.img_def_person}));
        utv_nike.setText(RobotUtil.getNickname(data));
        utv_phone.setText(RobotUtil.getPhone(data));
        selectIcon.setImageResource(data.isSelect() ? R.drawable.select : R.drawable.unselect);
        // A new listener on every bind ties the click to the data and icon now shown in this view,
        // replacing whatever listener an earlier bind left on it.
        itemView.setOnClickListener(new ContactSelectListener(this, data, selectIcon));
    }
}
