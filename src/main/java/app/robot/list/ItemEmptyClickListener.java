package app.robot.list;

import android.view.View;

import app.ui.adapter.BaseViewHolder;

/**
 * Forwards a click on the empty row, always with a null robot.
 */
class ItemEmptyClickListener implements View.OnClickListener {
    final RobotListFragment.RobotAdapter holder;
    final BaseViewHolder itemHolder;

    ItemEmptyClickListener(RobotListFragment.RobotAdapter holder_, BaseViewHolder itemHolder_) {
        holder = holder_;
        itemHolder = itemHolder_;
    }

    @Override
    public void onClick(View view) {
        if (null != holder.listener) {
            // The listener must accept null for the robot here.
            holder.listener.onItemClick(itemHolder.getAdapterPosition(), view, null);
        }
    }
}
