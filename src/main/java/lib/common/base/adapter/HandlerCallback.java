/*
 * Adapts a list of Phone entries to rows of item_phone_layout, reading the name and number of each
 * entry in getView. The list is held by reference and replaced whole by updateData, which also
 * tells the attached view to redraw. The adapter keeps no other state.
 */
package lib.common.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Phone;

import java.util.List;

/**
 * Search results of the phone contacts: name and number per row, in the phone-list row layout
 * without letter header and tick.
 */
public class HandlerCallback extends BaseAdapter {
    private final Context context;
    /**
     * This is the caller's own list; changing it without updateData or notifyDataSetChanged leaves
     * the view out of step.
     */
    private List<Phone> items;

    public HandlerCallback(Context context, List<Phone> items) {
        this.context = context;
        this.items = items;
    }

    public List<Phone> getItems() {
        return items;
    }

    public void updateData(List<Phone> items) {
        this.items = items;
        notifyDataSetChanged();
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
        // Ids are plain positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_phone_layout, null);
        Phone phone = items.get(position);
        // Both views are hidden on every bind, recycled rows included, because the shared row
        // layout contains them.
        view.findViewById(R.id.catalog).setVisibility(View.GONE);
        view.findViewById(R.id.checkbox).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.name_text)).setText(phone.getmChineseName());
        ((TextView) view.findViewById(R.id.phone_text)).setText(phone.getmPhoneNumber());
        return view;
    }
}
