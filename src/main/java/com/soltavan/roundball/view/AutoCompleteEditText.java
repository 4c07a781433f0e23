/*
 * Adds nothing to EditText: both constructors only pass their arguments on, so the field behaves
 * exactly like its parent.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the login and account screens; callers use it as a plain EditText.
 */
public class AutoCompleteEditText extends EditText {
    public AutoCompleteEditText(Context context) {
        super(context);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
