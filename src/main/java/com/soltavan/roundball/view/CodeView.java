/*
 * Six-digit numeric input that draws its own boxes instead of the normal EditText text. The
 * constructor limits input to six digits and hides the cursor and background. A text watcher
 * pushes each new value to the registered listener, and onDraw paints one underline per slot with
 * the matching digit centred above it. clear() empties the text, which reaches the listener as an
 * empty code.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Verification-code input: digits drawn in separate boxes with a line under each. Every change
 * goes to the listener with the whole code typed so far.
 */
public class CodeView extends EditText {
    private static final int BOXES = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CodeInputListener listener;

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter drops anything past six characters, so onDraw never has more digits than
        // boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(BOXES)});
        setCursorVisible(false);
        setBackgroundColor(0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onCodeChanged(s.toString());
                    // Both callbacks get the same string, so implementers override only the one
                    // they need.
                    listener.onPasChanged(s.toString());
                }
            }
        });
    }

    public void setOnPasChangeListener(CodeInputListener listener) {
        this.listener = listener;
    }

    public void clear() {
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String code = getText().toString();
        float box = getWidth() / (float) BOXES;
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getCurrentTextColor());
        for (int i = 0; i < BOXES; i++) {
            float cx = box * i + box / 2;
            canvas.drawLine(box * i + box / 6, getHeight() - 2, box * (i + 1) - box / 6, getHeight() - 2, paint);
            if (i < code.length()) {
                // Subtracting half of ascent plus descent centres the glyphs vertically on the
                // middle of the view.
                canvas.drawText(code.substring(i, i + 1), cx, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    /** Screens implement whichever of the two names they use; both get every change. */
    public interface CodeInputListener {
        default void onCodeChanged(String code) {
        }

        default void onPasChanged(String code) {
        }
    }
}
