/*
 * Binds each stored string into the row's text view and sends a tap, with the row's position and
 * string, to the listener. The base adapter builds rows from the list it was given, so changes to
 * that list appear after notifyDataSetChanged.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Context;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;

import app.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * Recent entries under an input field; tapping one hands it to the listener.
 */
class HistoryAdapter extends BaseListAdapter<String> {
    final CloseActivity activity;
    final OnItemClickListener<String> listener;

    HistoryAdapter(CloseActivity activity, Context context, List<String> items, int layoutId, OnItemClickListener<String> listener) {
        super(context, items, layoutId);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void bindView(final int position, View view, final String item) {
        setText(view, R.id.history_txt_item, item);
        view.setOnClickListener(v -> listener.onItemClick(position, item, v));
    }
}
