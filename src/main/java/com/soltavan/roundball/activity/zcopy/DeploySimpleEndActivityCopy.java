/*
 * Simpler network-setup result screen. It reads the session string and target name from the
 * intent, sets the title and starts one DeploySimpleEndSendTask through TaskRunner. Its single
 * result button is handled by DeploySimpleEndClickListener, and the back key is consumed so it
 * cannot leave the screen.
 */
package com.soltavan.roundball.activity.zcopy;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;

import app.task.TaskRunner;

public class DeploySimpleEndActivityCopy extends CloseActivity {

    String targetName;
    ImageView stateImage;
    TextView stateText;
    TextView overButton;

    private View hintLayout;

    String intentStr;
    /**
     * Guards for startProgress: the task launches at most once per screen, and never once
     * cancelled is set.
     */
    boolean started = false;
    boolean cancelled = false;

    @Override
    protected int getLayoutId() {
        return R.layout.a_deploy_simple_end;
    }

    @Override
    protected void fetchIdentity() {
    }

    @Override
    protected void bindLeftButton() {
    }

    @Override
    protected void initViews() {
        stateImage = (ImageView) findViewById(R.id.deploySimple_img_state);
        stateText = (TextView) findViewById(R.id.deploySimple_txt_state);
        overButton = (TextView) findViewById(R.id.deploySimple_btn_over);
        hintLayout = findViewById(R.id.deploySimple_ll_hint);
    }

    @Override
    protected void setupContent() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }

        intentStr = getIntent().getExtras().getString("intent_str");
        targetName = getIntent().getExtras().getString("intent_str2");
        titleView.setTitle(R.string.title_sw_config3);
        startProgress(1);
    }

    final void startProgress(int type) {
        // Any of the three flags stops the launch, and started is set before execute so a repeated
        // call returns early.
        if (started || cancelled || finishing) {
            return;
        }
        started = true;
        TaskRunner.execute(new DeploySimpleEndSendTask(this, type));
    }

    @Override
    protected void bindListeners() {
        overButton.setOnClickListener(new DeploySimpleEndClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onXmppConnected() {}

    @Override
    public void onXmppDisconnected() {}
}
