/*
 * Click handler for one factory row. It reads the holder's layout position at click time, looks up
 * that entry in the adapter's list and forwards it to the adapter's listener.
 */
package com.soltavan.roundball.activity.newversion3;

import android.view.View;

class FactoryItemClickListener implements View.OnClickListener {
    final FactoryAdapter adapter;
    final FactoryAdapter.FactoryViewHolder holder;

    FactoryItemClickListener(FactoryAdapter adapter, FactoryAdapter.FactoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getLayoutPosition();
        FactoryInfo factoryInfo = adapter.factories.get(position);
        adapter.listener.onItemClick(v, position, factoryInfo);
    }
}
