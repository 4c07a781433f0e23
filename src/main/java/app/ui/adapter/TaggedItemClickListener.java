/*
 * A row click listener that captures a BaseRecyclerAdapter, the bound position and the bound item,
 * and forwards them to the adapter's clickListener when clicked.
 */
package app.ui.adapter;

import android.view.View;

/**
 * Class holds target info and delegates to the real listener
 *
 */
class TaggedItemClickListener implements View.OnClickListener{
    final int position;
    final Object item;
    /**
     * The raw type makes the onItemClick call unchecked. The item is passed as an Object.
     */
    final BaseRecyclerAdapter adapter;

    TaggedItemClickListener(BaseRecyclerAdapter adapter, int position, Object item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The position is the one captured at bind time, not looked up at the moment of the click.
        adapter.clickListener.onItemClick(position, view, item);
    }
}
