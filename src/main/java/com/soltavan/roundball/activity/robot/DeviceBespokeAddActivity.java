/*
 * Creates or edits one scheduled power-on or power-off appointment for a device. setupContent
 * reads the device and an optional existing appointment from the launch intent, fills the shared
 * time, repeat-day, power-direction and lamp-color fields, and builds the dialogs and popup whose
 * callbacks update those fields. Every edit sets valueChanged and refreshes the Save button, which
 * is enabled only when a direction is chosen, the repeat list is non-empty and a time is picked.
 * submitBespoke turns the same fields into a request with the local time converted to UTC. It
 * sends a modify request when an appointment was passed in and an add request otherwise.
 */
package com.soltavan.roundball.activity.robot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.AppointmentBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.lambda.AddBespokeRequest;
import com.soltavan.roundball.model.lambda.ModifierBespokeRequest;
import com.soltavan.roundball.view.color.ColorController;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;
import com.soltavan.roundball.view.dialog.RepeatDialog;
import com.soltavan.roundball.view.dialog.TimePickerDialog;
import com.soltavan.roundball.view.popup.ModePopup;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import app.protocol.RobotModel;
import app.protocol.RobotState;
import app.task.TaskRunner;
import app.core.base.util.ActivityNavigator;
import app.util.DensityUtils;
import app.robot.core.util.DialogUtils;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.core.base.util.TimeUtils;
import lib.common.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Acts as the listener for its own row clicks, the repeat dialog, the time picker and the mode
 * popup, so every user change arrives in one of this class's callbacks.
 */
