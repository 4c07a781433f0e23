package com.soltavan.roundball.view.popup;

import android.widget.PopupWindow;

/**
 * "More" drop-down of the contact detail screen; callers only close it.
 */
public class MenuPopup extends PopupWindow {
}
