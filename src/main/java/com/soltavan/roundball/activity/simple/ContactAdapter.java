/*
 * Shows each Contact as a list row with an avatar, a nickname, a phone number and a selected or
 * unselected mark. Each row gets a ContactSelectListener that reaches the owning activity through
 * this adapter.
 */
package com.soltavan.roundball.activity.simple;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;

import java.util.List;

import app.ui.adapter.BaseListAdapter;
import app.core.base.util.RobotUtil;

class ContactAdapter extends BaseListAdapter<Contact> {
    /**
     * Kept so ContactSelectListener can reach activity.contacts when it clears the selection.
     */
    final SRobotAddFamilyActivity activity;

    ContactAdapter(SRobotAddFamilyActivity activity, Context context, List<Contact> appInfos, int layoutId) {
        super(context, appInfos, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindView(int position, View view, Contact contact) {
        ImageView img_head = (ImageView) findView(view, R.id.robotDelFamily_img_head);
        ImageView img_select = (ImageView) findView(view, R.id.robotDelFamily_img_select);
        TextView txt_nike = (TextView) findView(view, R.id.robotDelFamily_txt_nike);
        TextView txt_phone = (TextView) findView(view, R.id.robotDelFamily_txt_phone);

        // If the contact has no usable avatar, the img_def_person drawable passed in the array is
        // used as the default.
        img_head.setImageBitmap(RobotUtil.loadAvatar(context.getResources(), contact.getUserAvatar(), false, new int[]{R.drawable.img_def_person}));
        txt_nike.setText(RobotUtil.getNickName(contact));
        txt_phone.setText(RobotUtil.getPhone(contact));
        // The icon always reflects the contact's flag at bind time, so notifyDataSetChanged
        // redraws every row from the model.
        img_select.setImageResource(contact.isSelect() ? R.drawable.select : R.drawable.unselect);

        // A new listener is made on each bind, so a recycled row view always points at the contact
        // it currently shows.
        view.setOnClickListener(new ContactSelectListener(this, contact, img_select));
    }
}
