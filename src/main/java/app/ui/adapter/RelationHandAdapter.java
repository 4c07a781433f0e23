/*
 * A ListView adapter for contact rows that each carry a HandButton delete control. Each bind sets
 * up the button with a DeleteStateListener. That listener reports a delete to OnDeleteListener
 * and, when the button is shown, records it as currentButton. The host can pass touch events to
 * checkOutsideClick to find out whether a tap landed outside the button that is currently shown.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.morphingbutton.HandButton;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.lambda.QueryThingContactResult;

import app.util.DensityUtils;

import java.util.List;

public class RelationHandAdapter extends BaseAdapter {
    private Context context;
    OnDeleteListener listener;
    private List<QueryThingContactResult.RequestCotentBean> beans;

    /**
     * This field is set by DeleteStateListener.onShow and cleared on every notifyDataSetChanged.
     */
    HandButton currentButton;

    public RelationHandAdapter(Context context, List<QueryThingContactResult.RequestCotentBean> beans, OnDeleteListener listener) {
        this.context = context;
        this.beans = beans;
        this.listener = listener;
    }

    public interface OnDeleteListener {
        void onDelete(QueryThingContactResult.RequestCotentBean bean);
    }

    public int getCount() {
        return beans.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null)
            view = View.inflate(context, R.layout.item_relation_hand, null);
        else
            view = convertView;
        ImageView relationHand_img_head = (ImageView) DensityUtils.findView(view, R.id.relationHand_img_head);
        TextView relationHand_txt_name = (TextView) DensityUtils.findView(view, R.id.relationHand_txt_name);
        HandButton relationHand_morphing = (HandButton) DensityUtils.findView(view, R.id.relationHand_morphing);
        view.setEnabled(false);
        final QueryThingContactResult.RequestCotentBean bean = beans.get(position);

        relationHand_img_head.setImageResource(R.drawable.img_detail_head_bg);
        relationHand_txt_name.setText(bean.getUser_Account());

        // A new DeleteStateListener is attached on every bind, so a recycled button reports the
        // bean of its current row.
        relationHand_morphing.initHand(R.drawable.img_family_del, context.getString(R.string.del),
                new DeleteStateListener(this, relationHand_morphing, bean));

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // The field is cleared before rows are rebound, because the recorded button may now belong
        // to a different row.
        currentButton = null;
        super.notifyDataSetChanged();
    }

    public boolean checkOutsideClick(MotionEvent event) {
        if (currentButton == null) return false;
        // Returns false when no button is shown. Otherwise it returns true only when the event is
        // outside the button and checkClick returns true. The && operator means checkClick is
        // called only for outside events.
        return !DensityUtils.isEventInViews(event, new View[]{currentButton}) && currentButton.checkClick();
    }
}
