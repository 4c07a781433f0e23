/*
 * A ListView adapter for robot rows. Each row shows the state text, an admin badge, an avatar, the
 * name, the number and the battery level. Offline status, checked through the robot's contact,
 * turns the badge and the decoded avatar to grayscale, and otherwise picks between offline and
 * online default images. The battery is drawn only for an online robot with a valid JID and
 * positive power.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.view.BatteryView;

import app.common.core.util.BitmapUtils;
import app.util.DensityUtils;
import app.core.base.util.RobotUtil;

import java.util.ArrayList;
import java.util.List;

public class RobotAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced by the constructor's argument.
     */
    private List<RobotInfo> robots = new ArrayList<RobotInfo>();
    private Context context;

    public RobotAdapter(Context context, List<RobotInfo> robots) {
        this.context = context;
        this.robots = robots;
    }

    public int getCount() {
        return robots.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = View.inflate(context, R.layout.item_robot, null);
        BatteryView robot_view_battery = (BatteryView) DensityUtils.findView(view, R.id.robot_view_battery);
        ImageView robot_img_head = (ImageView) DensityUtils.findView(view, R.id.robot_img_head);
        TextView robot_txt_name = (TextView) DensityUtils.findView(view, R.id.robot_txt_name);
        TextView robot_txt_num = (TextView) DensityUtils.findView(view, R.id.robot_txt_num);
        TextView robot_txt_state = (TextView) DensityUtils.findView(view, R.id.robot_txt_state);
        ImageView robot_img_admin = (ImageView) DensityUtils.findView(view, R.id.robot_img_admin);

        RobotInfo bean = robots.get(position);

        robot_txt_state.setText(RobotUtil.getStateText(bean, context));
        // The badge is decoded from resources on every bind for admin robots. It is shown in
        // grayscale when the contact is offline.
        robot_img_admin.setVisibility(RobotUtil.isAdmin(bean) ? View.VISIBLE : View.GONE);
        if (RobotUtil.isAdmin(bean)) {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_contacts_admin);
            robot_img_admin.setImageBitmap(RobotUtil.isOffline(bean.getContact()) ?
                    BitmapUtils.toGrayscale(bmp) : bmp);
        }
        // Avatar choice: a missing contact gives the offline image. Avatar data is decoded and
        // rounded, in grayscale when offline, falling back to the offline or online default if
        // decoding fails. With no avatar data, the same online and offline defaults apply. The
        // decoded bitmap is recycled right after the drawable is built.
        if (bean.getContact() == null)
            robot_img_head.setImageResource(R.drawable.img_detail_robot_offline);
        else if (bean.getSmallAvatar() != null) {
            Bitmap bitmap = BitmapUtils.decode(bean.getSmallAvatar());
            if (RobotUtil.isOffline(bean.getContact())) {
                if (bitmap == null)
                    robot_img_head.setImageResource(R.drawable.img_detail_robot_offline);
                else {
                    robot_img_head.setImageDrawable(new BitmapDrawable(context.getResources(),
                            BitmapUtils.makeRound(BitmapUtils.toGrayscale(bitmap))));
                    bitmap.recycle();
                }
            } else {
                if (bitmap == null)
                    robot_img_head.setImageResource(R.drawable.img_detail_robot_online);
                else {
                    robot_img_head.setImageDrawable(new BitmapDrawable(context.getResources(),
                            BitmapUtils.makeRound(bitmap)));
                    bitmap.recycle();
                }
            }
        } else if (RobotUtil.isOffline(bean.getContact()))
            robot_img_head.setImageResource(R.drawable.img_detail_robot_offline);
        else
            robot_img_head.setImageResource(R.drawable.img_detail_robot_online);

        robot_txt_name.setText(RobotUtil.getRobotName(bean));
        robot_txt_num.setText(RobotUtil.getRobotNumber(bean));
        RobotStatus status = bean.getmRobotStatus();
        Contact contact = bean.getContact();
        // All the conditions must hold. For example, a robot that is online with power 0 fails the
        // last check and gets setPower(-100, false).
        if (status != null && contact != null && RobotUtil.isValidJid(bean.getContact().getJID())
                && !RobotUtil.isOffline(contact) && status.getRobotPower() > 0)
            robot_view_battery.setPower(status.getRobotPower(),
                    RobotUtil.isCharging(bean));
        else
            robot_view_battery.setPower(-100, false);

        return view;
    }
}
