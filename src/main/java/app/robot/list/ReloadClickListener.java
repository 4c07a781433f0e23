/*
 * Title-bar right-button handler for MallFragment that reloads the current page in the fragment's
 * WebView.
 */
package app.robot.list;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    private final MallFragment owner;

    ReloadClickListener(MallFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.webView.reload();
    }
}
