/*
 * The base adapter calls bindView for each row. The row fills in the avatar, name and phone
 * through RobotUtil and draws the check icon from the member's own flag. A fresh
 * DelFamilySelectClickListener gets the adapter, the member and that icon, so a row tap can change
 * the selection.
 */
package com.soltavan.roundball.activity.zcopy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;

import app.core.base.util.RobotUtil;
import app.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * Selectable members of a door lock; the selection is kept on each item.
 */
class DelFamilyAdapter extends BaseListAdapter<ContactAndDeviceForRobot> {
    /**
     * The door-lock screen the adapter belongs to.
     */
    final DoorLockDelFamilyActivity activity;

    DelFamilyAdapter(DoorLockDelFamilyActivity activity, Context context, List<ContactAndDeviceForRobot> members, int layoutId) {
        super(context, members, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindView(int position, View view, ContactAndDeviceForRobot member) {
        // Found first so both the icon state and the row's click listener use the same view.
        ImageView check = (ImageView) findView(view, R.id.robotDelFamily_img_select);
        ((ImageView) findView(view, R.id.robotDelFamily_img_head)).setImageBitmap(RobotUtil.loadAvatar(
                context.getResources(), member.getAvatar(), false, new int[]{R.drawable.img_def_person}));
        ((TextView) findView(view, R.id.robotDelFamily_txt_nike)).setText(RobotUtil.getDisplayName(member));
        ((TextView) findView(view, R.id.robotDelFamily_txt_phone)).setText(RobotUtil.getPhone(member));
        // The icon is drawn from the member's flag on every bind, so a recycled row shows its new
        // item's state and not the old one's.
        check.setImageResource(member.isSelect() ? R.drawable.select : R.drawable.unselect);
        // A new listener is set on each bind, tied to this member and this icon, so a recycled row
        // never toggles the item it showed before.
        view.setOnClickListener(new DelFamilySelectClickListener(this, member, check));
    }
}
