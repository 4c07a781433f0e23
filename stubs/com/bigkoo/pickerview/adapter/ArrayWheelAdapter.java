// Stand-in for com.bigkoo.pickerview.adapter.ArrayWheelAdapter (Android-PickerView, not served by
// the registry): wheel items from a list.
package com.bigkoo.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        // An index out of range throws here; the library's getItem returns an empty string
        // instead.
        return items.get(index);
    }
}
