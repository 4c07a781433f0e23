/*
 * A ListView adapter for places grouped by head character. positionIndex maps each head character
 * to the index of its first place, and it is rebuilt in the constructor and on every
 * notifyDataSetChanged. getView uses it to show a section title only on the first row of a group
 * and to hide the divider just before the next group. Clicks go through a PhoneItemClickListener
 * to clickListener, using the row position.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.PlaceBean;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PlaceAdapter extends BaseAdapter {
    private ArrayList<PlaceBean> places;
    private Context context;
    /**
     * The map goes stale if places is changed without calling notifyDataSetChanged.
     */
    public HashMap<String, Integer> positionIndex = new HashMap<String, Integer>();
    protected PlaceClickListener clickListener;

    public interface PlaceClickListener {
        void onItemClick(int position, View v);
    }

    public PlaceAdapter(Context context, ArrayList<PlaceBean> places,
                        PlaceClickListener listener) {
        this.context = context;
        this.places = places;
        this.clickListener = listener;
        refreshPositionIndex();
    }

    /**
     * The first occurrence wins. For head characters A, A, B the map becomes {A:0, B:2}. Null or
     * empty keys are stored too, but getView ignores empty ones.
     */
    public void refreshPositionIndex() {
        positionIndex.clear();
        for (int i = 0; i < places.size(); i++) {
            if (!positionIndex.containsKey(places.get(i).getHeadChar()))
                positionIndex.put(places.get(i).getHeadChar(), i);
        }
    }

    public int getCount() {
        return places.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_place, null);

        }
        PlaceBean place = places.get(position);
        TextView place_name = (TextView) DensityUtils.findView(convertView, R.id.place_name);
        TextView place_num = (TextView) DensityUtils.findView(convertView, R.id.place_num);
        TextView place_txt_title = (TextView) DensityUtils.findView(convertView, R.id.place_txt_title);

        String headChar = place.getHeadChar();
        if (!TextUtils.isEmpty(headChar) && isFirstOfSection(headChar, position)) {
            place_txt_title.setVisibility(View.VISIBLE);
            place_txt_title.setText(headChar);
        } else
            place_txt_title.setVisibility(View.GONE);

        // The divider is hidden on the last row and on any row whose successor starts a group.
        if (position + 1 < places.size()){
            String head = places.get(position + 1).getHeadChar();
            if (!TextUtils.isEmpty(head) && isFirstOfSection(head, position + 1)) {
                DensityUtils.findView(convertView, R.id.place_line).setVisibility(View.GONE);
            } else {
                DensityUtils.findView(convertView, R.id.place_line).setVisibility(View.VISIBLE);
            }
        } else
            DensityUtils.findView(convertView, R.id.place_line).setVisibility(View.GONE);

        place_name.setText(place.getPlace_name());
        place_num.setText(place.getPlace_num());

        // On click, the listener calls clickListener without a null check, so a listener must be
        // supplied whenever rows can be clicked.
        convertView.setOnClickListener(new PhoneItemClickListener(this, position));

        return convertView;
    }

    /**
     * The index is rebuilt before the list redraws, so the header and divider decisions in getView
     * match the current places.
     */
    @Override
    public void notifyDataSetChanged() {
        refreshPositionIndex();
        super.notifyDataSetChanged();
    }

    private boolean isFirstOfSection(String title, int position) {
        // The stored Integer is unboxed for the comparison. The containsKey guard keeps get from
        // returning null here.
        return positionIndex.containsKey(title)
                && positionIndex.get(title) == position;
    }
}
