/*
 * Turns a tap on a swipe-list row into the detail screen for the robot or family contact in that
 * row, reading the fragment's robots and contacts lists. When robots exist, row 0 is not an item,
 * rows 1 to n are robots, row n+1 is the add-robot row, and contacts start at n+2. With no robots,
 * row 0 is the add row and contacts start at 1. Every path returns false.
 */
package app.robot.list;

import android.os.Bundle;

import com.soltavan.roundball.activity.contacts.InfoDetailActivity;
import com.soltavan.roundball.activity.robot.RobotDetailActivity;
import com.soltavan.roundball.activity.simple.SRobotDetailActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuListView;

import app.core.base.util.ActivityNavigator;
import app.core.base.util.RobotUtil;

class MenuItemClickListener implements SwipeMenuListView.OnItemClickListener {
    final ContactsFragment fragment;

    MenuItemClickListener(ContactsFragment contactsFragment) {
        fragment = contactsFragment;
    }

    @Override
    public boolean onItemClick(final int position) {
        if (position == 0 && fragment.robots.size() != 0) {
            return false;
        }
        if (position <= fragment.robots.size() && fragment.robots.size() != 0) {//机器人列表
            // Row 0 comes before the robots, so row 1 maps to robots.get(0).
            RobotInfo item = fragment.robots.get(position - 1);
            Bundle bundle = new Bundle();

            bundle.putParcelable("intent_bean", item);
            // Simple-WiFi robots reach SRobotDetailActivity through every inner branch; other
            // robots open RobotDetailActivity.
            if (item.isSimpleWifi()) {

                if (RobotUtil.needsUpdate(item.getContact().getJID())) {
                    ActivityNavigator.start(fragment.context, SRobotDetailActivity.class, bundle);
                } else if (RobotUtil.isLamp(item.getContact().getJID())) {   //台灯
                    ActivityNavigator.start(fragment.context, SRobotDetailActivity.class, bundle);

                } else {
                    ActivityNavigator.start(fragment.context, SRobotDetailActivity.class, bundle);
                }

            } else {
                ActivityNavigator.start(fragment.context, RobotDetailActivity.class, bundle);
            }


        } else if ((fragment.robots.size() != 0 && position == fragment.robots.size() + 1) || (fragment.robots.size() == 0 && position == 0)) {//添加机器人
            return false;

        } else {//家人列表
            // Example: with 3 robots, row 5 gives contacts.get(5-3-2) = contacts.get(0); with no
            // robots, row 1 gives contacts.get(1-0-1) = contacts.get(0).
            Contact item = (fragment.robots.size() == 0) ? fragment.contacts.get(position - fragment.robots.size() - 1) : fragment.contacts.get(position - fragment.robots.size() - 2);
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_bean", item);
            ActivityNavigator.start(fragment.context, InfoDetailActivity.class, bundle);
        }
        return false;


    }

}
