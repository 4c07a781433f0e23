/*
 * Binds each row of the robot's device list on RobotDetailActivity: a round avatar, a display
 * name, and for admins an authorization label and a colored dot. Each bound row also gets a click
 * listener that opens the device's detail screen.
 */
package com.soltavan.roundball.activity.robot;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;

import app.ui.adapter.BaseListAdapter;
import app.common.core.util.BitmapUtils;
import app.util.DensityUtils;
import app.core.base.util.RobotUtil;

import java.util.List;

class RobotHandAdapter extends BaseListAdapter<ContactAndDeviceForRobot> {
    final RobotDetailActivity activity;

    RobotHandAdapter(RobotDetailActivity robotDetailActivity, Context context, List<ContactAndDeviceForRobot> list, int i) {
        super(context, list, i);
        this.activity = robotDetailActivity;
    }

    @Override
    public void bindView(int i, View view, ContactAndDeviceForRobot contactAndDeviceForRobot) {
        ImageView view2 = (ImageView) findView(view, R.id.deviceHand_img_head);
        TextView view3 = (TextView) findView(view, R.id.deviceHand_txt_nike);
        TextView view4 = (TextView) findView(view, R.id.deviceHand_txt_authed);
        View view5 = findView(view, R.id.deviceHand_view_point);
        // A missing avatar clears the image, so a recycled row does not keep another device's
        // picture.
        if (contactAndDeviceForRobot.getAvatar() != null) {
            Bitmap bitmap = BitmapUtils.decode(contactAndDeviceForRobot.getAvatar());
            view2.setImageBitmap(BitmapUtils.toRound(bitmap));
            // The decoded bitmap is recycled once it has been passed to toRound, and only the
            // rounded result is displayed.
            bitmap.recycle();
        } else {
            view2.setImageDrawable(null);
        }
        // The device name is shown only when the nickname is empty or null. Otherwise the nickname
        // is shown after DensityUtils.formatNickName.
        if (TextUtils.isEmpty(contactAndDeviceForRobot.getmRobotCtrledDevNickName())) {
            view3.setText(contactAndDeviceForRobot.getmDevName());
        } else {
            view3.setText(DensityUtils.formatNickName(contactAndDeviceForRobot.getmRobotCtrledDevNickName()));
        }
        // Only admins of the robot's contact get these two views updated. For other users this
        // code leaves the label and dot untouched.
        if (RobotUtil.isAdmin(this.activity.robotInfo.getContact())) {
            // An authed value of 2 hides the label (GONE) and picks the first dot color. Any other
            // value shows the label (VISIBLE) and picks the second color.
            view4.setVisibility(contactAndDeviceForRobot.getAuthed() == 2 ? 8 : 0);
            view5.setBackgroundDrawable(DensityUtils.dotDrawable(contactAndDeviceForRobot.getAuthed() == 2 ? -1286809244 : -1275789312));
        }
        // A new listener is created on every bind, carrying this row's device.
        view.setOnClickListener(new RobotItemClickListener(this, contactAndDeviceForRobot));
    }
}
