/*
 * Shows six instruction texts beside animated images and chooses between two presentations by the
 * "intent_type" extra. In mode 1 the title shows a close control, the base left-button binding and
 * identity fetch are skipped, and closing slides the screen down; in mode 0 a back button and the
 * close animations are used. finish is routed through closeActivity so that the matching
 * transition is applied on every exit.
 */
package com.soltavan.roundball.activity.deploy;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;

import app.util.DensityUtils;

public class DeployInstructActivity extends CloseActivity {

	private ImageView img1, img2, img3, img4, img5, img6;
	
	//mode=1 时 使用关闭按钮和滑动动画
	private int mode=0;
	
	@Override
	protected int getLayoutId() {
		// Read here because getLayoutId is the earliest hook shown, so mode is known before
		// setupContent and the overridden base hooks use it.
		if(null!=getIntent()&&null!=getIntent().getExtras()){
			mode=getIntent().getExtras().getInt("intent_type");
		}
        return R.layout.a_deploy_instruct;
	}

	@Override
	protected void initViews() {
		img1=(ImageView)findViewById(R.id.instruct_img1);
		img2=(ImageView)findViewById(R.id.instruct_img2);
		img3=(ImageView)findViewById(R.id.instruct_img3);
		img4=(ImageView)findViewById(R.id.instruct_img4);
		img5=(ImageView)findViewById(R.id.instruct_img5);
		img6=(ImageView)findViewById(R.id.instruct_img6);
	}

	@Override
	protected void setupContent() {
		titleView.setTitle(R.string.title_deployInstruct);
		
		if(mode==1){
			titleView.setClose(new DeployInstructCloseListener(this));
		}else{
			titleView.setBackBtn(R.string.back);
		}

		((TextView) findViewById(R.id.instruct_txt1)).setText(DensityUtils
				.parseText(getString(R.string.instruct_lights1)));
		((TextView) findViewById(R.id.instruct_txt2)).setText(DensityUtils
				.parseText(getString(R.string.instruct_lights2)));
		((TextView) findViewById(R.id.instruct_txt3)).setText(DensityUtils
				.parseText(getString(R.string.instruct_lights3)));
		((TextView) findViewById(R.id.instruct_txt4)).setText(DensityUtils
				.parseText(getString(R.string.instruct_lights4)));
		((TextView) findViewById(R.id.instruct_txt5)).setText(DensityUtils
				.parseText(getString(R.string.instruct_lights5)));
		((TextView) findViewById(R.id.instruct_txt6)).setText(DensityUtils
				.parseText(getString(R.string.instruct_lights6)));
		
		((AnimationDrawable) img2.getDrawable()).start();
		((AnimationDrawable) img3.getDrawable()).start();
		((AnimationDrawable) img4.getDrawable()).start();
		((AnimationDrawable) img5.getDrawable()).start();
		((AnimationDrawable) img6.getDrawable()).start();
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void bindLeftButton() {
		// The base left-button binding runs only in mode 0, because mode 1 installs its own close
		// listener on the title instead.
		if(mode==0)
			super.bindLeftButton();
	}
	
	@Override
	protected void fetchIdentity() {
		if(mode==0)
			super.fetchIdentity();
	}
	
	@Override
	public void onXmppConnected() {
	}

	@Override
	public void onXmppDisconnected() {
	}

	@Override
	public void finish() {
		// Routing finish through closeActivity applies the mode's transition even when the system
		// or another caller finishes the screen.
		closeActivity();
	}

	@Override
	public void closeActivity() {
		super.closeActivity();
		// Mode 1 slides the screen out toward the bottom; all other modes use the close_enter and
		// close_exit pair.
		if(mode==1){
			overridePendingTransition(R.anim.slide_no, R.anim.slide_bottom);
		}else{
			overridePendingTransition(       //界面切换动画
					R.anim.close_enter, R.anim.close_exit);
		}
	}
}
