/*
 * Shows a menu of three device kinds, and each choice opens BarcodeActivity with a different
 * integer "intent_type" extra.
 */
package com.soltavan.roundball.activity.deploy;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.activity.MainActivity;

import app.core.base.util.ActivityNavigator;

public class BarcodeSelectActivity extends CloseActivity implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        // Set inside getLayoutId so that the shared home target points to MainActivity;
        // EndButtonClickListener later navigates there.
        homeActivityClass = MainActivity.class;
        return R.layout.a_barcode_select;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setupContent() {
        titleView.setTitle(R.string.title_deploySelect);
        titleView.setBackBtn(R.string.back);
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.deploy_ll_robot).setOnClickListener(this);
        findViewById(R.id.deploy_ll_lamp).setOnClickListener(this);
        findViewById(R.id.deploy_ll_pb).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The values do not follow the order of the views: robot sends 0, pb sends 1 and lamp
        // sends 2. Any other clicked id does nothing.
        switch (v.getId()) {
            case R.id.deploy_ll_robot:
                bundle.putInt("intent_type", 0);
                ActivityNavigator.startWithExtras(thisActivity, BarcodeActivity.class, bundle);
                break;
            case R.id.deploy_ll_lamp:
                bundle.putInt("intent_type", 2);
                ActivityNavigator.startWithExtras(thisActivity, BarcodeActivity.class, bundle);
                break;
            case R.id.deploy_ll_pb:
                bundle.putInt("intent_type", 1);
                ActivityNavigator.startWithExtras(thisActivity, BarcodeActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared close flag when this menu is destroyed, so the flag does not outlive
        // the menu.
        closeRequested = false;
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }
}
