/*
 * Shows factory entries in a five-column grid. setupContent builds a fixed list of two FactoryInfo
 * objects, one with simpleWifi set and one without. It wraps the list in a FactoryAdapter and
 * attaches that to the RecyclerView found in initViews. bindListeners then gives the adapter a
 * FactoryClickListener, and the XMPP callbacks do nothing.
 */
package com.soltavan.roundball.activity.newversion3;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;

import java.util.ArrayList;

public class AddNewDevicesActivity extends BaseActivity{

        private RecyclerView factoryRecyclerView;
    private FactoryAdapter factoryAdapter;

    @Override
    protected void initViews() {
        factoryRecyclerView = (RecyclerView) findViewById(R.id.factory_recycler_view);
    }

    @Override
    protected void setupContent() {
        // Each item takes one of the five spans per row, so both entries sit in the first two
        // cells of a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(thisActivity, 5);
        factoryRecyclerView.setLayoutManager(gridLayoutManager);
        ArrayList<FactoryInfo> factoryInfos = new ArrayList<>();
        FactoryInfo info = new FactoryInfo();
        info.setCompany("示例企业");
        info.setWifiName("简易wifi");
        info.setModel("hb-j320-ddd");
        info.setSimpleWifi(true);
        FactoryInfo info2 = new FactoryInfo();
        info2.setCompany("示例企业");
        info2.setWifiName("非简易wifi");
        info2.setModel("lamp-br-sss");
        info2.setSimpleWifi(false);
        factoryInfos.add(info);
        factoryInfos.add(info2);
        factoryAdapter = new FactoryAdapter(factoryInfos);
        factoryRecyclerView.setAdapter(factoryAdapter);
    }

    @Override
    protected void bindListeners() {
        // Uses the adapter created in setupContent, so that method must already have run; before
        // it, factoryAdapter is still null.
        factoryAdapter.setListener(new FactoryClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_new_devices_activiy;
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }
}
