/*
 * Binds each ContactAndDeviceForRobot row to its views: avatar, display name, phone and a select
 * or unselect icon taken from the row's isSelect flag. Each bind installs a
 * FamilyContactSelectListener on the row. That listener flips the flag and swaps the icon in
 * place, so the selection lives on the model objects and is restored whenever a row is bound
 * again.
 */
package com.soltavan.roundball.activity.robot;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;

import app.ui.adapter.BaseListAdapter;
import app.core.base.util.RobotUtil;

import java.util.List;

class DoorLockFamilyAdapter extends BaseListAdapter<ContactAndDeviceForRobot> {
    final DoorLockAddFamilyActivity activity;

    DoorLockFamilyAdapter(DoorLockAddFamilyActivity activity, Context context, List<ContactAndDeviceForRobot> list, int layoutId) {
        super(context, list, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindView(int position, View view, ContactAndDeviceForRobot robot) {
        ImageView headImage = (ImageView) findView(view, R.id.robotDelFamily_img_head);
        ImageView selectImage = (ImageView) findView(view, R.id.robotDelFamily_img_select);
        TextView nikeText = (TextView) findView(view, R.id.robotDelFamily_txt_nike);
        TextView phoneText = (TextView) findView(view, R.id.robotDelFamily_txt_phone);
        Bitmap avatar = RobotUtil.loadAvatar(this.context.getResources(), robot.getAvatar(), false, new int[]{R.drawable.img_def_person});
        headImage.setImageBitmap(avatar);
        nikeText.setText(RobotUtil.getDisplayName(robot));
        phoneText.setText(RobotUtil.getPhone(robot));
        // Setting the icon from the model on each bind keeps a reused row view from showing
        // another row's state.
        selectImage.setImageResource(robot.isSelect() ? R.drawable.select : R.drawable.unselect);
        // A new listener is built on each bind so a click always targets the robot now shown in
        // this row.
        view.setOnClickListener(new FamilyContactSelectListener(this, robot, selectImage));
    }
}
