/*
 * Opening step of the simple deploy flow for one robot. getLayoutId reads the SmarkDeployBean from
 * the intent and picks a layout by the robot's jid; setupContent and later views rely on the
 * robotJid set there. checkRunnable runs once on setup and again on every resume, and its pending
 * posts are cleared on stop, destroy and when leaving. goToNextStep forwards the bean to either
 * the smart-AP deploy screen or DeploySimpleConnActivity, and an event with what value 2025 closes
 * the screen.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.activity.newversion3.SmarkAndApDeployActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.SmarkDeployBean;
import app.protocol.RobotModel;
import app.core.base.util.ActivityNavigator;
import app.core.base.util.RobotUtil;

public class DeploySimpleBeginActivity extends CloseActivity {

    /**
     * Package-private, like handler and checkRunnable, so classes in this package that are given
     * this activity can reach them.
     */
    WifiManager wifiManager;
    private String robotJid;
    private SmarkDeployBean deployBean;
    /**
     * Created while the activity is constructed, so it posts to the main thread.
     */
    Handler handler = new Handler();
    Runnable checkRunnable = new DeploySimpleBeginScanRunnable(this);

    final void goToNextStep() {
        // Drops pending checks so none fire after moving to the next screen.
        handler.removeCallbacksAndMessages(null);

        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", deployBean);

        // Same smart-AP test as the layout fallback; the bean goes to either target under the same
        // key.
        if (RobotUtil.isSmartApRobot(deployBean.robotJid)) {
            ActivityNavigator.startActivity(thisActivity, SmarkAndApDeployActivity.class, bundle);
        } else {
            ActivityNavigator.startActivity(thisActivity, DeploySimpleConnActivity.class, bundle);
        }
    }

    @Override
    protected boolean usesEventBus() {
        // Turns on event-bus delivery so onEventMainThread receives events.
        return true;
    }

    @Override
    protected int getLayoutId() {
        // The bean and robotJid are set here, before setupContent, which reads robotJid.
        if (getIntent() != null && getIntent().getExtras() != null) {
            deployBean = getIntent().getExtras().getParcelable("intent_bean");
            robotJid = deployBean.robotJid;
            // The first matching branch wins, so a jid that would also match a later test,
            // including isSmartApRobot, gets the earlier layout.
            if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_ZOHO_Q6)) {
                return R.layout.a_deploy_simple_begini;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_TAB_QT710)) {
                return R.layout.a_deploy_simple_beginh;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_TAB_QT560)) {
                return R.layout.a_deploy_simple_beging;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_TAB_QT550)) {
                return R.layout.a_deploy_simple_beginf;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_FR_T02)) {
                return R.layout.a_deploy_simple_begine;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_WOTN_H330, RobotModel.ROBOT_PUREATIC_V5)) {
                return R.layout.a_deploy_simple_begind;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_WOTN_C340, RobotModel.ROBOT_JL_SRA07)) {
                return R.layout.a_deploy_simple_beginc;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_HXS_T360)) {
                return R.layout.a_deploy_simple_beginb;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_AIROB_M178, RobotModel.ROBOT_VLGO_M168, RobotModel.ROBOT_DIHUI_M188, RobotModel.ROBOT_AIGE_M198, RobotModel.ROBOT_AIBOT_M)) {
                return R.layout.a_deploy_simple_begina;
            } else if (RobotUtil.isGuide9Robot(robotJid)) {
                return R.layout.a_deploy_simple_begin9;
            } else if (RobotUtil.isGuide8Robot(robotJid)) {
                return R.layout.a_deploy_simple_begin8;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_WOTN_J340P)) {
                return R.layout.a_deploy_simple_begin7;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_SW_R9)) {
                return R.layout.a_deploy_simple_begin6;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_HXS_G1, RobotModel.ROBOT_HRL_B7)) {
                return R.layout.a_deploy_simple_begin4;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_HXS_C3)) {
                return R.layout.a_deploy_simple_begin3;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_TAB_QT360W, RobotModel.ROBOT_TAB_T360, RobotModel.ROBOT_CLYMEN_Q9)) {
                return R.layout.a_deploy_simple_beginj;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_FR_M1)) {
                return R.layout.a_deploy_simple_begin_m1;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_CLYMEN_Q8, RobotModel.ROBOT_SP_8000)) {
                return R.layout.a_deploy_simple_beginn;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_DROBOT_D400)) {
                return R.layout.a_deploy_simple_beginh_ls;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_JM_X1)) {
                return R.layout.a_deploy_simple_begink_jm;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_TEMPERA_CONTROLLER, RobotModel.ROBOT_BY_T, RobotModel.ROBOT_TEMPERA_BY)) {
                return R.layout.a_deploy_simple_beginl;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_XJH_009C)) {
                return R.layout.a_deploy_simple_begin_xjh;
            } else if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_TY_X500, RobotModel.ROBOT_HG_X500, RobotModel.ROBOT_HG_T500, RobotModel.ROBOT_EXVAC_660, RobotModel.ROBOT_HX_X505, RobotModel.ROBOT_ROMASS_X500, RobotModel.ROBOT_ROB_VACUUM8)) {
                return R.layout.a_deploy_simple_begin_hx;
            }
            // Reached only when no model branch matched; a smart-AP robot then gets begin2 and
            // anything else the default.
            if (RobotUtil.isSmartApRobot(robotJid)) {
                return R.layout.a_deploy_simple_begin2;
            }
            return R.layout.a_deploy_simple_begin;
        }
        // Without extras the screen closes, but a valid layout id is still returned; robotJid
        // stays null.
        closeActivity();
        return R.layout.a_deploy_simple_begin;
    }

    @Override
    protected void setupContent() {
        titleView.setTitle(R.string.title_sw_config);
        titleView.setBackBtn(R.string.back);

        // For the bed lamp the picture is swapped and the text is built as HTML from two strings
        // around an inline image tag, with images resolved by RobotUtil.getImageGetter.
        if (RobotUtil.isAnyModel(robotJid, RobotModel.ROBOT_BED_LAMP)) {
            ImageView pic = (ImageView) findViewById(R.id.iv_begin);
            pic.setImageResource(R.drawable.img_robot_set_bed);
            String html = thisActivity.getResources().getString(R.string.bed_a);
            html = html + "<img src='2131230947'/>";
            html = html + thisActivity.getResources().getString(R.string.bed_b);
            Spanned spanned = Html.fromHtml(html, RobotUtil.getImageGetter(thisActivity), null);
            TextView textView = (TextView) findViewById(R.id.tv_begin);
            textView.setText(spanned);
        }
        // Assigned before the first checkRunnable run.
        wifiManager = (WifiManager) this.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Runs on the calling thread at once, not through the handler.
        checkRunnable.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initViews() {
        TextView textView = findViewById(R.id.deploySimple_txt_compat);
        // Clears whatever text the chosen layout put in this view.
        textView.setText("");

        textView = findViewById(R.id.deploySimple_btn_next);
        textView.setText(R.string.confim_active);
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.deploySimple_btn_next).setOnClickListener(
                new DeploySimpleBeginBackListener(this));
    }

    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }

    public void onEventMainThread(EventBean action) {
        // Any other what value is ignored.
        if (2025 == action.getWhat()) {
            closeActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch setupContent has already run the check; clearing first drops what that
        // run posted, so checks do not stack up.
        handler.removeCallbacksAndMessages(null);
        checkRunnable.run();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checks stop while the screen is hidden and start again in onResume.
        handler.removeCallbacksAndMessages(null);
    }
}
