package com.soltavan.roundball.activity.deploy;

import android.widget.Button;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;

/**
 * Screen with scan and write buttons whose layout is chosen from the intent_type extra; with no
 * extras, it asks to close and uses the default layout. Button clicks go to listener classes that
 * are given this activity, and the XMPP connection callbacks are left empty.
 */
public class BarcodeActivity extends CloseActivity {

	private Button scanButton, writeButton;
	/**
	 * Set in getLayoutId and stays 0 when the intent has no extras.
	 */
	int intentType;
	@Override
	protected void initViews() {
		scanButton = (Button) findViewById(R.id.barcode_btn_scan);
		writeButton = (Button) findViewById(R.id.barcode_btn_write);
	}

	@Override
	protected int getLayoutId() {
		// 1 selects a_barcode9 and 2 selects a_barcode8; any other value, including a missing key
		// that getInt reads as 0, selects a_barcode.
		if(getIntent() != null && getIntent().getExtras() != null){
			intentType = getIntent().getExtras().getInt("intent_type");
		}else {
			closeActivity();
		}

		if(1 == intentType) {
			return R.layout.a_barcode9;
		}else if(2 == intentType){
			return R.layout.a_barcode8;
		}
		return R.layout.a_barcode;
	}

	@Override
	protected void setupContent() {
		titleView.setTitle(R.string.title_barcode);
		titleView.setBackBtn(R.string.back);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the inherited closeRequested flag after the base class has done its teardown.
		closeRequested = false;
	}

	@Override
	protected void bindListeners() {
		scanButton.setOnClickListener(new BarcodeScanButtonListener(this));
		writeButton.setOnClickListener(new BarcodeWriteClickListener(this));
	}

	@Override
	public void onXmppConnected() {

	}

	@Override
	public void onXmppDisconnected() {

	}
}
