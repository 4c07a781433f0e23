package app.robot.list;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import app.client.core.utils.EventManager;
import lib.common.base.util.identity.IdentityRequest;

/**
 * Drag-only touch callback for the robot list. Items of view type 1 stay fixed, and the list order
 * is posted once a drag ends.
 */
class ItemDragCallback extends ItemTouchHelper.Callback {
    final RobotListFragment adapter;

    ItemDragCallback(RobotListFragment adapter_) {
        adapter = adapter_;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int type = adapter.adapter.getItemViewType(viewHolder.getAdapterPosition());
        //类型为1的条目不能拖动
        if (type == 1) {
            return 0;
        }
        //允许上下左右的拖动
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Only drag is enabled, with no swipe flags, so onSwiped is left empty.
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int type = adapter.adapter.getItemViewType(target.getAdapterPosition());
        // A drop onto a type-1 item is refused, so dragged items cannot pass it.
        if (type == 1) {
            return false;
        }
        final int fromPos = source.getAdapterPosition();
        final int toPos = target.getAdapterPosition();
        // move item in `fromPos` to `toPos` in adapter.
        adapter.adapter.moveItem(fromPos, toPos);
        return true;//返回true表示执行拖动
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder source, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Restores the alpha set in onSelectedChanged. The current robots list is then posted with
        // its new order.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder != null) {
            viewHolder.itemView.setAlpha(1);
            //更新数据
            EventManager.getInstance().post(IdentityRequest.getCurrentUser(), adapter.robots);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            if (viewHolder == null) {
                return;
            }
            viewHolder.itemView.setAlpha(0.7f);
        }
    }

}
