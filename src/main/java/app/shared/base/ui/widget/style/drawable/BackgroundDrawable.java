/*
 * A plain ColorDrawable that fills its whole bounds with the colour given at construction.
 */
package app.shared.base.ui.widget.style.drawable;

import android.graphics.drawable.ColorDrawable;

/**
 * Full-screen background of the sign-up screen in one colour.
 */
public class BackgroundDrawable extends ColorDrawable {
    public BackgroundDrawable(int color) {
        super(color);
    }
}
