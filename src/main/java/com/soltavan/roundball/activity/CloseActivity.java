/*
 * Base for screens with a back button and, once a back action has happened, a close button. The
 * static closeRequested flag is shared by all screens. A back key or back button sets it, screens
 * created or resumed afterwards show a close button, and that button returns to homeActivityClass
 * and clears the flag.
 */
package com.soltavan.roundball.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.soltavan.roundball.view.TitleView;

/**
 * Base activity that can be closed
 */

abstract public class CloseActivity extends BaseActivity {

    /**
     * Static and public, so it can be reassigned; HomeClickListener reads it when clicked.
     */
    public static Class homeActivityClass = MainActivity.class;
    public static boolean closeRequested = false;
    protected static String pageTitle;
    protected static String subTitle;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindCloseButton();
        bindLeftButton();
    }

    protected void bindCloseButton() {
        if (titleView != null) {
            // The close button is added only after an earlier back action has set the shared flag.
            if (closeRequested) {
                titleView.setClose(new HomeClickListener(this));
            }
        }
    }

    protected void bindLeftButton() {
        if (titleView != null) {
            titleView.setLeftBtn(new BackClickListener(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The flag is set before default handling, which finishes the activity.
            closeRequested = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on resume because the flag may have been set while another screen was on
        // top.
        bindCloseButton();
    }
}
