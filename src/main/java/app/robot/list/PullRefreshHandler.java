/*
 * Handles the list's two refresh callbacks by requesting history over XMPP when connected. a()
 * asks for entries 1 to 100 and sets refreshing; b() asks for the next 100 after those already
 * loaded and clears it. Without a connection, each shows an error toast and finishes the refresh
 * so the indicator stops.
 */
package app.robot.list;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.view.pullview.PullToRefreshBase;
import com.soltavan.roundball.xmpp.XmppService2;

import lib.common.base.util.ToastUtils;

class PullRefreshHandler implements PullToRefreshBase.b_2 {
    final NewsFragment fragment;

    PullRefreshHandler(NewsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void a() {
        XmppService2 xmppConnection = fragment.xmppService;
        if (xmppConnection != null && xmppConnection.isConnected()) {

            this.fragment.refreshing = true;
            this.fragment.sendXmppRequest(1, 100, -1);
        } else {

            ToastUtils.show(this.fragment.context, R.string.request_connect_error);
            this.fragment.refreshView.finishRefresh();
        }

    }

    @Override
    public void b() {
        XmppService2 xmppConnection = this.fragment.xmppService;
        if (xmppConnection != null && xmppConnection.isConnected()) {
            this.fragment.refreshing = false;
            // For example, with 250 entries already loaded this asks for 251 to 350.
            this.fragment.sendXmppRequest(this.fragment.allMessages.size() + 1, this.fragment.allMessages.size() + 100, -1);
        } else {

            ToastUtils.show(this.fragment.context, R.string.request_connect_error);
            this.fragment.refreshView.finishRefresh();
        }

    }
}
