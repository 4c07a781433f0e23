/*
 * Exposes a list to the picker wheel: the item count and each item come straight from the list,
 * which is held, not copied, so later changes to the list show on the wheel.
 */
package app.picker.view.adapter;

import com.bigkoo.pickerview.adapter.WheelAdapter;

import java.util.List;

/**
 * Wheel items taken from a list.
 */
public class ListWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;

    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }
}
