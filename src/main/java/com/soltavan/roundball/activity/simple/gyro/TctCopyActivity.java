/*
 * Shows a title bar for the timing list, with a back button and a Copy button whose actions run
 * through listener classes built with this activity. onClick reads nothing useful, the connection
 * callbacks are empty, and bindListeners wires no clicks, so the title bar holds all of this
 * screen's behaviour.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.view.TitleView;

public class TctCopyActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tct_copy;
    }

    @Override
    protected void initViews() {
        titleView4 = (TitleView) findViewById(R.id.view_title);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void setupContent() {
        initTitleBar();

    }

    private void initTitleBar() {
        titleView4.setTitle(R.string.tct_list_timing);
        titleView4.setLeftBtn(R.drawable.thermostat_back, new BackClickListener2(this));
        // The Copy action is handled by EmptyClickListener, not by onClick.
        titleView4.setRightBtn(getResources().getString(R.string.copy), new EmptyClickListener(this), getResources().getColor(R.color.black));

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }
}
