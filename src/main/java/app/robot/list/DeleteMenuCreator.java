/*
 * Builds the swipe menu for each list row: a single delete item with a fixed solid background and
 * white title text. Its width is 68 dp, converted through dp2px.
 */
package app.robot.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.soltavan.roundBall.R;

import com.soltavan.roundball.view.swipemenulistview.SwipeMenu;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuCreator;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuItem;

import app.util.DensityUtils;

class DeleteMenuCreator implements SwipeMenuCreator{
    final NewsFragment owner;

    DeleteMenuCreator(NewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(owner.context);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x72,
                0x52)));
        deleteItem
                .setWidth(DensityUtils.dp2px(owner.context, 68.0F));
        deleteItem.setTitle(R.string.del);
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
