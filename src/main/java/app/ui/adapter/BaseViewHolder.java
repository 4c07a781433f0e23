/*
 * A RecyclerView holder whose setters look up a child view by id, apply a single change and return
 * that view cast to whatever type the caller expects. Lookups are cached per item view, so
 * repeated binds of a recycled row skip findViewById.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ======================================
 *
 * @desc ViewHolder
 * ======================================
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private Context context;

    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    public <V extends TextView> V setText(@IdRes int viewId, CharSequence charSequence) {
        TextView view = findView(viewId);
        view.setText(charSequence);
        // The cast to V is unchecked. A wrong target type surfaces as a ClassCastException at the
        // caller's assignment, not here.
        return (V) view;
    }

    public <V extends ImageView> V setImageRes(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return (V) view;
    }

    public <V extends TextView> V setTextRes(@IdRes int viewId, @StringRes int strId) {
        // The string is resolved through the context stored at construction and then passed
        // through setText.
        return setText(viewId, context.getString(strId));
    }

    public <V extends View> V setVisibility(@IdRes int viewId, int isV) {
        View view = findView(viewId);
        view.setVisibility(isV);
        return (V) view;
    }

    public <V extends View> V setOnClickListener(@IdRes int viewId, View.OnClickListener l) {
        View view = findView(viewId);
        view.setOnClickListener(l);
        return (V) view;
    }

    public <V extends View> V setBackgroundRes(@IdRes int viewId, @DrawableRes int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return (V) view;
    }

    public <V extends View> V setEnabled(@IdRes int viewId, boolean enabled) {
        View view = findView(viewId);
        view.setEnabled(enabled);
        return (V) view;
    }

    /**
     * The id-to-view cache is a SparseArray kept in the item view's tag. The tag must not be used
     * for anything else, or the cast fails. If an id is not found, null is cached and returned,
     * and the lookup is repeated on each call.
     */
    public <V extends View> V findView(@IdRes int viewId) {
        SparseArray<View> sviews = (SparseArray<View>) itemView.getTag();
        if (null == sviews) {
            sviews = new SparseArray<>();
            itemView.setTag(sviews);
        }
        View view = sviews.get(viewId);
        if (null == view) {
            view = itemView.findViewById(viewId);
            sviews.put(viewId, view);
        }
        return (V) view;
    }

}
