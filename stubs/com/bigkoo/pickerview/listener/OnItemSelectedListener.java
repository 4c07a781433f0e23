// Stand-in for com.bigkoo.pickerview.listener.OnItemSelectedListener (Android-PickerView, not
// served by the registry): told the index a WheelView settles on.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
