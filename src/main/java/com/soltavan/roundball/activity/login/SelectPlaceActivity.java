/*
 * Shows a letter-indexed list of places and passes the chosen one on according to the
 * intent_boolean extra. A value of 0 opens MySignInActivity to sign in, 1 opens it in register
 * mode, and any other value returns the place as the result. Places come from AppUtils.fetchPlaces
 * through PlaceListLoadListener, and a place picked in the search screen arrives in
 * onActivityResult and follows the same three routes. The intent_type extra decides whether
 * identity fetching and the left button are active.
 */
package com.soltavan.roundball.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.mobile.authUI.MySignInActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.PlaceBean;
import com.soltavan.roundball.view.LetterIndexView;

import app.ui.adapter.PlaceAdapter;
import lib.common.base.util.AppUtils;
import app.core.base.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SelectPlaceActivity extends CloseActivity implements PlaceAdapter.PlaceClickListener {

	ListView placeListView;
	TextView letterTextView;
	private LetterIndexView letterIndexView;
	PlaceAdapter adapter;

	/**
	 * List shared with PlaceAdapter. The positions passed to onItemClick index into it.
	 */
	ArrayList<PlaceBean> places = new ArrayList<>();
    /**
     * Read in getLayoutId, so it is set as soon as the layout is requested. Only 0 enables
     * fetchIdentity and bindLeftButton.
     */
    private int intentType = 1;
    /**
     * Set to -1 when the extra is missing, which falls through to returning the place as a result.
     */
    private int selectAction = -1;// 是登录还是注册


    private void loadPlaces() {
        AppUtils.getInstance().fetchPlaces(new PlaceListLoadListener(this), thisActivity);
	}


	@Override
	protected void initViews() {
		placeListView = (ListView) findViewById(R.id.place_listView);
		letterIndexView = (LetterIndexView) findViewById(R.id.place_view_letterIndexView);
		letterTextView = (TextView) findViewById(R.id.place_txt_letter);
	}

	@Override
	protected int getLayoutId() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            intentType = getIntent().getExtras().getInt("intent_type", 1);
        }
		return R.layout.a_select_place;
	}

	@Override
	protected void setupContent() {
        selectAction = getIntent().getIntExtra("intent_boolean", -1);
        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_selectPlace);
		// 设置Adapter
		adapter = new PlaceAdapter(thisActivity,places,SelectPlaceActivity.this);
		placeListView.setAdapter(adapter);
		// loadPlaces runs only after the adapter is attached, and PlaceListLoadListener receives
		// the loaded places.
		loadPlaces();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Only request 1000 with RESULT_OK is handled. The returned data intent is reused and only
		// retargeted with setClass, so it keeps all its extras.
		if(requestCode == 1000&&resultCode == Activity.RESULT_OK){
            if (selectAction == 0) {
                // Event 8122 is posted before the sign-in screen starts, in both the login and the
                // register routes.
                EventBus.getDefault().post(new EventBean(8122));
                data.setClass(this, MySignInActivity.class);
                startActivity(data);
            } else if (selectAction == 1) {
                EventBus.getDefault().post(new EventBean(8122));
                data.setClass(this, MySignInActivity.class);
                data.putExtra("intent_register_boolean", true);
                startActivity(data);
            } else {
                // For any other action the data goes back unchanged to this activity's caller.
                setResult(Activity.RESULT_OK, data);
            }
            // This screen finishes after every handled result, so it does not stay beneath the
            // sign-in screen.
            finish();
		}
	}

	@Override
	protected void bindListeners(){
		// 添加索引栏触摸事件
		letterIndexView.setOnLetterListener(new PlaceLetterListener(this));
        findViewById(R.id.place_rl_search).setOnClickListener(new PlaceChooseClickListener(this));

	}

    @Override
    protected void fetchIdentity(){
        // Only an intentType of 0 runs the base identity fetch.
        if(intentType==0) {
            super.fetchIdentity();
        }
    }

    @Override
    protected void bindLeftButton() {
        // The base left-button binding likewise applies only when intentType is 0.
        if(intentType==0) {
            super.bindLeftButton();
        }
    }

    @Override
    public void onItemClick(int position,View view) {
        // Follows the same three routes as onActivityResult, but builds a new intent carrying the
        // place at position.
        if (selectAction == 0) {
            EventBus.getDefault().post(new EventBean(8122));
            Intent intent = new Intent(this, MySignInActivity.class);
            intent.putExtra("intent_bean", places.get(position));
            Logger.info("开启登陆界面", "");
            startActivity(intent);
        } else if (selectAction == 1) {
            EventBus.getDefault().post(new EventBean(8122));
            Intent intent = new Intent(this, MySignInActivity.class);
            intent.putExtra("intent_bean", places.get(position));
            intent.putExtra("intent_register_boolean", true);
            Logger.info("开启注册界面", "");
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("intent_bean", places.get(position));
            setResult(Activity.RESULT_OK, intent);
        }
        // Every branch finishes, so the picker closes after any selection.
        finish();
    }

    @Override
    public void onXmppConnected(){

    }

    @Override
    public void onXmppDisconnected(){

    }
}
