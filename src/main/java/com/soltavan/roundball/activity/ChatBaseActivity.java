/*
 * Base for chat screens. It turns off status bar colouring, so statusBar stays null, and turns off
 * keyboard hiding on touch.
 */
package com.soltavan.roundball.activity;

/**
 * Base activity class
 */

public abstract class ChatBaseActivity extends BaseActivity {

    protected boolean usesStatusBar() {
        return false;
    }

    protected boolean isHideKeyboardOnTouch() {
        return false;
    }
}
