/*
 * Builds a vertical form card whose white rounded background is drawn inside a 4 dp margin on
 * every side. Callers then add single-line EditTexts one at a time. Each field after the first
 * gets a one-pixel rule above it, in the same colour as the card border, so the fields read as one
 * stacked list. The margin is computed once in the constructor and exposed so that surrounding
 * views can match it.
 */
package com.soltavan.roundball.mobile.userpools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * White rounded card holding the input fields of a sign-in or sign-up form; fields are added in
 * code with addFormField. The card is drawn inset by the shadow margin, so buttons given the same
 * side margins line up with it.
 */
public class FormView extends LinearLayout {
    private final int shadowMargin;

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 4 dp converted to whole pixels, so at density 2.75 this is 11 px.
        shadowMargin = Math.round(4 * getResources().getDisplayMetrics().density);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(ChatMessage.buttonCornerRadius);
        card.setStroke(1, 0xffdddddd);
        setBackgroundDrawable(new InsetDrawable(card, shadowMargin));
    }

    /** Adds a single-line field (divided from the one above) and returns it. */
    public EditText addFormField(Context context, int inputType, String hint) {
        // Counts the children already present, so the first field gets no rule above it. A second
        // call adds a rule and then a field, leaving three children.
        if (getChildCount() > 0) {
            View divider = new View(context);
            divider.setBackgroundColor(0xffdddddd);
            addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }
        EditText field = new EditText(context);
        field.setSingleLine();
        field.setInputType(inputType);
        field.setHint(hint);
        field.setBackgroundColor(Color.TRANSPARENT);
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return field;
    }

    public int getFormShadowMargin() {
        return shadowMargin;
    }
}
