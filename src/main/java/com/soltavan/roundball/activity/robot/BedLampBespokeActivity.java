/*
 * Lets the user pick one of three lamp buttons and opens the appointment list for it. The robot
 * info read from this screen's own intent is passed on, together with a key naming that lamp's
 * status field. An OK result carrying REQUEST_BESPOKE is relayed to the caller, and this screen
 * then closes.
 */
package com.soltavan.roundball.activity.robot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.RobotInfo;

import app.core.base.util.ActivityNavigator;

public class BedLampBespokeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code checked in onActivityResult; only results carrying it are relayed.
     */
    public static final int REQUEST_BESPOKE = 1240;
    /**
     * Robot read from the "intent_bean" extra and forwarded unchanged on each click; it stays null
     * if setupContent returned early.
     */
    private RobotInfo robotInfo;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bedlamp_bespoke;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected void setupContent() {
        // Without extras there is no robot to forward, so the screen closes before the title is
        // set.
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        titleView.setTitle(R.string.bespoke);
        titleView.setBackBtn(R.string.cancel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled result leaves this screen open; an OK result is
        // passed up so the caller learns of the change too.
        if (requestCode == REQUEST_BESPOKE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The cases differ only in the "intent_str" value, which DeviceBespokeActivity stores as
        // intentStr; an unmatched id builds the bundle but starts nothing.
        switch ((v.getId())) {
            case R.id.bespoke_bed_lamp:
                bundle.putParcelable("intent_bean", robotInfo);
                bundle.putString("intent_str", "main_light_status");
                ActivityNavigator.start(thisActivity, DeviceBespokeActivity.class, bundle);
                break;
            case R.id.bespoke_bg_lamp:
                bundle.putParcelable("intent_bean", robotInfo);
                bundle.putString("intent_str", "rgb_light_status");
                ActivityNavigator.start(thisActivity, DeviceBespokeActivity.class, bundle);
                break;
            case R.id.bespoke_night_lamp:
                bundle.putParcelable("intent_bean", robotInfo);
                bundle.putString("intent_str", "night_light_status");
                ActivityNavigator.start(thisActivity, DeviceBespokeActivity.class, bundle);
                break;
        }
    }


    @Override
    protected void bindListeners() {
        // All three buttons share this listener, and onClick tells them apart by view id.
        findViewById(R.id.bespoke_bed_lamp).setOnClickListener(this);
        findViewById(R.id.bespoke_bg_lamp).setOnClickListener(this);
        findViewById(R.id.bespoke_night_lamp).setOnClickListener(this);
    }

}
