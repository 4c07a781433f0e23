/*
 * Sets chat text on the view without any conversion and returns the same string wrapped for the
 * copy menu. Null content becomes an empty string, so both the view and the result always hold
 * text.
 */
package app.core.common.util;

import android.content.Context;
import android.widget.TextView;

/**
 * Shows a chat text in a TextView. Emoji arrive as Unicode characters, which the platform font
 * draws, so the text is shown as it is.
 */
public class EmojiUtils {

    /** What parse() put into the view; the long-click menu copies text. */
    public static class ParseResult {
        public final String text;

        ParseResult(String text) {
            this.text = text;
        }
    }

    public static ParseResult parse(Context context, TextView textView, String content) {
        String text = content == null ? "" : content;
        textView.setText(text);
        return new ParseResult(text);
    }
}
