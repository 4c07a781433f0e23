/*
 * Fragment that only inflates the auto_fragment layout as its root view; its view, content and
 * listener setup and its XMPP bound and unbound hooks are all left empty.
 */
package com.soltavan.roundball.activity.newversion3;

import android.view.View;

import com.soltavan.roundBall.R;

import app.robot.list.BaseFragment;

public class AutoFragment extends BaseFragment {
    @Override
    protected View createView() {
        View rootView = View.inflate(context, R.layout.auto_fragment,null);
        return rootView;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onXmppBound() {

    }

    @Override
    public void onXmppUnbound() {

    }

}
