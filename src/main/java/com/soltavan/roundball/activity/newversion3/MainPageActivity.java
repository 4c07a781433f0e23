/*
 * Main screen that hosts up to three fragments in content_frame and switches between them with
 * three radio views. setupContent sizes the status-bar background and pads the root view for the
 * navigation bar. It then reclaims any fragments the FragmentManager still holds under tags "tag0"
 * to "tag2" and shows position 0 with the family radio checked. A click on an unchecked radio
 * moves the check to it and calls showFragment, which creates a fragment on first use, shows it
 * and hides the others in one transaction.
 */
package com.soltavan.roundball.activity.newversion3;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import app.robot.list.BaseFragment;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.view.MyRadioView;
import com.soltavan.roundball.xmpp.XmppService2;

import app.robot.core.util.StatusBarHelper;

public class MainPageActivity extends BaseActivity implements View.OnClickListener {

    private BaseFragment[] fragments;
    private MyRadioView autoRadio, familyRadio, roomRadio, currentRadio;
    private FragmentManager fragmentManager;

    /**
     * position must be 0, 1 or 2, since any other value falls outside the array. A null slot gets
     * a new fragment, added under "tag" + position so setupContent can find it after the activity
     * is recreated. It gets the XMPP service only if xmppConnection is non-null at that moment.
     */
    public void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragments[position] == null) {
            switch (position) {
                case 2:
                    fragments[position] = new AutoFragment();
                    break;
                case 1:
                    fragments[position] = new FamilyFragment();
                    break;
                case 0:
                    fragments[position] = new FamilyFragment();
                    break;
            }
            transaction.setCustomAnimations(0, 0);
            transaction.add(R.id.content_frame, fragments[position], "tag" + position);
            XmppService2 xmppService2 = xmppConnection;
            if (xmppService2 != null) {
                fragments[position].setXmppService(xmppService2);
            }
        }
        transaction.show(fragments[position]);
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null && position != i) {
                transaction.hide(fragments[i]);
            }
        }
        // Commits even if the activity's state has already been saved, accepting that this switch
        // may then be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initViews() {
        autoRadio = (MyRadioView) findViewById(R.id.main_radio_auto);
        familyRadio = (MyRadioView) findViewById(R.id.main_radio_family);
        roomRadio = (MyRadioView) findViewById(R.id.main_radio_room);
    }

    private int statusBarHeight;

    @Override
    protected void setupContent() {
        StatusBarHelper.WindowInsets statusBarInfo = statusBar.getWindowInsets();
        statusBarHeight = statusBarInfo.getStatusBarHeight();

        statusBar.setStatusBarColor(R.color.colorPrimaryDarkTrans);//状态栏颜色
        statusBar.setStatusBarDarkText(false);
        View rootView = findViewById(android.R.id.content);
        if (null != rootView) {
            rootView.setPadding(0, 0,
                    statusBarInfo.getNavigationBarWidth(), statusBarInfo.getNavigationBarHeight());//设置主页面为系统窗口留出空间
        }
        // The top background is resized to the status bar height only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            View top_bg = findViewById(R.id.main_view_top_bg);
            ViewGroup.LayoutParams layoutParams = top_bg.getLayoutParams();
            layoutParams.height = statusBarHeight;
            top_bg.setLayoutParams(layoutParams);
        }

        fragmentManager = getSupportFragmentManager();
        fragments = new BaseFragment[3];
        // Looking the tags up before the first showFragment call reuses fragments the system
        // restored, instead of adding a second fragment under the same tag.
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag" + i);
            if (fragment != null && fragment instanceof BaseFragment) {
                fragments[i] = (BaseFragment) fragment;
            }
        }
        showFragment(0);
        currentRadio = familyRadio;
        currentRadio.setCheck(true);
    }

    @Override
    public void onClick(View v) {
        // family -> 0, room -> 1, auto -> 2
        int whichFragment = fragments.length;
        // The cases fall through to count down from fragments.length. Family passes all three
        // decrements (3 - 1 - 1 - 1 = 0), room passes two (1) and auto one (2).
        switch (v.getId()) {
            case R.id.main_radio_family:
                whichFragment = whichFragment - 1;
            case R.id.main_radio_room:
                whichFragment = whichFragment - 1;
            case R.id.main_radio_auto:
                whichFragment = whichFragment - 1;
                MyRadioView radioView = (MyRadioView) v;
                // Clicking the radio that is already checked does nothing; otherwise the old radio
                // is unchecked before the clicked one becomes current.
                if (!radioView.checked) {
                    currentRadio.setCheck(false);
                    currentRadio = radioView;
                    radioView.setCheck(true);
                    showFragment(whichFragment);
                }
                break;
        }
    }


    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    protected void bindListeners() {
        familyRadio.setOnClickListener(this);
        roomRadio.setOnClickListener(this);
        autoRadio.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_page;
    }
}
