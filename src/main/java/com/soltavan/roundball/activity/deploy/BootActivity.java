/*
 * Shows setup instructions for the device whose id arrives in the "intent_str" extra. getLayoutId
 * both reads the extras and picks the layout, so deviceModel is set before the views exist.
 * setupContent then relabels the page and swaps the picture for the bed lamp model. The write
 * button is handled by BootWriteClickListener.
 */
package com.soltavan.roundball.activity.deploy;

import static app.protocol.RobotModel.*;

import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;

import app.core.base.util.RobotUtil;

/**
 * <p>
 * 启动页面
 */
public class BootActivity extends CloseActivity {
    /**
     * Filled from "intent_str" in getLayoutId; it holds a full device id, which RobotUtil tests by
     * model.
     */
    String deviceModel;
    String subtitle;

    @Override
    protected int getLayoutId() {
        // Without extras, the screen is asked to close but a layout is still returned, because the
        // base class needs one to inflate.
        if (getIntent() != null && getIntent().getExtras() != null) {
            deviceModel = getIntent().getExtras().getString("intent_str");
            subtitle = getIntent().getExtras().getString("intent_str3");
        } else {
            closeActivity();
            return R.layout.a_boot;
        }
        // The first match wins, so the order of these checks decides the layout: the boot9 and
        // boot8 device tests come before several specific model groups, and isBoot2Device is only
        // tried near the end.
        if (RobotUtil.isModel(deviceModel, ROBOT_ZOHO_Q6)) {
            return R.layout.a_booti;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_TAB_QT710)) {
            return R.layout.a_booth;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_TAB_QT560)) {
            return R.layout.a_bootg;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_TAB_QT550)) {
            return R.layout.a_bootf;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_FR_T02)) {
            return R.layout.a_boote;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_WOTN_H330, ROBOT_PUREATIC_V5)) {
            return R.layout.a_bootd;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_AIROB_M178, ROBOT_VLGO_M168, ROBOT_DIHUI_M188, ROBOT_AIGE_M198, ROBOT_AIBOT_M)) {
            return R.layout.a_boota;
        } else if (RobotUtil.isBoot9Device(deviceModel)) {
            return R.layout.a_boot9;
        } else if (RobotUtil.isBoot8Device(deviceModel)) {
            return R.layout.a_boot8;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_SW_R9, ROBOT_HXS_T360)) {
            return R.layout.a_boot6;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_X_MAMORU)) {
            return R.layout.a_boot5;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_HXS_G1, ROBOT_HRL_B7)) {
            return R.layout.a_boot4;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_HXS_C3, ROBOT_WOTN_C340, ROBOT_JL_SRA07)) {
            return R.layout.a_boot3;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_TAB_QT360W, ROBOT_TAB_T360, ROBOT_CLYMEN_Q9, ROBOT_CLYMEN_Q8, ROBOT_SP_8000, ROBOT_FR_M1)) {
            return R.layout.a_boot10;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_DROBOT_D400)) {
            return R.layout.a_boot11_leshen;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_JM_X1)) {
            return R.layout.a_boot12_jimai;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_TEMPERA_CONTROLLER, ROBOT_BY_T, ROBOT_TEMPERA_BY)) {
            return R.layout.a_boot13_temper;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_XJH_009C)) {
            return R.layout.a_boot14_xjh;
        } else if (RobotUtil.isModel(deviceModel, ROBOT_TY_X500, ROBOT_HG_X500, ROBOT_HG_T500, ROBOT_EXVAC_660, ROBOT_HX_X505, ROBOT_ROMASS_X500, ROBOT_ROB_VACUUM8)) {
            return R.layout.a_boot15_hx;
        } else if (RobotUtil.isBoot2Device(deviceModel)) {
            return R.layout.a_boot2;
        } else {
            // Any id that matches none of the checks, including a null one, falls back to the
            // generic layout.
            return R.layout.a_boot;
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setupContent() {
        titleView.setTitle(R.string.title_boot);
        titleView.setBackBtn(R.string.back);
        // Whichever layout was chosen above must contain iv_boot and tv_boot, otherwise
        // findViewById returns null and these calls throw.
        if (RobotUtil.isModel(deviceModel, ROBOT_BED_LAMP)) {
            ((ImageView) findViewById(R.id.iv_boot)).setImageResource(R.drawable.img_robot_boot_bed);
            ((TextView) findViewById(R.id.tv_boot)).setText(R.string.bed_hint_boot);
        }
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.boot_btn_write).setOnClickListener(new BootWriteClickListener(this));
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }
}
