/*
 * Lists likely causes of a device going offline, and their fixes, in two ListViews. setupContent
 * builds two lists of string resource ids: reasons and solutions 3 to 8, plus extra entries chosen
 * by the intent_type extra. ReasonAdapter numbers each row whenever a list has more than one item.
 */
package com.soltavan.roundball.activity.mine;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;

import app.ui.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceOfflineActivity extends BaseActivity {

    private ListView reasonList;
    private ListView solveList;
    private int offlineType;
    private String pointLabel;


    @Override
    protected int getLayoutId() {
        return R.layout.a_device_offline;
    }

    @Override
    protected void initViews() {
        reasonList = (ListView) findViewById(R.id.deviceOffline_lv_reason);
        solveList = (ListView) findViewById(R.id.deviceOffline_lv_solve);
    }

    @Override
    protected void setupContent() {
        // Without extras the screen closes and no adapter is set.
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        // Bundle.getInt returns 0 when the key is absent, so a missing intent_type takes the type
        // 0 branch.
        offlineType = getIntent().getExtras().getInt("intent_type");
        // pointLabel must be set before the adapters are created, because ReasonAdapter reads it
        // while binding rows.
        pointLabel = getString(R.string.reason_point);
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.title_detail);
        final List<Integer> reasonStrList = new ArrayList<>(Arrays.asList(
                R.string.deviceOffline_reason3, R.string.deviceOffline_reason4,
                R.string.deviceOffline_reason5, R.string.deviceOffline_reason6,
                R.string.deviceOffline_reason7, R.string.deviceOffline_reason8));
        final List<Integer> solveStrList = new ArrayList<>(Arrays.asList(
                R.string.deviceOffline_solve3, R.string.deviceOffline_solve4,
                R.string.deviceOffline_solve5, R.string.deviceOffline_solve6,
                R.string.deviceOffline_solve7, R.string.deviceOffline_solve8));
        // Inserting at index 0 in reverse order gives reason1, reason2, reason3 … reason8 for type
        // 0, which is eight rows. Any other type gets reason9 followed by reason3 to reason8,
        // which is seven rows.
        if (offlineType == 0) {
            reasonStrList.add(0, R.string.deviceOffline_reason2);
            reasonStrList.add(0, R.string.deviceOffline_reason1);
            solveStrList.add(0, R.string.deviceOffline_solve2);
            solveStrList.add(0, R.string.deviceOffline_solve1);
        } else {
            reasonStrList.add(0, R.string.deviceOffline_reason9);
            solveStrList.add(0, R.string.deviceOffline_solve9);
        }
        reasonList.setAdapter(new ReasonAdapter(thisActivity, reasonStrList, R.layout.item_device_offline));
        solveList.setAdapter(new ReasonAdapter(thisActivity, solveStrList, R.layout.item_device_offline));
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected void bindListeners() {

    }

    private class ReasonAdapter extends BaseListAdapter<Integer> {
        public ReasonAdapter(final Context context, final List<Integer> items, final int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void bindView(int position, View item, Integer res) {
            // With several items, a row reads its position plus one, then pointLabel, then the
            // text, so the first row is "1" + pointLabel + text. A single item gets the text
            // alone.
            if (getCount() > 1) {
                setText(item, R.id.reason_txt_item, String.valueOf(position + 1) +
                        pointLabel + DeviceOfflineActivity.this.getString(res));
            } else {
                setText(item, R.id.reason_txt_item, DeviceOfflineActivity.this.getString(res));
            }
        }
    }

}
