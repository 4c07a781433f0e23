/*
 * Click handler built for one Phone: it flips mIsChecked between 0 and 1, redraws the owning
 * PhoneListAdapter, then tells its clickListener the new state if one is set.
 */
package app.ui.adapter;

import android.view.View;

import com.soltavan.roundball.model.Phone;

/**
 * Tap on a phone-contact row: flips the row's tick, redraws the list and reports the new state.
 */
class PhoneLayoutClickListener implements View.OnClickListener {
    final PhoneListAdapter adapter;
    final Phone phone;

    PhoneLayoutClickListener(PhoneListAdapter adapter, Phone phone) {
        this.adapter = adapter;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        // Only 0 counts as unchecked: 0 becomes 1 (checked true), and 1 or any other value becomes
        // 0.
        boolean checked = phone.getmIsChecked() == 0;
        phone.setmIsChecked(checked ? 1 : 0);
        // The redraw comes before the callback, so the listener sees the list already showing the
        // new tick.
        adapter.notifyDataSetChanged();
        if (adapter.clickListener != null) {
            adapter.clickListener.onCheckChanged(checked, phone);
        }
    }
}
