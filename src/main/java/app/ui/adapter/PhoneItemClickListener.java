package app.ui.adapter;

import android.view.View;

/**
 * Class holds target info and delegates to the real listener
 *
 */
class PhoneItemClickListener implements View.OnClickListener {
    final int position;

    final PlaceAdapter adapter;

    PhoneItemClickListener(PlaceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position is fixed when the row is bound. The adapter's listener must be non-null.
        adapter.clickListener.onItemClick(position, view);
    }
}
