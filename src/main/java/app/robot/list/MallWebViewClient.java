/*
 * Keeps link navigation inside MallFragment's WebView.
 */
package app.robot.list;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MallWebViewClient extends WebViewClient {

    private final MallFragment owner;

    MallWebViewClient(MallFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true keeps the link in this WebView
        // instead of handing it to another app, so back history builds up here.
        view.loadUrl(url);
        return true;
    }
}
