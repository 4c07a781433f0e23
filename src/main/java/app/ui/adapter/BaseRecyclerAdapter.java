/*
 * A generic RecyclerView adapter that inflates the same layout for every row and leaves filling
 * each row to the subclass's bindItem. Each row is built as a BaseViewHolder. When a click
 * listener was supplied, every bound row also gets a TaggedItemClickListener that carries the
 * bound position and item. The item list is kept by reference rather than copied, so the insert,
 * remove and move helpers change the caller's list and then tell the RecyclerView what changed.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * ======================================
 *
 * @desc RecyclerView 通用适配器
 * ======================================
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected int layoutId;
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    protected OnItemClickListener<T> clickListener;


    public BaseRecyclerAdapter(@NonNull Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);

        // onInit is the last step of the three-argument constructor. When the four-argument
        // constructor is used, it runs before clickListener is assigned, so an override always
        // sees clickListener as null.
        onInit();
    }

    public BaseRecyclerAdapter(@NonNull Context context, List<T> items, int layoutId, OnItemClickListener<T> clickListener) {
        this(context, items, layoutId);
        this.clickListener = clickListener;
    }

    /**
     * This is an empty hook for subclasses. It runs during construction, before any field
     * initialisers the subclass declares.
     */
    protected void onInit() {
    }

    @Override
    @NonNull
    public final BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot set to false, so the parent's layout params are
        // applied but RecyclerView stays in charge of adding the view.
        return new BaseViewHolder(inflater.inflate(layoutId, parent, false), context);
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder holder, final int adapterPosition) {
        // The index passed in is used as the position. Item, bind
        // and click all use that same value.
        final T t = items.get(adapterPosition);
        bindItem(adapterPosition, holder, t);
        if (null != clickListener) {
            // A fresh listener is built on each bind, so it always reports the current position
            // and item for this holder. If clickListener is null, the item view is left with
            // whatever listener it had before.
            holder.itemView.setOnClickListener(new TaggedItemClickListener(this, adapterPosition, t));
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows. The mutation helpers below still need a non-null,
        // modifiable list.
        return items == null ? 0 : items.size();
    }

    public abstract void bindItem(int position, @NonNull BaseViewHolder holder, T t);

    public void insertItem(T item, int pos) {
        items.add(pos, item);
        this.notifyDataSetChanged();
    }

    public void insertItemAnimated(T item, int pos) {
        items.add(pos, item);
        this.notifyItemInserted(pos);
    }

    public void removeItemAndRefresh(int pos) {
        items.remove(pos);
        this.notifyDataSetChanged();
    }

    public void removeItemAnimated(int pos) {
        items.remove(pos);
        this.notifyItemRemoved(pos);
    }

    /**
     * The item bubbles one step at a time by adjacent swaps, so the rows in between shift by one.
     * For example, with fromPos 1 and toPos 4, the step is 1 and the swaps are (1,2), (2,3),
     * (3,4). When fromPos equals toPos, nothing is swapped but the move is still reported.
     */
    public void moveItem(int fromPos, int toPos) {
        int i = fromPos < toPos ? 1 : -1;
        for (int j = fromPos; j != toPos; j += i)
            Collections.swap(items, j, j + i);

        this.notifyItemMoved(fromPos, toPos);
    }

    public int getColor2(@ColorRes int colorId) {
        return context.getResources().getColor(colorId);
    }

    public float getDimen(@DimenRes int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    /**
     * item 点击事件
     *
     * @param <T>
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, View view, T item);
    }

}
