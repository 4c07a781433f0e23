/*
 * Binds each person to a grid cell that has a fixed head image, the name from
 * RobotUtil.getDisplayName and a HandButton. The button's callbacks link it back to the adapter:
 * onDel passes the bound person to the ContactDeleteListener, and onShow records the button in
 * shownButton. handleTouch checks a touch event against that recorded button, and
 * notifyDataSetChanged forgets it.
 */
package lib.common.base.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.morphingbutton.HandButton;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;

import java.util.List;

import app.core.base.util.RobotUtil;

/**
 * Grid of the people linked to a door lock. Each cell's hand button first shows "delete" and a
 * second tap reports the person to the delete listener; a touch elsewhere folds it back.
 */
public class RelationAdapter extends BaseAdapter {
    private final Context context;
    private final List<ContactAndDeviceForRobot> items;
    private final ContactDeleteListener listener;
    /**
     * The button that last reported onShow, or null; only one is tracked, so showing a second
     * button replaces the first.
     */
    private HandButton shownButton;

    public RelationAdapter(Context context, List<ContactAndDeviceForRobot> items, ContactDeleteListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_relation_hand, null);
        final ContactAndDeviceForRobot item = items.get(position);
        ((ImageView) view.findViewById(R.id.relationHand_img_head)).setImageResource(R.drawable.img_detail_head_bg);
        ((TextView) view.findViewById(R.id.relationHand_txt_name)).setText(RobotUtil.getDisplayName(item));
        final HandButton button = (HandButton) view.findViewById(R.id.relationHand_morphing);
        // Set up again on every bind, with a listener that captures this position's item, so a
        // recycled cell reports the person it now shows and not an earlier one.
        button.initHand(R.drawable.img_family_del, context.getString(R.string.del), new HandButton.OnStateListener() {
            @Override
            public void onDel() {
                listener.onContactDelete(item);
            }

            @Override
            public void onShow() {
                shownButton = button;
            }
        });
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared before rebinding because cells are reused, and the recorded button may end up in
        // a cell for another person.
        shownButton = null;
        super.notifyDataSetChanged();
    }

    /** True when a press outside the shown delete button folded it back (the press is used up). */
    public boolean handleTouch(MotionEvent event) {
        if (shownButton == null) {
            return false;
        }
        Rect rect = new Rect();
        shownButton.getGlobalVisibleRect(rect);
        // The raw press point is tested against the button's visible rectangle; a press inside
        // gives false without calling checkClick, and a press outside returns whatever checkClick
        // returns.
        return !rect.contains((int) event.getRawX(), (int) event.getRawY()) && shownButton.checkClick();
    }

    public interface ContactDeleteListener {
        void onContactDelete(ContactAndDeviceForRobot contact);
    }
}
