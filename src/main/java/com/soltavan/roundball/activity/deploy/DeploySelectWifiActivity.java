/*
 * Lets the user pick a Wi-Fi network and hands the choice back over the event bus. The receiver is
 * registered for scan-result and connectivity broadcasts, then setupContent calls
 * ensureWifiEnabled, which either asks the user to turn Wi-Fi on or goes to scanForNetworks.
 * Results arrive either at once from getScanResults or after a scan or permission round trip
 * handled in onActivityResult. handleScanResults filters, de-duplicates by SSID, sorts and
 * refreshes the list. Tapping a row posts the network and finishes the screen.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;
import app.ui.adapter.BaseListAdapter;
import app.core.common.util.DialogUtil;
import app.core.common.util.ListSortUtil;
import app.core.common.util.WifiUtil;
import app.common.base.util.LocationUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DeploySelectWifiActivity extends CloseActivity implements BaseListAdapter.OnItemClickListener<ScanResult> {

    private ListView               listView;
    /**
     * Owned by this activity and shared with the adapter; handleScanResults only clears and
     * refills it in place, so the adapter keeps seeing the same list.
     */
    private List<ScanResult>       scanResults = new ArrayList<>();
    private BaseListAdapter<ScanResult> adapter;
    private View                   footerView;

    private WifiManager         wifiManager;
    /**
     * Built with this activity so it can reach it; registered in getLayoutId and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver   wifiReceiver = new DeploySelectWifiReceiver(this);
    private ConfirmDialog2      loadingDialog;
    /**
     * Both request codes go to the DialogUtil calls and are matched again in onActivityResult.
     */
    private final int           enableWifiRequestCode = 100;
    private final int           scanRequestCode       = 101;

    @Override
    protected int getLayoutId() {
        // Registration runs during layout lookup, before initViews, so broadcasts can arrive
        // before the adapter exists.
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(wifiReceiver, wifiFilter);

        return R.layout.a_deploy_select_wifi;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.deploySelect_lv_wifi);

        footerView = View.inflate(thisActivity, R.layout.item_deploy_wifi_foot, null);
        listView.addFooterView(footerView);
    }

    @Override
    protected void setupContent() {
        // 设置标题
        titleView.setTitle(R.string.title_deploySelectWifi);
        titleView.setBackBtn(R.string.back);

        // 设置适配器
        adapter = new DeployWifiListAdapter(this, thisActivity, scanResults, R.layout.item_deploy_wifi, this);
        listView.setAdapter(adapter);

        // 新建加载对话框
        loadingDialog = new ConfirmDialog2(thisActivity);
        loadingDialog.setCancelable(false);

        wifiManager = (WifiManager) this.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Must come after loadingDialog and wifiManager are assigned, since both paths use them.
        ensureWifiEnabled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == enableWifiRequestCode) {
            // If Wi-Fi is still off on return, the dialog stays up and no scan is started.
            if (wifiManager.isWifiEnabled()) {
                loadingDialog.dismiss();
                scanForNetworks();
            }
        } else if (requestCode == scanRequestCode) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            // Goes on when location is on or results already exist; otherwise the dialog stays and
            // nothing is shown.
            if (LocationUtils.isLocationEnabled(thisActivity) ||
                    (scanResults != null && !scanResults.isEmpty())) {
                loadingDialog.dismiss();

                handleScanResults();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);
    }

    @Override
    protected void bindListeners() {
        footerView.setOnClickListener(new DeploySelectWifiNextListener(this));
    }

    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    public void onItemClick(int position, ScanResult item, View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_type", WifiUtil.getSecurityType(item));
        bundle.putString("intent_str", item.SSID);
        bundle.putString("intent_bssid", item.BSSID);
        // Any subscriber for what value 2020 gets the SSID, BSSID and security type under the
        // three keys above.
        EventBus.getDefault().post(new EventBean(2020, bundle));
        finish();
    }

    final void handleScanResults() {
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null) {
            return;
        }

        this.scanResults.clear();
        // Removing at i and stepping i back keeps the next element from being skipped: for [A, B,
        // C] with B unusable, i=1 removes B, i drops to 0, then i=1 checks C.
        for (int i = 0; i < scanResults.size(); i++) {
            if (! WifiUtil.isUsableNetwork(scanResults.get(i))) {
                scanResults.remove(i);
                i--;
            }
        }
        // Keeps the first entry in scan order for each SSID, so two access points both named Home
        // leave only the first, and its BSSID is the one posted.
        for (int i = 0; i < scanResults.size(); i++) {
            boolean isContain = false;
            for (int j = 0; j < this.scanResults.size(); j++) {
                if (scanResults.get(i).SSID.equals(this.scanResults.get(j).SSID)) {
                    isContain = true;
                    break;
                }
            }
            if (! isContain) {
                this.scanResults.add(scanResults.get(i));
            }
        }
        ListSortUtil.sortScanResults(this.scanResults);

        adapter.notifyDataSetChanged();
    }

    private void scanForNetworks() {
        List<ScanResult> scanResults = wifiManager.getScanResults();

        // On API 23 and above, an empty result with location off asks for location while also
        // starting a scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (scanResults == null || scanResults.isEmpty()) &&
                (! LocationUtils.isLocationEnabled(thisActivity))) {
            // 获取位置权限
            DialogUtil.showLocationPermissionDialog(this, loadingDialog, scanRequestCode);
            wifiManager.startScan();
        } else if (scanResults != null && (! scanResults.isEmpty())) {
            handleScanResults();
        } else {
            // No results yet: the scan's outcome comes later through the SCAN_RESULTS_AVAILABLE
            // broadcast registered above.
            wifiManager.startScan();
        }
    }
    private void ensureWifiEnabled() {
        if (!wifiManager.isWifiEnabled()) {
            DialogUtil.showOpenWifiDialog(this, loadingDialog, enableWifiRequestCode);
        } else {
            scanForNetworks();
        }
    }
}
