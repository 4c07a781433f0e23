/*
 * Lists two integrations, whose rows open their own click listeners; each listener is given this
 * activity.
 */
package com.soltavan.roundball.activity.mine;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;

public class ThreeActivity extends BaseActivity {
    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListeners() {
        // Each row has its own listener class, constructed with this activity.
        findViewById(R.id.three_ll_alexa).setOnClickListener(new AlexaClickListener(this));

        findViewById(R.id.three_ll_googleHome).setOnClickListener(new GoogleHomeClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_three;
    }

    @Override
    protected void setupContent() {
        titleView.setBackBtn(R.string.cancel);
        titleView.setTitle(R.string.mine_txt_three);
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }
}
