/*
 * Callback from a chat list item's long-press menu, given the item's position, its view and its
 * message.
 */
package app.core.common.util.ui;

import android.view.View;

/**
 * Long-press menu of a chat message: returns true when the tap was handled.
 */
public interface MessageListener<T> {
    boolean onItemMenuClick(int position, View view, T message);
}
