package com.soltavan.roundball.view.dialog;

import android.widget.PopupWindow;

/**
 * Drop-down of the contacts page's add menu; callers only close it.
 */
public class PopupDialog extends PopupWindow {
}
