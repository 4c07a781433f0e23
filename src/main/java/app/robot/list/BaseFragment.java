/*
 * Abstract fragment base that builds its root view once in onCreate and returns that same view
 * from onCreateView, detaching it from any earlier parent first. Subclasses fill it in a fixed
 * order: createView, then initViews, setupContent and bindListeners. After that the fragment
 * registers with EventBus when usesEventBus returns true, and unregisters in onDestroy. Lifecycle
 * callbacks feed two hooks, onVisibleChanged and onInvisibleChanged; their flag is true when the
 * change comes from onResume or onStop, and false when it comes from onHiddenChanged. Subclasses
 * share the XMPP service reference, which bindXmpp and unbindXmpp set or clear before calling the
 * matching subclass callback.
 */
package app.robot.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.view.TitleView;
import com.soltavan.roundball.xmpp.XmppService2;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected View rootView;
    protected ViewGroup contentView;
    protected TitleView titleView;
    /**
     * Holds the last value passed to onHiddenChanged; nothing else in this class reads it.
     */
    private boolean hidden = false;
    protected XmppService2 xmppService = null;


    protected abstract void initViews();

    protected abstract View createView();

    protected abstract void setupContent();

    protected abstract void bindListeners();

    public abstract void onXmppBound();

    public abstract void onXmppUnbound();

    protected boolean usesEventBus() {
        return false;
    }


    /**
     * Stores the service without calling onXmppBound, unlike bindXmpp.
     */
    public final void setXmppService(XmppService2 service) {

        xmppService = service;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // rootView is still null while createView runs, so findView returns null inside it; the
        // lookups below need the view it returns.
        rootView = createView();
        titleView = (TitleView) findView(R.id.view_title);
        contentView = (ViewGroup) findView(R.id.contentView);
        if (findView(R.id.all_view_loading) != null) {
            findView(R.id.all_view_loading).setVisibility(View.VISIBLE);
        }

        // These run after the title and content views are looked up, so subclasses can use
        // titleView and contentView here.
        initViews();
        setupContent();
        bindListeners();

        if (usesEventBus()) {
            EventBus.getDefault().register(this);
        }


    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 复用已创建的根布局，先从旧的父布局中移除
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (usesEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hd) {
        super.onHiddenChanged(hd);
        hidden = hd;
        if (hidden) {
            onInvisibleChanged(false);
        } else {
            onVisibleChanged(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        onVisibleChanged(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        onInvisibleChanged(true);
    }

    protected void onVisibleChanged(boolean isResume) {

    }

    protected void onInvisibleChanged(boolean isPause) {

    }

    /**
     * 绑定xmppService
     */
    public final void bindXmpp(XmppService2 xmppService) {
        this.xmppService = xmppService;
        onXmppBound();
    }

    /**
     * 解绑XmppService
     */
    public final void unbindXmpp() {
        this.xmppService = null;
        onXmppUnbound();
    }

    /**
     * The cast to T is unchecked, so asking for the wrong type fails with a ClassCastException
     * where the caller assigns the result.
     */
    public <T extends View> T findView(int id) {

        if (rootView != null) {

            // 泛型转换,不必强制转型
            return (T) rootView.findViewById(id);
        } else {
            return null;
        }
    }
}
