/*
 * Base for simple list adapters. getView inflates the layout only when no recycled row is given,
 * then passes the row and its item to the subclass's bindView. The list is held, not copied, so
 * changes to it show after notifyDataSetChanged. The helper methods look views up by id on every
 * call.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter over a list of items: each row inflates the given layout once and is filled by
 * the subclass in bindView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public final Context context;
    protected final List<T> list;
    private final int layoutId;

    public BaseListAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public abstract void bindView(int position, View view, T item);

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getItem for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come back holding the last item's values, so bindView must set every view
        // it uses. Inflating with a null parent drops the layout_ attributes of the layout's root.
        View view = convertView != null ? convertView : View.inflate(context, layoutId, null);
        bindView(position, view, getItem(position));
        return view;
    }

    public View findView(View view, int id) {
        return view.findViewById(id);
    }

    public void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    /**
     * Replaces any listener set before, which matters for recycled rows.
     */
    public void setOnClick(View view, int id, View.OnClickListener listener) {
        view.findViewById(id).setOnClickListener(listener);
    }

    /** Tap on one item of a list. */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, View view);
    }
}
