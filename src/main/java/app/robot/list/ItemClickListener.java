/*
 * Ignores taps on list rows: onItemClick does nothing and returns false for every position.
 */
package app.robot.list;

import com.soltavan.roundball.view.swipemenulistview.SwipeMenuListView;

class ItemClickListener implements SwipeMenuListView.OnItemClickListener {
    final NewsFragment owner;

    ItemClickListener(NewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemClick(int position) {
        return false;
    }
}
