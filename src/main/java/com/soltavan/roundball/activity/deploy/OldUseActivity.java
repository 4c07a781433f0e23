/*
 * Screen with a single button that opens the system Wi-Fi settings, so the user can change
 * networks by hand. It sets only the title, the back button and the hint text, and it does not
 * react to changes in the XMPP connection.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;

/**
 * Set-up of the older robots, done on the robot's own web page: the phone joins the robot's
 * hotspot, and BaseActivity then opens WifiConfigActivity by itself.
 */
public class OldUseActivity extends CloseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.a_deploy_simple_conn;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setupContent() {
        titleView.setTitle(R.string.title_sw_config2);
        titleView.setBackBtn(R.string.back);
        ((TextView) findViewById(R.id.deploy_txt_wifiName)).setText(R.string.swConfig_hint3);
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.deploySimple_manual_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The settings screen is started without asking for a result; when the user comes back,
        // this screen simply resumes.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Both XMPP callbacks are empty, so a connection or disconnection leaves this screen as it is.
     */
    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }
}
