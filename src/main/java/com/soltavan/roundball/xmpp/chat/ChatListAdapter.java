/*
 * Draws the activity's messages as chat bubbles using one row layout. Outgoing messages align
 * right and incoming ones align left, each with its own background and text colour. Kind 0 is
 * shown as emoji-parsed text, and kind 1 as an image loaded from a local path through Universal
 * Image Loader. Status 0 shows a progress indicator, and status 2 shows a clickable error icon.
 * formatTime builds the label for rows whose showTime flag ChatActivity.updateTimeVisibility has
 * set.
 */
package com.soltavan.roundball.xmpp.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.view.IndicatorView;

import app.util.DensityUtils;
import app.core.common.util.EmojiUtils;
import app.core.common.util.ui.MessageListener;
import app.core.common.util.ui.RoundCornerDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 聊天消息列表适配器
 */
public class ChatListAdapter extends BaseAdapter {

    final MessageListener<ChatMessage2> listener;

    private final Context context;
    /**
     * The same ArrayList the activity changes. The adapter only reads it.
     */
    private final ArrayList<ChatMessage2> messages;

    private final LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private final int leftMargin;
    private final int rightMargin;
    private final int maxBubbleWidth;

    /**
     * Indexed by Calendar.DAY_OF_WEEK, where SUNDAY is 1 and SATURDAY is 7. SUNDAY maps to
     * weekDayNames index 6, MONDAY to 0 and SATURDAY to 5; slot 0 is never produced by
     * DAY_OF_WEEK.
     */
    private final int[] dayIndexMap = {0, 6, 0, 1, 2, 3, 4, 5};
    /**
     * One calendar and two formatters are reused by every formatTime call instead of being created
     * per row.
     */
    private final GregorianCalendar calendar;
    private final SimpleDateFormat timeFormat;
    private final SimpleDateFormat dateTimeFormat;
    private final String[] weekDayNames;
    private final String spaceText;

    /**
     * -1 is the value of RelativeLayout.TRUE, so addRule with it turns a rule on, while 0 turns it
     * off.
     */
    private final int noPosition = -1;
    private final int defaultPosition = 0;

    public ChatListAdapter(Context context, ArrayList<ChatMessage2> messages, MessageListener<ChatMessage2> listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
        this.calendar = new GregorianCalendar();
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        this.dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        inflater = LayoutInflater.from(context);
        // Converted from dp to pixels once. Outgoing rows get 62 dp on the left and 30 dp on the
        // right, and incoming rows the reverse, so each bubble leaves a wider gap on the far side.
        leftMargin = DensityUtils.dp2px(context, 30);
        rightMargin = DensityUtils.dp2px(context, 62);
        maxBubbleWidth = DensityUtils.dp2px(context, 100);
        // Images are cached in memory only, scaled exactly, and drawn with 10 dp rounded corners.
        // A placeholder shows while loading and an error drawable on failure.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.img_bespoke_bg)
                .showImageOnFail(R.drawable.img_chat_error)
                .displayer(new RoundCornerDisplayer(DensityUtils.dp2px(context, 10)))
                .build();

        weekDayNames = context.getResources().getStringArray(R.array.bespoke_show_day);
        spaceText = context.getResources().getString(R.string.space);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return defaultPosition;
    }

    @Override
    public int getViewTypeCount() {
        // A single view type, so any recycled row can be reused for any message.
        return defaultPosition + 1;
    }

