/*
 * Called once for each new Row, with an empty menu to fill.
 */
package com.soltavan.roundball.view.swipemenulistview;

/**
 * Fills the swipe menu of a list row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