public class DeviceBespokeAddActivity extends BaseActivity implements View.OnClickListener,
        RepeatDialog.RepeatListener,
        TimePickerDialog.TimePickListener,
        ModePopup.ModePopupListener{

    /**
     * Device taken from the "intent_bean" extra; setupContent dereferences it without a null
     * check, so the launcher must supply it.
     */
    private RobotInfo deviceData;
    /**
     * Existing appointment from "intent_bean2"; null selects add mode, and non-null selects edit
     * mode with the screen pre-filled.
     */
    private AppointmentBean appointData;
    private View openLayout, repeatLayout, colorLayout;
    View openTimeLayout, closeTimeLayout;
    private View dividerLine;
    TextView openTimeText, closeTimeText;
    private TextView repeatText;
    /**
     * Local hour and minute of the single chosen time; the same pair is used whether the
     * appointment powers on or off.
     */
    private int hourSelect, minuteSelect;
    private int closeHourSelect, closeMinuteSelect;
    private View colorPreviewView;
    private TextView openTimeText2, closeTimeText2;
    private RepeatDialog repeatDialog;
    /**
     * Starts with all seven day values selected, so a new appointment repeats every day until the
     * repeat dialog changes it.
     */
    private List<Integer> repeatDaysList = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7));
    /**
     * Passed to RobotUtil.formatRepeatDays and sent as the request's repeat count; edit mode
     * replaces it with the stored value.
     */
    private int repeatTimes = 2;
    private TimePickerDialog timePickerDialog;
    /**
     * setPowerState keeps this and offEnable mutually exclusive; submitBespoke checks onEnable
     * first.
     */
    boolean onEnable;
    boolean offEnable;
    boolean repeatFlag;
    /**
     * Becomes false only when the mode popup reports index 0; a new appointment starts false, so
     * Save stays disabled until a time is picked.
     */
    private boolean timeSelected;
    /**
     * Set by every user edit; onKeyDown asks for confirmation on back only when this is true.
     */
    boolean valueChanged = false;
    ConfirmDialog2 confirmDialog;
    private ModePopup modePopup = new ModePopup();
    private ColorController colorDrawableMaker = new ColorController();
    /**
     * Channel order is white, red, green, blue. Values are used as 0 to 255 levels in the preview
     * and the lamp request.
     */
    private int[] colors = {255, 255, 255, 255};// white,r,g,b
    /**
     * Indexed like colors, so colorDefaults[i] is the base tint that the preview uses when only
     * channel i is set.
     */
    private int[] colorDefaults = {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE};
    private RelativeLayout rlOpen0;
    private TextView bespoke_txt_openTime02;
    /**
     * Names which bed-lamp light the appointment drives. It defaults to "" from "intent_str" and
     * is replaced by the stored key in edit mode; a value matching none of the three status keys
     * leaves the bed-lamp state empty.
     */
    private String bedLampKey;
    /**
     * Id of the stored appointment. If both on and off parts exist, the off part's id wins because
     * it is read second.
     */
    private String appointmentId;

    @Override
    protected int getLayoutId() {
        return R.layout.a_device_bespoke_add;
    }

    @Override
    public void onXmppConnected() {
        //没用到
    }

    @Override
    public void onXmppDisconnected() {
        //没用到
    }

    @Override
    protected void initViews() {
        openLayout = findViewById(R.id.bespoke_rl_open);
        repeatLayout = findViewById(R.id.bespoke_rl_repeat);
        dividerLine = findViewById(R.id.bespoke_view_line);
        openTimeLayout = findViewById(R.id.bespoke_rl_openTime);
        closeTimeLayout = findViewById(R.id.bespoke_rl_closeTime);
        colorLayout = findViewById(R.id.bespoke_rl_color);
        colorPreviewView = findViewById(R.id.bespoke_view_color);

        openTimeText = (TextView) findViewById(R.id.bespoke_txt_openTime);
        openTimeText2 = (TextView) findViewById(R.id.bespoke_txt_openTime2);
        closeTimeText = (TextView) findViewById(R.id.bespoke_txt_closeTime);
        closeTimeText2 = (TextView) findViewById(R.id.bespoke_txt_closeTime2);
        repeatText = (TextView) findViewById(R.id.bespoke_txt_repeatTime);

        rlOpen0 = (RelativeLayout) findViewById(R.id.bespoke_rl_open0);
        bespoke_txt_openTime02 = (TextView) findViewById(R.id.bespoke_txt_openTime02);
    }

    @Override
    protected void setupContent() {
        // Without extras there is no device to schedule, so the screen closes before any field is
        // touched.
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        deviceData = bundle.getParcelable("intent_bean");
        appointData = bundle.getParcelable("intent_bean2");
        // The "" default keeps bedLampKey non-null for the equalsIgnoreCase calls in
        // buildBespokeRequest.
        bedLampKey = getIntent().getExtras().getString("intent_str","");
        // This model supports only power-on appointments. The on/off icon and hint are hidden, the
        // label is re-centered, the power row is disabled and the direction is forced to on.
        if (RobotUtil.isModel(deviceData.getThing_Name(), RobotModel.ROBOT_ROB_VACUUM8)) {
            findViewById(R.id.bespoke_img_open0).setVisibility(View.GONE);
            findViewById(R.id.bespoke_txt_openHint0).setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            bespoke_txt_openTime02.setLayoutParams(lp);
            rlOpen0.setEnabled(false);
            setPowerState(true);
        }
        titleView.setTitle(R.string.bespoke_add);
        titleView.setLeftBtn(new BackClickListener(this));
        titleView.setRightBtn(getString(R.string.save), new SaveClickListener(this));

        // ui init
        repeatFlag = !repeatDaysList.isEmpty();
        repeatText.setText(RobotUtil.formatRepeatDays(repeatDaysList, thisActivity, 2));

        // Edit mode: the repeat days and bed-lamp key come from the on part if present, otherwise
        // from the off part.
        if (appointData != null) {
            timeSelected = true;
            repeatDaysList.clear();
            repeatTimes = appointData.getRepeat_times();
            if (appointData.getOn() != null) {
                repeatDaysList.addAll(RobotUtil.parseRepeatDays(appointData.getOn().getShow_flag()));
                bedLampKey = appointData.getOn().getBed_lamp_key();
            } else if (appointData.getOff() != null) {
                repeatDaysList.addAll(RobotUtil.parseRepeatDays(appointData.getOff().getShow_flag()));
                bedLampKey = appointData.getOff().getBed_lamp_key();
            }
            repeatFlag = !repeatDaysList.isEmpty();
            repeatText.setText(RobotUtil.formatRepeatDays(repeatDaysList, thisActivity, repeatTimes));

            // When both parts exist this block runs first and the off block then overwrites the
            // time, id and direction, so the screen ends in off mode.
            if (appointData.getOn() != null) {
                onEnable = true;
                hourSelect = appointData.getOn().getShow_hour();
                minuteSelect = appointData.getOn().getShow_minute();
                updateTimeViews(openTimeText, openTimeText2, openTimeLayout, true, hourSelect, minuteSelect);
                setPowerState(true);
                appointmentId = appointData.getOn().getAppointment_id();
            }
            if (appointData.getOff() != null) {
                offEnable = true;
                hourSelect = appointData.getOff().getShow_hour();
                minuteSelect = appointData.getOff().getShow_minute();
                updateTimeViews(openTimeText, openTimeText2, openTimeLayout, true, hourSelect, minuteSelect);
                setPowerState(false);
                appointmentId = appointData.getOff().getAppointment_id();
            }
            titleView.setTitle(R.string.bespoke_update);
        }
        // The dialogs are created after the repeat list and count are final, so an edited
        // appointment opens them with its stored values.
        repeatDialog = new RepeatDialog(thisActivity, this, repeatDaysList, repeatTimes);
        timePickerDialog = new TimePickerDialog(thisActivity, this);
        modePopup.init(thisActivity, this);
        confirmDialog = new ConfirmDialog2(thisActivity)
                .title(R.string.dialog_title_save)
                .negative(getString(R.string.noSave), new CancelClickListener2(this))
                .positive(getString(R.string.save), new ConfirmClickListener(this));
        updateSaveButton(); // init

        // Some devices hide the divider. Lamps other than the bed lamp show the color row, seeded
        // from the stored on color when one exists and otherwise left at full white.
        if (RobotUtil.isDividerHidden(deviceData.getContact().getJID())) {
            dividerLine.setVisibility(View.GONE);
        } else if (RobotUtil.isLamp(deviceData.getContact().getJID())) {
            if (!RobotUtil.isModel(deviceData.getContact().getJID(), RobotModel.ROBOT_BED_LAMP)) { // 灯
                colorLayout.setVisibility(View.VISIBLE);
                if (appointData != null && appointData.getOn() != null) {
                    if (appointData.getOn().getColor() != null) {
                        colors[0] = appointData.getOn().getColor().getWhite();
                        colors[1] = appointData.getOn().getColor().getRed();
                        colors[2] = appointData.getOn().getColor().getGreen();
                        colors[3] = appointData.getOn().getColor().getBlue();
                    }
                }
                applyColorPreview();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the color screen started with REQUEST_CODE_CHANGE_1 is
        // read. An array that is missing or not exactly four long is ignored, keeping the old
        // colors.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_CHANGE_1 == requestCode) {
            int[] c = data.getIntArrayExtra("colors");
            if (c != null && c.length == 4) {
                valueChanged = true;
                colors = c;
                applyColorPreview();
            }
        }
    }

    private static final int REQUEST_CODE_CHANGE_1 = 1000;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bespoke_rl_open: // time picker
                // Type 0 matches the only type that onTimePicked accepts.
                timePickerDialog.setTime(0, hourSelect, minuteSelect);
                if (!timePickerDialog.isShowing()) {
                    timePickerDialog.show();
                }
                break;
            case R.id.bespoke_rl_openTime: // power on/off time
                // The row and its text are disabled while the popup is open. The popup is shifted
                // 2.5dp left and up by the text height plus 45dp, so it sits over the row.
                openTimeText.setEnabled(false);
                openTimeLayout.setEnabled(false);
                modePopup.setType(0);
                modePopup.showAsDropDown(openTimeText, -DensityUtils.dp2px(thisActivity, 2.5f),
                        -openTimeText.getHeight() - DensityUtils.dp2px(thisActivity, 45f));
                break;
            case R.id.bespoke_rl_closeTime: // power on/off time
                closeTimeText.setEnabled(false);
                closeTimeLayout.setEnabled(false);
                // Type 1 marks the popup as opened from the close-time row; onModePicked receives
                // only the picked index.
                modePopup.setType(1);
                modePopup.showAsDropDown(closeTimeText, -DensityUtils.dp2px(thisActivity, 2.5f),
                        -closeTimeText.getHeight() - DensityUtils.dp2px(thisActivity, 45f));
                break;
            case R.id.bespoke_rl_repeat: // repeat days
                if (!repeatDialog.isShowing()) {
                    repeatDialog.show();
                }
                break;
            // Direction changes go through a dialog whose callback is DeviceDialogCallback.
            case R.id.bespoke_rl_open0: // power on/off
                DialogUtils.showOnOffDialog(thisActivity, new DeviceDialogCallback(this));
                break;
            case R.id.bespoke_rl_color: // lamp color
                Bundle bundle = new Bundle();
                // The current four-channel array is handed to the color screen, and its reply
                // comes back through onActivityResult.
                bundle.putIntArray("colors", colors);
                ActivityNavigator.startForResult(thisActivity, DeviceBespokeColorActivity.class, bundle, REQUEST_CODE_CHANGE_1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onModePicked(int index) {
        // Index 0 clears the time back to 00:00, shows the placeholder text and, through
        // updateTimeViews, disables Save. Other indices only mark the form as changed.
        valueChanged = true;
        if (index == 0) {
            timeSelected = false;
            hourSelect = minuteSelect = 0;
            updateTimeViews(openTimeText, openTimeText2, openTimeLayout, false, hourSelect, minuteSelect);
        }
    }

    @Override
    public void onRepeatChanged(List<Integer> repeatDaysList, int repeatTimes) {
        valueChanged = true;
        this.repeatTimes = repeatTimes;
        // Clearing and refilling keeps the same list instance that was given to RepeatDialog,
        // rather than adopting the caller's list.
        this.repeatDaysList.clear();
        this.repeatDaysList.addAll(repeatDaysList);
        // An empty selection makes repeatFlag false, which disables Save and suppresses the
        // back-key prompt.
        repeatFlag = !this.repeatDaysList.isEmpty();
        repeatText.setText(RobotUtil.formatRepeatDays(this.repeatDaysList, thisActivity, repeatTimes));
        updateSaveButton();
    }

    @Override
    public void onTimePicked(int type, int hour, int minute) {
        valueChanged = true;
        if (type == 0) {
            // Picking 00:00 while the stored time is still 00:00 is ignored, so Save stays
            // disabled until a real time is chosen. If 07:30 is set, picking 00:00 is accepted.
            if (!(hourSelect == 0 && minuteSelect == 0 && hour == 0 && minute == 0)) {// ignore 00:00 while no time is set yet
                timeSelected = true;
                hourSelect = hour;
                minuteSelect = minute;
                updateTimeViews(openTimeText, openTimeText2, openTimeLayout, true, hour, minute);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The save prompt appears only when a direction and repeat days are set and something
            // was edited; returning true consumes the back press. timeSelected is not checked
            // here.
            if ((onEnable || offEnable) && repeatFlag) {
                if (valueChanged) {
                    if (!confirmDialog.isShowing()) {
                        confirmDialog.show();
                    }
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void bindListeners() {
        openLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
        openTimeLayout.setOnClickListener(this);
        closeTimeLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        rlOpen0.setOnClickListener(this);
        modePopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Writes the formatted time and toggles between the time row and the placeholder text. Every
     * call also recomputes the Save button.
     */
    private void updateTimeViews(TextView timeView, TextView timeView2, View openTimeLayout, boolean timeSelected, int hel, int minute) {
        timeView.setText(getString(R.string.time_semicolon, hel, minute));
        openTimeLayout.setVisibility(timeSelected ? View.VISIBLE : View.INVISIBLE);
        timeView2.setVisibility(!timeSelected ? View.VISIBLE : View.INVISIBLE);
        updateSaveButton();
    }

    final void submitBespoke() {
        // The loading dialog is shown before choosing a branch; the on direction takes priority if
        // both flags were set.
        LoadingDialog.show(thisActivity, R.string.process_loading, true);
        if (appointData != null) {
            if (onEnable) {
                AddBespokeRequest addBespokeRequest = buildBespokeRequest(hourSelect, minuteSelect, onEnable, false);
                ((ModifierBespokeRequest) addBespokeRequest).setAuto_Id(appointmentId);
                sendModifyRequest((ModifierBespokeRequest) addBespokeRequest);
            } else if (offEnable) {
                AddBespokeRequest addBespokeRequest = buildBespokeRequest(hourSelect, minuteSelect, false, offEnable);
                ((ModifierBespokeRequest) addBespokeRequest).setAuto_Id(appointmentId);
                sendModifyRequest((ModifierBespokeRequest) addBespokeRequest);
            }
        } else{
            if (onEnable) {
                sendAddRequest(buildBespokeRequest(hourSelect, minuteSelect, onEnable, false));
            } else if (offEnable) {
                sendAddRequest(buildBespokeRequest(hourSelect, minuteSelect, false, offEnable));
            }
        }
    }

    /**
     * Builds the appointment packet with on_off 1 and sends it as an IQ to the device's JID name
     * part. Only the on part carries a color.
     */
    private void sendXmppAppointment() {
        AppointmentBean appointmentBean = new AppointmentBean();
        appointmentBean.setTimeZone_id(TimeUtils.getTimeZoneId());
        appointmentBean.setRepeat_times(repeatTimes);
        appointmentBean.setThing_region(deviceData.getThing_Region());
        appointmentBean.setOn_off(1);
        if (onEnable) {
            appointmentBean.setOn(new AppointmentBean.AppointmentInfoBean());
            AppointmentBean.AppointmentInfoBean onInfo = appointmentBean.getOn();
            // toUtcTime returns the UTC hour, the UTC minute and a third value that
            // shiftRepeatFlag uses to move the repeat-day flags with the time conversion.
            int[] utcTime = TimeUtils.toUtcTime(hourSelect, minuteSelect);
            onInfo.setAppointment_hour(utcTime[0]);
            onInfo.setAppointment_minute(utcTime[1]);
            onInfo.setRepeat_flag(TimeUtils.shiftRepeatFlag(RobotUtil.toRepeatFlag(repeatDaysList), utcTime[2]));
            onInfo.setColor(new AppointmentBean.AppointmentColorBean(colors[0], colors[1], colors[2], colors[3]));
        }
        if (offEnable) {
            appointmentBean.setOff(new AppointmentBean.AppointmentInfoBean());
            AppointmentBean.AppointmentInfoBean offInfo = appointmentBean.getOff();
            int[] utcTime = TimeUtils.toUtcTime(hourSelect, minuteSelect);
            offInfo.setAppointment_hour(utcTime[0]);
            offInfo.setAppointment_minute(utcTime[1]);
            offInfo.setRepeat_flag(TimeUtils.shiftRepeatFlag(RobotUtil.toRepeatFlag(repeatDaysList), utcTime[2]));
        }
        xmppConnection.sendIqWithCallback(XmppPacketFactory.createAppointmentPacket(StringUtils.parseName(deviceData.getContact().getJID()), appointmentBean),
                new AddBespokeXmppCallback(this));
    }

    private void updateSaveButton() {
        // Save requires all three at once: a direction, at least one repeat day and a picked time.
        titleView.setRightBtnEnable((onEnable || offEnable) && repeatFlag && timeSelected);
    }

    @NonNull
    private AddBespokeRequest buildBespokeRequest(int hour, int minute, boolean on, boolean off) {
        // Both add and modify requests are built as ModifierBespokeRequest, which submitBespoke
        // relies on for its cast.
        AddBespokeRequest addBespokeRequest = new ModifierBespokeRequest();
        addBespokeRequest.setRoom_Id(deviceData.getRoom_id());
        addBespokeRequest.setFamily_Id(deviceData.getFamily_id());
        addBespokeRequest.setIdentity_Id(deviceData.getIdentity_Id());
        addBespokeRequest.setThing_Name(deviceData.getThing_Name());
        // Any exception is logged and swallowed, so a partially filled request, possibly without
        // the thing shadow, is still returned.
        try {
            int[] utcTime = TimeUtils.toUtcTime(hour, minute);
            addBespokeRequest.setAuto_Hour(utcTime[0]);
            addBespokeRequest.setAuto_Minute(utcTime[1]);
            // The on/off field is always "on"; the direction is expressed only through the desired
            // state below.
            addBespokeRequest.setAuto_OnOff("on");
            addBespokeRequest.setRepeat_Flag(TimeUtils.shiftRepeatFlag(RobotUtil.toRepeatFlag(repeatDaysList), utcTime[2]));
            addBespokeRequest.setRepeat_Times(repeatTimes);
            AddBespokeRequest.ThingShadowBean thingShadowBean = new AddBespokeRequest.ThingShadowBean();
            AddBespokeRequest.ThingShadowBean.StateBean stateBean = new AddBespokeRequest.ThingShadowBean.StateBean();
            AddBespokeRequest.ThingShadowBean.StateBean.DesiredBean desiredBean = null;
            // The lamp test uses the thing name here, while setupContent uses the contact JID. A
            // lamp gets LampDesiredBean so that setLampColorValues can cast it.
            if (RobotUtil.isLamp(deviceData.getThing_Name())) {
                desiredBean = new AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean();
            } else {
                desiredBean = new AddBespokeRequest.ThingShadowBean.StateBean.DesiredBean();
            }
            if (on) {// is on
                if (RobotUtil.isSwitch(deviceData.getThing_Name())) {
                    desiredBean.setWorking_status("on");
                } else if (RobotUtil.isLamp(deviceData.getThing_Name())) {
                    // The bed lamp replaces the generic desired bean with one that carries
                    // per-light status strings chosen by bedLampKey.
                    if (RobotUtil.isModel(deviceData.getThing_Name(), RobotModel.ROBOT_BED_LAMP)){
                        /**
                         * 是否选择 左键？ 选择了，打开AutoOn，同时关闭 nightLight；
                         * 是否选择 rgb？ 选择了，打开AutoOn
                         * 是否选择 右键？ 选择了，打开AutoOn，同时关闭 mainLight；
                         */
                        AddBespokeRequest.ThingShadowBean.StateBean.BedLampDesiredBean lampDesiredBean = new AddBespokeRequest.ThingShadowBean.StateBean.BedLampDesiredBean();
                        // Turning the main light on also sets the night light off, and the
                        // night-light key does the reverse. The rgb key touches only the rgb
                        // light.
                        if (bedLampKey.equalsIgnoreCase("main_light_status")){
                            lampDesiredBean.setMain_light_status("on");
                            lampDesiredBean.setNight_light_status("off");
                        }else if (bedLampKey.equalsIgnoreCase("rgb_light_status")){
                            lampDesiredBean.setRgb_light_status("on");
                        }else if(bedLampKey.equalsIgnoreCase("night_light_status")){
                            lampDesiredBean.setNight_light_status("on");
                            lampDesiredBean.setMain_light_status("off");
                        }
                        desiredBean = lampDesiredBean;
                    }else {
                        // Other lamps send the adjusted RGB values together with the working
                        // status.
                        setLampColorValues((AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean) desiredBean);
                        desiredBean.setWorking_status("on");
                    }
                }
                else {
                    // Devices that are neither switch nor lamp use the auto control mode label to
                    // start.
                    desiredBean.setWorking_status(RobotState.ROBOT_CTRL_MODE_AUTO.label);
                }
            }
            if (off) {// is off
                if (RobotUtil.isSwitch(deviceData.getThing_Name())) {
                    desiredBean.setWorking_status("off");
                } else if (RobotUtil.isLamp(deviceData.getThing_Name())) {
                    if (RobotUtil.isModel(deviceData.getThing_Name(), RobotModel.ROBOT_BED_LAMP)){
                        AddBespokeRequest.ThingShadowBean.StateBean.BedLampDesiredBean lampDesiredBean = new AddBespokeRequest.ThingShadowBean.StateBean.BedLampDesiredBean();
                        // Powering off a bed lamp changes only the selected light and leaves the
                        // others unset.
                        if (bedLampKey.equalsIgnoreCase("main_light_status")){
                            lampDesiredBean.setMain_light_status("off");
                        }else if (bedLampKey.equalsIgnoreCase("rgb_light_status")){
                            lampDesiredBean.setRgb_light_status("off");
                        }else if(bedLampKey.equalsIgnoreCase("night_light_status")){
                            lampDesiredBean.setNight_light_status("off");
                        }
                        desiredBean = lampDesiredBean;
                    }else {
                        setLampColorValues((AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean) desiredBean);
                        desiredBean.setWorking_status("off");
                    }
                }
                else {
                    // Other devices use the clean-stop label to stop.
                    desiredBean.setWorking_status(RobotState.ROBOT_CTRL_CLEAN_STOP.label);
                }
            }
            stateBean.setDesired(desiredBean);
            thingShadowBean.setState(stateBean);
            addBespokeRequest.setThing_Shadow(thingShadowBean);
        } catch (Exception e) {
            Logger.d("添加预约，操作数据时异常", "");
            e.printStackTrace();
        }
        return addBespokeRequest;
    }

    /**
     * When all color channels are below 10, raises the strongest channel(s) to 10.
     */
    private void setLampColorValues(AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean lampDesiredBean) {
        // Only red, green and blue are sent; the white channel in colors[0] is not used here.
        int blueValue = colors[3];
        int redValue = colors[1];
        int greenValue = colors[2];
        if (blueValue < 10 && greenValue < 10 && redValue < 10) {
            int maxValue = blueValue > greenValue ? blueValue : greenValue;
            // lessValue is the distance from the largest channel to 10. For r=3, g=7, b=5 the
            // maximum is 7, so lessValue is 3 and only green becomes 10, giving 3, 10, 5. For
            // r=g=4, b=0 both red and green become 10. All zeros become 10, 10, 10.
            int lessValue = 10 - (maxValue <= redValue ? redValue : maxValue);
            if (blueValue + lessValue == 10)
                blueValue = 10;
            if (redValue + lessValue == 10)
                redValue = 10;
            if (greenValue + lessValue == 10)
                greenValue = 10;
        }
        lampDesiredBean.setColor_blue_value(blueValue);
        lampDesiredBean.setColor_green_value(greenValue);
        lampDesiredBean.setColor_red_value(redValue);
    }

    private void sendModifyRequest(ModifierBespokeRequest modifierBespokeRequest) {
        // Both send paths run on TaskRunner; the callback classes receive this activity and the
        // request.
        TaskRunner.execute(new AddBespokeModifyCallback(this, modifierBespokeRequest));
    }

    private void sendAddRequest(AddBespokeRequest addBespokeRequest) {
        TaskRunner.execute(new AddBespokeCallback(this, addBespokeRequest));
    }

    /**
     * Keeps exactly one direction flag true, updates the power label and refreshes Save.
     */
    final void setPowerState(boolean on) {
        if (on) {
            onEnable = true;
            offEnable = false;
            bespoke_txt_openTime02.setText(R.string.open);
        } else {
            onEnable = false;
            offEnable = true;
            bespoke_txt_openTime02.setText(R.string.close);
        }
        updateSaveButton();
    }

    /**
     * Finishes with RESULT_OK only when the white channel reaches whiteMin and red is above zero.
     * If white is high enough but red is zero a toast is shown, and otherwise nothing happens.
     */
    void finishIfColorValid(int[] c, int whiteMin) {
        if (c[0] >= whiteMin) {
            if (c[1] > 0) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                ToastUtils.show(thisActivity, R.string.toast_hand_error);
            }
        }
    }

    private void applyColorPreview() {
        // The order matters: equal RGB, including all zeros, is checked first and previewed as
        // white scaled by the white channel. The single-color cases follow, and the mixed case
        // uses opaque RGB while ignoring white.
        if (colors[1] == colors[2] && colors[2] == colors[3]) {// 白色
            setColorPreview(colorDefaults[0], colors[0]);
        } else if (colors[2] == 0 && colors[3] == 0) { // 红色
            setColorPreview(colorDefaults[1], colors[1]);
        } else if (colors[1] == 0 && colors[3] == 0) {// 绿色
            setColorPreview(colorDefaults[2], colors[2]);
        } else if (colors[1] == 0 && colors[2] == 0) { // 蓝色
            setColorPreview(colorDefaults[3], colors[3]);
        } else {// 混合
            int color = Color.argb(0xff, colors[1], colors[2], colors[3]);
            colorDrawableMaker.setColor(color, null);
            // setBackground exists only from API 16, so older versions use the deprecated
            // setBackgroundDrawable with the same 1.5dp light-gray border.
            if (Build.VERSION.SDK_INT >= 16) {
                colorPreviewView.setBackground(DensityUtils.createBorderDrawable(colorDrawableMaker.getColor(), DensityUtils.dp2px(thisActivity, 1.5f), 0xffe0e0e0));
            } else {
                colorPreviewView.setBackgroundDrawable(DensityUtils.createBorderDrawable(colorDrawableMaker.getColor(), DensityUtils.dp2px(thisActivity, 1.5f), 0xffe0e0e0));
            }
        }
    }

    private void setColorPreview(int baseColor, int alpha) {
        colorDrawableMaker.setColor(baseColor, null);
        // The 0 to 255 channel becomes a 0 to 1 alpha, so 255 is fully opaque and 128 is about
        // 0.50.
        colorDrawableMaker.setAlpha((float) alpha / 255.0f, null, -1);
        if (Build.VERSION.SDK_INT >= 16) {
            colorPreviewView.setBackground(DensityUtils.createBorderDrawable(colorDrawableMaker.getColor(), DensityUtils.dp2px(thisActivity, 1.5f), 0xffe0e0e0));
        } else {
            colorPreviewView.setBackgroundDrawable(DensityUtils.createBorderDrawable(colorDrawableMaker.getColor(), DensityUtils.dp2px(thisActivity, 1.5f), 0xffe0e0e0));
        }
    }

}