    @Override
    public View getView(int i, View oldView, ViewGroup parent) {
        // Recycled rows keep the previous message's state. This is why every visibility, margin,
        // rule and listener below is set on each call, not only for new rows.
        if (oldView == null) {
            oldView = this.inflater.inflate(R.layout.item_pri_chat, null);
        }

        final View convertView = oldView;
        final ChatMessage2 msg = messages.get(i);

        // 把所有要用的View找出来
        final TextView timeView = (TextView) DensityUtils.findView(convertView, R.id.chat_txt_time);
        final View contentBox = DensityUtils.findView(convertView, R.id.chat_content);
        final TextView textView = (TextView) DensityUtils.findView(convertView, R.id.chat_txt_msg);
        final ImageView imageView = (ImageView) DensityUtils.findView(convertView, R.id.chat_img_msg);
        final IndicatorView indicatorView = (IndicatorView) DensityUtils.findView(convertView, R.id.chat_indicator);
        final Space space = (Space) DensityUtils.findView(convertView, R.id.chat_space);
        final ImageView errorView = (ImageView) DensityUtils.findView(convertView, R.id.chat_img_error);

        // 判断是屏幕左侧显示还是右侧显示
        boolean isToMsg = MessageUtils.isOutgoing(msg.getType());
        ((RelativeLayout.LayoutParams) contentBox.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, isToMsg ? noPosition : 0);
        ((RelativeLayout.LayoutParams) contentBox.getLayoutParams()).leftMargin = isToMsg ? rightMargin : leftMargin;
        ((RelativeLayout.LayoutParams) contentBox.getLayoutParams()).rightMargin = isToMsg ? leftMargin : rightMargin;

        // 显示不同的背景
        textView.setBackgroundResource(isToMsg ? R.drawable.select_chat_to : R.drawable.select_chat_from);

        int msgKind = MessageUtils.getContentKind(msg.getKind());
        // Both content views are hidden first, so a kind other than 0 or 1 shows neither.
        textView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);

        if (msgKind == 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(isToMsg ? 0xFFFFFFFF : 0xFF282828);
            EmojiUtils.ParseResult result = EmojiUtils.parse(context, textView, msg.getContent());
            textView.setOnLongClickListener(new MessageLongClickListener(this, result, textView, msg));
        } else if (1 == msgKind) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + msg.getContent(), imageView, imageOptions);
        }

        // Only outgoing messages with status 2 get an enabled, visible error icon.
        errorView.setEnabled(isToMsg && msg.getStatus() == 2);
        errorView.setVisibility(isToMsg && msg.getStatus() == 2 ?
                View.VISIBLE : View.GONE);

        indicatorView.setVisibility(isToMsg && msg.getStatus() ==
                0 ? View.VISIBLE : View.GONE);
        // A flagged message with a time shows the label. A row with no jid keeps the label's space
        // as INVISIBLE, and every other row removes it with GONE.
        if (msg.showTime && msg.getTime() != 0) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(formatTime(msg.getTime()));
        } else if (msg.getJid() == null) {
            timeView.setVisibility(View.INVISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }

        // The extra space is shown only below the last row.
        space.setVisibility(i + 1 == getCount() ? View.VISIBLE : View.GONE);
        errorView.setOnClickListener(new ErrorClickListener(this, msg));

        return convertView;
    }

    public String formatTime(long time) {
        // 604800000 ms is 7 days. Older times, and any time for which no branch below returns,
        // fall through to the full date and time.
        if (System.currentTimeMillis() - time < 604800000L) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            int year0 = calendar.get(Calendar.YEAR);
            int month0 = calendar.get(Calendar.MONTH);
            int day0 = calendar.get(Calendar.DAY_OF_MONTH);
            int week0 = calendar.get(Calendar.DAY_OF_WEEK);

            calendar.setTimeInMillis(time);
            int week1 = calendar.get(Calendar.DAY_OF_WEEK);
            if (year0 == calendar.get(Calendar.YEAR) &&
                    month0 == calendar.get(Calendar.MONTH) &&
                    day0 == calendar.get(Calendar.DAY_OF_MONTH)) {
                return timeFormat.format(calendar.getTime());
            } else {
                // The time is shifted forward one day: if it then lands on today's date, the
                // message is from yesterday. For example, now 3 May 09:00 and a message at 2 May
                // 23:00 give 3 May 23:00, so the yesterday string is used.
                calendar.setTimeInMillis(time + 86400000L);
                if (year0 == calendar.get(Calendar.YEAR) &&
                        month0 == calendar.get(Calendar.MONTH) &&
                        day0 == calendar.get(Calendar.DAY_OF_MONTH)) {
                    return context.getString(R.string.date_yesterday_time,
                            timeFormat.format(calendar.getTime()));
                } else if (week0 != week1) {
                    return weekDayNames[dayIndexMap[week1 % dayIndexMap.length]] +
                            spaceText + timeFormat.format(calendar.getTime());
                }
            }
        }
        return dateTimeFormat.format(new Date(time));
    }
}
