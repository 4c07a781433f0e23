/*
 * Shows the setup QR code for a SmarkDeployBean received as the "intent_bean" extra, with a pager
 * of pages keyed by the robot JID below it. The bean's postBody is rendered by
 * DeployUtil.createQrBitmap; if rendering throws, the screen finishes at once. While the hint
 * layer is visible it swallows taps and the back key, onStop stops SoundPlayer, and the title and
 * pager get listener objects that hold this activity.
 */
package com.soltavan.roundball.activity.deploy;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.model.SmarkDeployBean;

import app.core.base.util.DeployUtil;
import app.core.base.util.Logger;
import app.core.base.util.SoundPlayer;
import app.core.base.adapter.DeployOverPagerAdapter;

public class DeployOverActivity extends CloseActivity {

	private SmarkDeployBean deployBean;
	
	private ImageView qrImage;
	TextView nextButton;
	ViewPager viewPager;
	View firstView,secondView;
	LinearLayout hintLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.a_deploy_over;
	}

	@Override
	protected void initViews() {
		qrImage=(ImageView)findViewById(R.id.deployOver_img_qr);
		
		hintLayout = (LinearLayout)findViewById(R.id.deployDcrp_ll_hint);
		firstView=findViewById(R.id.deployOver_view_first);
		secondView=findViewById(R.id.deployOver_view_second);
		nextButton=(TextView)findViewById(R.id.deployOver_btn_next);
		viewPager=(ViewPager)findViewById(R.id.deployOver_vp);
	}

	@Override
	protected void setupContent() {
		// Without extras there is no bean, so the screen closes before anything is rendered.
		if(null==getIntent()||null==getIntent().getExtras()){
			closeActivity();
			return;
		}
		deployBean=getIntent().getExtras().getParcelable("intent_bean");
		
		titleView.setTitle(R.string.title_deployOver);
		titleView.setBackBtn(R.string.back);
		
		//生成配网二维码
		try{
			// The postBody is logged before rendering; a null bean or a failure inside
			// createQrBitmap lands in the catch below.
			Logger.debug("qrCode:"+deployBean.postBody);
			qrImage.setImageBitmap(DeployUtil.createQrBitmap(deployBean.postBody));
		}catch (Exception e) {
			// Any exception while building the code ends the screen, so the pager is never set up
			// without a QR image.
			finish();
			return;
		}
		DeployOverPagerAdapter adapter=new DeployOverPagerAdapter(getSupportFragmentManager(),deployBean.robotJid);
		viewPager.setAdapter(adapter);
	}

	//提示层显示时 拦截返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key only while the hint layer is visible; otherwise the
		// base handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && hintLayout.getVisibility() == View.VISIBLE) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping the shared SoundPlayer when the screen leaves the foreground prevents playback
		// from continuing on another screen.
		SoundPlayer.getInstance().stop();
	}

	@Override
	protected void bindListeners() {
		//说明 图标按钮
		titleView.setRightBtn(R.drawable.img_title_instruct,
				new DeployOverInstructListener(this));
		//页面监听
		viewPager.setOnPageChangeListener(new DeployOverPageListener(this));
		//提示层的 点击屏蔽 处理
		hintLayout.setOnClickListener(null);
		//下一步
		nextButton.setOnClickListener(new DeployOverNextListener(this));
	}

	@Override
	public void onXmppConnected() {
	}

	@Override
	public void onXmppDisconnected() {
	}
}
