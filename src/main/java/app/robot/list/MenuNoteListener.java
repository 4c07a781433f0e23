/*
 * Handles the remark button in a swipe menu by opening a note screen for the robot or family
 * contact in that row. It uses the same row layout as the item-click handler: an offset of 1 for
 * robots, and an offset of 2 for contacts, or 1 when there are no robots.
 */
package app.robot.list;

import android.os.Bundle;

import com.soltavan.roundball.activity.contacts.FamilyNoteActivity;
import com.soltavan.roundball.activity.robot.RobotNoteActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenu;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuListView;

import app.core.base.util.ActivityNavigator;

class MenuNoteListener implements SwipeMenuListView.OnMenuItemClickListener {
    final ContactsFragment fragment;

    MenuNoteListener(ContactsFragment contactsFragment) {
        fragment = contactsFragment;
    }

    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        if (position == 0 && fragment.robots.size() != 0) {
            return false;
        }
        // Skips the add-robot row, which sits at position 0 when there are no robots and at
        // robots.size()+1 otherwise.
        if ((fragment.robots.size() == 0 && position == 0)
                || (fragment.robots.size() != 0 && position == fragment.robots.size() + 1)) {
            return false;
        }
        if (position <= fragment.robots.size() && fragment.robots.size() != 0) {//机器人列表
            RobotInfo item = fragment.robots.get(position - 1);
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_bean", item);
            ActivityNavigator.start(fragment.context, RobotNoteActivity.class, bundle);

        } else {//家人列表
            // Example: with 2 robots, row 4 maps to contacts.get(0).
            Contact item = (fragment.robots.size() == 0)
                    ? fragment.contacts.get(position - fragment.robots.size() - 1)
                    : fragment.contacts.get(position - fragment.robots.size() - 2);
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_bean", item);
            ActivityNavigator.start(fragment.context, FamilyNoteActivity.class, bundle);
        }
        return false;
    }
}
