/*
 * Bridges the picker library's item callback to onTimeChanged through a default method, so
 * implementers write only onTimeChanged.
 */
package lib.ui.wheel.listener;

import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * Told the new index whenever a time or temperature wheel settles on another item, so it can be
 * given to a WheelView as its item-selected listener.
 */
public interface WheelChangedListener extends OnItemSelectedListener {
    void onTimeChanged(int index);

    @Override
    default void onItemSelected(int index) {
        onTimeChanged(index);
    }
}
