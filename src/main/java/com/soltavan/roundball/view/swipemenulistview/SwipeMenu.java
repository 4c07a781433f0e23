/*
 * Holds the ordered button list of one row's menu; Row reads items directly, in insertion order.
 */
package com.soltavan.roundball.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed when a row is swiped left, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
