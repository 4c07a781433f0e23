/*
 * A mall screen that hosts a WebView, with a title bar holding a back button and a reload button.
 * setupContent configures the title bar and the WebView settings, attaches MallWebViewClient so
 * links open in place, and attaches ProgressChromeClient to drive the progress bar and the back
 * button. It then loads the home URL. The listeners in this package read webView directly, so that
 * field must be set in initViews before setupContent creates them.
 */
package app.robot.list;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.configs.ServerUrls;

public class MallFragment extends BaseFragment implements View.OnClickListener {

    private ProgressBar progressBar;
    /**
     * This field is package-private so that BackClickListener and ReloadClickListener in the same
     * package can reach it.
     */
    WebView webView;

    @Override
    public void onXmppBound() {

    }

    @Override
    public void onXmppUnbound() {

    }

    @Override
    protected void initViews() {
        webView = (WebView) findView(R.id.mall_web_view);
        progressBar = (ProgressBar) findView(R.id.mall_webview_prb);
    }

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.f_mall, null);
    }

    @Override
    protected void setupContent() {
        titleView.setupStatusBar(((MainActivity) getActivity()).getStatusBarHeight(), R.color.colorPrimaryDark);
        titleView.setTitle(R.string.main_title_mall);
        titleView.setLeftButton(R.drawable.img_title_back3, new BackClickListener(this));
        // The back button starts hidden because nothing has loaded yet. ProgressChromeClient shows
        // it once the page history allows going back.
        titleView.setLeftBtnVisibility(View.GONE);
        titleView.setRightButton(R.drawable.img_refresh, new ReloadClickListener(this));

        // JavaScript, wide viewport, overview mode and pinch zoom are all enabled so that the page
        // is scaled to fit the screen width and can be zoomed.
        WebSettings settings = webView.getSettings();
        // 浏览器的设置
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        webView.setWebViewClient(new MallWebViewClient(this));
        // The chrome client receives only the progress bar. Because it is an inner class, it
        // reaches titleView through the enclosing fragment.
        webView.setWebChromeClient(new ProgressChromeClient(progressBar));

        // This load has to come after both clients are attached, so the first page already reports
        // progress and keeps its links inside the WebView.
        webView.loadUrl(ServerUrls.getDealdigHomeUrl());

    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Non-static inner class, so it can toggle the enclosing fragment's title-bar back button. The
     * window, icon and focus overrides only call through to the superclass.
     */
    public class ProgressChromeClient extends WebChromeClient {

        private ProgressBar progressView;

        public ProgressChromeClient(ProgressBar view) {
            this.progressView = view;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            return super
                    .onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden only at exactly 100. Any lower value, including 0 at the start of
            // a new load, makes it visible again.
            if (newProgress == 100) {
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.VISIBLE);
            }
            progressView.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A page title arrives after each navigation, so this is where the back button is
            // synced with history. After one link has been followed canGoBack is true and the
            // button shows; on the first page it stays hidden.
            if(view.canGoBack()){
                titleView.setLeftBtnVisibility(View.VISIBLE);
            }else{
                titleView.setLeftBtnVisibility(View.GONE);
            }
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }

    }
}
