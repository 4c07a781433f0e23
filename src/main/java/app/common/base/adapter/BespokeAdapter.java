/*
 * BaseAdapter over a list of appointments that the caller owns. getView inflates a row from
 * layoutId or reuses the recycled one, fills in time, repeat days and mode from the bean, and
 * wires the switch to the listener. The row position doubles as the item id, so the listener's
 * position indexes straight into the same list.
 */
package app.common.base.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.AppointmentBean;
import com.soltavan.roundball.view.QwSwitchBtn;

import java.util.List;
import java.util.Locale;

import app.core.base.util.RobotUtil;

/**
 * Appointment list of a device: per row the switch time, whether it switches on or off, the
 * repeat days and an enable switch whose taps go to the listener with the row position.
 */
public class BespokeAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<AppointmentBean> items;
    private final int layoutId;
    private final OnSwitchChangedListener listener;

    public BespokeAdapter(Activity activity, List<AppointmentBean> items, int layoutId, OnSwitchChangedListener listener) {
        this.activity = activity;
        this.items = items;
        this.layoutId = layoutId;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(activity, layoutId, null);
        AppointmentBean bean = items.get(position);
        // An appointment with an on part is shown as switching the device on; otherwise its off
        // part supplies the time and repeat days.
        boolean on = bean.getOn() != null;
        AppointmentBean.AppointmentInfoBean info = on ? bean.getOn() : bean.getOff();
        // Time is zero-padded, so hour 7 and minute 5 show as 07:05. Repeat days are parsed from
        // show_flag and formatted together with repeat_times.
        if (info != null) {
            ((TextView) view.findViewById(R.id.bespokeItem_txt_time)).setText(String.format(Locale.getDefault(),
                    "%02d:%02d", info.getShow_hour(), info.getShow_minute()));
            ((TextView) view.findViewById(R.id.bespokeItem_txt_repeat)).setText(RobotUtil.formatRepeatDays(
                    RobotUtil.parseRepeatDays(info.getShow_flag()), activity, bean.getRepeat_times()));
        }
        ((TextView) view.findViewById(R.id.bespokeItem_txt_mode)).setText(on ? R.string.open_device : R.string.close_device);
        QwSwitchBtn switchBtn = (QwSwitchBtn) view.findViewById(R.id.bespokeItem_switch);
        // The switch shows on only when on_off is exactly 1; any other value shows it off.
        switchBtn.setChecked(bean.getOn_off() == 1);
        // The listener is replaced on every bind, so a recycled row reports the position it now
        // shows, not the one it was first built for.
        switchBtn.setOnCheckedChangeListener(new QwSwitchBtn.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(QwSwitchBtn view, boolean isChecked) {
                listener.onSwitchChanged(position, isChecked, view);
            }
        });
        return view;
    }

    public interface OnSwitchChangedListener {
        void onSwitchChanged(int position, boolean isChecked, QwSwitchBtn switchBtn);
    }
}
