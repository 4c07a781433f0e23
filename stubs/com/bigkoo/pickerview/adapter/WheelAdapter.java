// Stand-in for com.bigkoo.pickerview.adapter.WheelAdapter (Android-PickerView, not served by the
// registry): the items a WheelView shows.
package com.bigkoo.pickerview.adapter;

/**
 * The library interface also declares indexOf, which this stub leaves out.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
