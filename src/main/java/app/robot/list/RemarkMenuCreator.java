/*
 * Builds each swipe-list row's menu with a single remark item: a fixed RGB background, a white
 * title at size 18, and a 68dp width.
 */
package app.robot.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenu;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuCreator;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuItem;

import app.util.DensityUtils;

class RemarkMenuCreator implements SwipeMenuCreator {
    final ContactsFragment fragment;

    RemarkMenuCreator(ContactsFragment contactsFragment) {
        fragment = contactsFragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        com.soltavan.roundball.view.swipemenulistview.SwipeMenuItem remarkItem = new SwipeMenuItem(fragment.context);
        remarkItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x72, 0x52)));
        // Converting 68dp to pixels keeps the button the same physical width on screens of any
        // density.
        remarkItem.setWidth(DensityUtils.dp2px(fragment.context, 68));
        remarkItem.setTitle(R.string.contacts_txt_remark);
        remarkItem.setTitleSize(18);
        remarkItem.setTitleColor(Color.WHITE);
        // This is the only item added, so the menu index passed to click listeners is 0.
        menu.addMenuItem(remarkItem);
    }
}
