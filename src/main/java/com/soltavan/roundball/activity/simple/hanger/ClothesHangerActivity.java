/*
 * Shows a clothes-hanger screen with a title bar and a HangerHeightIndicator, and tracks one
 * height level in mode. The up and down buttons move mode by one and push it to the indicator,
 * which shows the matching marker. The other registered buttons reach only the default branch. The
 * title's back image closes the activity through HangerBackClickListener.
 */
package com.soltavan.roundball.activity.simple.hanger;

import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.view.TitleView;

public class ClothesHangerActivity extends BaseActivity implements View.OnClickListener {
    private HangerHeightIndicator heightIndicator;
    private TitleView hangerTitleView;
    /**
     * Height level, held between 0 and 5 by onClick so it always indexes one of the indicator's
     * six markers; up moves it toward 0 and down toward 5.
     */
    int mode = 0;

    private void initTitleBar() {
        this.hangerTitleView.setTitle(getResources().getString(R.string.clothes_hanger));
        this.hangerTitleView.setRightImageBtn(R.drawable.thermostat_setting2, new HangerSettingClickListener(this));
        this.hangerTitleView.setLeftImageBtn(R.drawable.img_title_back, new HangerBackClickListener(this));
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    protected void initViews() {
        this.hangerTitleView = (TitleView) findViewById(R.id.view_title);
        this.heightIndicator = (HangerHeightIndicator) findViewById(R.id.hanger_height_indicator);
        // Every button reports to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.clothes_hanger_up).setOnClickListener(this);
        findViewById(R.id.clothes_hanger_down).setOnClickListener(this);
        findViewById(R.id.clothes_hanger_lighting).setOnClickListener(this);
        findViewById(R.id.clothes_hanger_disinfection).setOnClickListener(this);
        findViewById(R.id.clothes_hanger_fan).setOnClickListener(this);
        findViewById(R.id.clothes_hanger_drying).setOnClickListener(this);
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    protected void setupContent() {
        initTitleBar();
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    protected void bindListeners() {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Down raises mode and up lowers it, each by one; at a limit, e.g. down while mode is 5,
        // the press returns without changing anything.
        switch (view.getId()) {
            case R.id.clothes_hanger_down:
                int i = this.mode;
                if (i < 5) {
                    this.mode = i + 1;
                    this.heightIndicator.setMode(this.mode);
                    return;
                }
                return;
            case R.id.clothes_hanger_up:
                int i2 = this.mode;
                if (i2 > 0) {
                    this.mode = i2 - 1;
                    this.heightIndicator.setMode(this.mode);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    public void onXmppConnected() {
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    public void onXmppDisconnected() {
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    protected int getLayoutId() {
        return R.layout.activity_clothes_hanger;
    }
}
