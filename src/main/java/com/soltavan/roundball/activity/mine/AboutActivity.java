/*
 * Shows the About screen and opens WebViewActivity for whichever of three rows is tapped, passing
 * the page to load as an int under intent_type.
 */
package com.soltavan.roundball.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;

import app.core.base.util.ActivityNavigator;

public class AboutActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.a_about;
    }

    @Override
    protected void initViews() {
        
    }

    @Override
    protected void setupContent() {
        titleView.setTitle(R.string.title_about);
        titleView.setBackBtn(R.string.back);
    }

    @Override
    protected void bindListeners() {
        // The rows are looked up here rather than in initViews, which is left empty because no
        // view reference is kept.
        findViewById(R.id.about_rl_officialLink).setOnClickListener(this);
        findViewById(R.id.about_rl_publicNumber).setOnClickListener(this);
        findViewById(R.id.about_rl_blog).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        // A new Bundle is built for each click. Ids not listed fall through the switch and open
        // nothing.
        switch (v.getId()) {
            case R.id.about_rl_officialLink:
                // The ordinal of WebViewActivity.WebPage is sent, so reordering that enum changes
                // which page each row opens.
                b.putInt("intent_type", WebViewActivity.WebPage.WEB_OFFICIAL.ordinal());
                ActivityNavigator.startActivity(thisActivity, WebViewActivity.class, b);
                break;
            case R.id.about_rl_publicNumber:
                b.putInt("intent_type", WebViewActivity.WebPage.WEB_WECHAT.ordinal());
                ActivityNavigator.startActivity(thisActivity, WebViewActivity.class, b);
                break;
            case R.id.about_rl_blog:
                b.putInt("intent_type", WebViewActivity.WebPage.WEB_WEIBO.ordinal());
                ActivityNavigator.startActivity(thisActivity, WebViewActivity.class, b);
                break;
        }
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }
}
