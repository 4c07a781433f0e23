/*
 * Title-bar back-button handler for MallFragment: it steps the fragment's WebView back one page,
 * and does nothing if the view is null or has no history.
 */
package app.robot.list;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    private final MallFragment owner;

    BackClickListener(MallFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.webView && owner.webView.canGoBack()) {
            owner.webView.goBack();
        }

    }
}
