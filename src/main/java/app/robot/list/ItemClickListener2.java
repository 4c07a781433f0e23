package app.robot.list;

import android.view.View;

import app.ui.adapter.BaseViewHolder;
import com.soltavan.roundball.model.RobotInfo;

/**
 * Forwards a row click to the adapter's listener with the row's robot.
 */
class ItemClickListener2 implements View.OnClickListener {
    final RobotListFragment.RobotAdapter holder;
    final BaseViewHolder itemHolder;
    final RobotInfo robotInfo;

    ItemClickListener2(RobotListFragment.RobotAdapter holder_, BaseViewHolder itemHolder_, RobotInfo robotInfo_) {
        holder = holder_;
        itemHolder = itemHolder_;
        robotInfo = robotInfo_;
    }

    @Override
    public void onClick(View view) {
        if (null != holder.listener) {
            // The position is read at click time, so it follows rows moved by dragging. It can be
            // NO_POSITION while a layout is pending.
            holder.listener.onItemClick(itemHolder.getAdapterPosition(), view, robotInfo);
        }
    }
}
