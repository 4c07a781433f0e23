/*
 * Screen for entering the local power price. It has an EditText with a PowerPriceTextWatcher
 * attached and a title bar whose Save text button uses PowerPriceConfirmListener. Save starts
 * disabled, so it stays off until other code enables it through the title view.
 */
package com.soltavan.roundball.activity.socket;

import android.widget.EditText;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;

public class SetPowerPriceActivity extends BaseActivity {
    /**
     * Package-private, so classes in this package can reach the entered text.
     */
    EditText priceEdit;

    private void initTitleBar() {
        this.titleView.setTitle(getString(R.string.set_local_power_price));
        this.titleView.setBackBtnImg(R.drawable.img_title_back_2);
        this.titleView.setBackBtn(null);
        this.titleView.setRightTextBtn(getString(R.string.save), new PowerPriceConfirmListener(this));
        this.titleView.setMyRightBtnEnable(false);
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    protected void initViews() {
        this.priceEdit = (EditText) findViewById(R.id.power_price);
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    protected void setupContent() {
        initTitleBar();
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    protected void bindListeners() {
        this.priceEdit.addTextChangedListener(new PowerPriceTextWatcher(this));
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    public void onXmppConnected() {
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    public void onXmppDisconnected() {
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    protected int getLayoutId() {
        return R.layout.activity_set_power;
    }
}
