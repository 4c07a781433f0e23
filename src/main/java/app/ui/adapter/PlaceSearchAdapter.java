/*
 * A plain ListView adapter that shows each place's name and number in a search-result row, reusing
 * recycled views.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.PlaceBean;

import app.util.DensityUtils;

import java.util.ArrayList;

public class PlaceSearchAdapter extends BaseAdapter {
    private ArrayList<PlaceBean> places;
    private Context context;

    public PlaceSearchAdapter(Context context, ArrayList<PlaceBean> places) {
        this.context = context;
        this.places = places;
    }

    public int getCount() {
        // places must be non-null. There is no section or index logic here, unlike PlaceAdapter.
        return places.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when no recycled view is offered. Otherwise both text views
        // are simply overwritten.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_place_search, null);

        }
        PlaceBean place = places.get(position);
        TextView place_name = (TextView) DensityUtils.findView(convertView, R.id.place_name);
        TextView place_num = (TextView) DensityUtils.findView(convertView, R.id.place_num);

        place_name.setText(place.getPlace_name());
        place_num.setText(place.getPlace_num());

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The override only delegates and adds no behavior.
        super.notifyDataSetChanged();
    }
}
