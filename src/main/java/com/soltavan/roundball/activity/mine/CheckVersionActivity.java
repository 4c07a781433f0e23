/*
 * Compares the installed version code with the latest known AppVersionBean. When a newer one
 * exists, it shows an update section and downloads it through the bound UpdateService.
 * setupContent reads the cached version from TApplication and binds the service; EventBus event
 * 2011 later replaces that bean and redraws. startUpdate shows the progress dialog if a download
 * is already running for updateListener, starts one directly on Wi-Fi, and otherwise asks for
 * confirmation first.
 */
package com.soltavan.roundball.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.AppVersionBean;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.service.UpdateCallback;
import com.soltavan.roundball.service.UpdateService;
import com.soltavan.roundball.view.dialog.CallStateListener;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import app.util.DensityUtils;
import app.common.core.util.End2HandlerCallback;
import app.core.base.util.LoadingDialog;
import app.core.base.util.RobotUtil;
import app.common.core.util.VersionUtils;

public class CheckVersionActivity extends BaseActivity {

    private ImageView iconView;
    private LinearLayout updateLayout;
    private TextView infoText;
    private TextView versionText;

    /**
     * Null when no version information is known; refreshVersionInfo then leaves the up-to-date
     * text in place.
     */
    AppVersionBean latestVersionBean;
    int currentVersion;
    String currentVersionName;

    /**
     * Never assigned in this class; performUpdate does nothing while it is null.
     */
    UpdateService.UpdateBinder serviceBinder;
    CallStateListener progressDialog;
    UpdateCallback updateListener;

    private ServiceConnection serviceConnection = new UpdateServiceConnection(this);


    @Override
    protected int getLayoutId() {
        return R.layout.a_check_version;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        // Built in initViews because setupContent later attaches its dismiss listener.
        progressDialog = new CallStateListener(thisActivity)
                .setMessage(getString(R.string.version_downloading)).create();
        iconView = (ImageView) findViewById(R.id.checkVersion_img_icon);
        infoText = (TextView) findViewById(R.id.checkVersion_txt_info);
        versionText = (TextView) findViewById(R.id.checkVersion_txt_version);
        updateLayout = (LinearLayout) findViewById(R.id.checkVersion_view_update);
    }

    @Override
    protected void setupContent() {
        RobotUtil.checkAppVersion(thisActivity);
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.title_check_version);

        latestVersionBean = TApplication.getAppVersion();
        currentVersion = VersionUtils.getVersionCode(thisActivity);
        currentVersionName = VersionUtils.getVersionName(thisActivity);
        infoText.setText(getString(R.string.version_is_new, "v" + currentVersionName));
        refreshVersionInfo();

        updateListener = new UpdateCallbackImpl(this);

        progressDialog.setOnDismissListener(new DismissListener(this));

        // BIND_AUTO_CREATE creates the service if needed and keeps it for as long as this binding
        // lasts.
        bindService(new Intent(this, UpdateService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallback is called before unbindService, while the binder is still in use.
        if (serviceBinder != null) {
            serviceBinder.removeCallback();
        }
        // unbindService throws IllegalArgumentException when no binding is registered, so any
        // throwable here is swallowed.
        try {
            unbindService(serviceConnection);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Event 2011 carries the new AppVersionBean as its obj; it replaces the cached bean and
     * redraws.
     */
    public void onEventMainThread(EventBean bean) {
        if (2011 == bean.getWhat()) {
            LoadingDialog.dismiss();
            latestVersionBean = (AppVersionBean) bean.getObj();
            refreshVersionInfo();
        }
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.checkVersion_txt_check).setOnClickListener(new CheckClickListener(this));
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    private void refreshVersionInfo() {
        // Only a strictly greater latest code changes the layout; an equal or lower one keeps the
        // text set in setupContent.
        if (latestVersionBean != null && latestVersionBean.getLatestVersion() > currentVersion) {
            updateLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            // Adds a 50dp top margin above the icon, converted to pixels for the screen density.
            lp.topMargin = DensityUtils.dp2px(thisActivity, 50.0F);
            iconView.setLayoutParams(lp);
            infoText.setText(getString(R.string.version_old, "v" + currentVersionName));
            versionText.setText(getString(R.string.version_new,
                    "v" + formatVersion(latestVersionBean.getLatestVersion())));
        }
    }

    private String formatVersion(int version) {
        // Splits a version code into three parts. For example, 1205 gives 1205/1000 = 1, 205/100 =
        // 2 and 1205%100 = 5, so "1.2.5".
        return (version / 1000) + "." + (version % 1000 / 100) + "." + (version % 100);
    }

    final void performUpdate() {
        if (serviceBinder != null) {
            serviceBinder.startDownload(latestVersionBean, updateListener);
            // The dialog is shown only if the binder reports this listener as downloading after
            // startDownload.
            if (serviceBinder.isDownloading(updateListener) && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    final void startUpdate() {
        if (serviceBinder.isDownloading(updateListener)) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            // On any connection other than Wi-Fi, the download waits for the user's confirmation
            // through RobotUpgradePresenter.
            if (End2HandlerCallback.isWifiConnected(thisActivity)) {
                performUpdate();
            } else {
                new ConfirmDialog2(thisActivity)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton(getString(R.string.update), new RobotUpgradePresenter(this))
                        .setMessage(getString(R.string.version_no_wifi))
                        .show();
            }
        }
    }

}
