/*
 * Shows a list of NotifyMessage, where type 1 marks a day header and every other type is a
 * message. getItemViewType keeps the two kinds in separate recycling pools, and getView relies on
 * this. For a new row, getView builds a LinearLayout with an avatar ImageView for messages, then a
 * weighted TextView and an action ImageView, and it binds by child index. Taps go back to the
 * screen through NewsActionCallback with the row's position. The delete icon does this on a
 * header, and the hand icon on a message, passing the icon itself as the popup anchor.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.NotifyMessage;

import java.util.List;

/**
 * Notification list: date rows (type 1) with a delete button for that day's messages, and
 * message rows with avatar, text, time and a hand button that opens the action popup.
 */
public class NewsAdapter extends BaseAdapter {
    private final Context context;
    private final List<NotifyMessage> messages;
    private final NewsActionCallback callback;

    public NewsAdapter(Context context, List<NotifyMessage> messages, NewsActionCallback callback) {
        this.context = context;
        this.messages = messages;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two types are needed: without them a header row could be recycled for a message and lack the
     * avatar child.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are type 0 and all others type 1; returned values must stay below
        // getViewTypeCount.
        return messages.get(position).getType() == 1 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NotifyMessage message = messages.get(position);
        boolean divider = message.getType() == 1;
        // The cast holds because every row is built below as a LinearLayout and rows are recycled
        // only within their own type.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 12 dp in px; the avatar is three times this, 36 dp square.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            if (!divider) {
                row.addView(new ImageView(context), new LinearLayout.LayoutParams(pad * 3, pad * 3));
            }
            // Width 0 with weight 1 lets the text take all the space left beside the avatar and
            // the icon.
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new ImageView(context));
        }
        // Child index: headers have the text at 0 and the icon at 1; messages have the avatar at
        // 0, text at 1 and icon at 2.
        int i = 0;
        if (!divider) {
            byte[] avatar = message.getmUserAvatar();
            ImageView head = (ImageView) row.getChildAt(i++);
            if (avatar != null) {
                // Decoded on every bind; if the bytes cannot be decoded, BitmapFactory returns
                // null and the image is cleared rather than showing the default.
                head.setImageBitmap(BitmapFactory.decodeByteArray(avatar, 0, avatar.length));
            } else {
                head.setImageResource(R.drawable.img_def_person);
            }
        }
        TextView text = (TextView) row.getChildAt(i++);
        final ImageView action = (ImageView) row.getChildAt(i);
        if (divider) {
            text.setText(message.getText());
            action.setImageResource(android.R.drawable.ic_menu_delete);
            // Listeners are set again on each bind, so a recycled row reports its current position
            // rather than the one it was built for.
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.deleteEvent(position);
                }
            });
        } else {
            // Message text with its time below it, in 24-hour HH:mm form.
            text.setText(message.getText() + "\n" + DateFormat.format("HH:mm", message.getTime()));
            action.setImageResource(R.drawable.img_news_hand_no);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.showActionPopup(position, action);
                }
            });
        }
        return row;
    }

    /** Actions of the rows: delete a day's messages, open the popup of one message. */
    public interface NewsActionCallback {
        /**
         * Both methods receive the index in the message list, with header rows included.
         */
        void deleteEvent(int eventIndex);

        void showActionPopup(int eventIndex, ImageView targetImage);
    }
}
