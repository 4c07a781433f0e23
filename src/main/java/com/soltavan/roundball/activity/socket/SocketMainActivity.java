/*
 * Controls one smart socket. The RobotInfo passed in the "intent_bean" extra sets the first on/off
 * view, and the switch sends the opposite working_status through RobotCloud. Status events with
 * what code 8109 for the same thing name refresh the stored readings after a 3 s debounce.
 * Countdowns are reloaded from the cloud each time the XMPP connection comes up. Their start and
 * end times are converted from server time to local time and counted down by Handler messages, one
 * per minute. When a count reaches zero, the countdown is deleted on the server and the socket is
 * switched to the countdown's target state.
 */
package com.soltavan.roundball.activity.socket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.activity.robot.DeviceBespokeActivity;
import com.soltavan.roundball.activity.simple.SRobotDetailActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import com.soltavan.roundball.model.lambda.BaseLambdaResultInfo;
import com.soltavan.roundball.model.lambda.CountdownAutoBean;
import com.soltavan.roundball.model.lambda.DeleteBespokeRequest;
import com.soltavan.roundball.model.lambda.QueryBespokeRequest;
import com.soltavan.roundball.model.lambda.QueryCountdownResult;
import com.soltavan.roundball.view.dialog.DelayPickerDialog;
import com.soltavan.roundball.view.dialog.TimePickerDialog;

import lib.common.base.net.ResponseCallback;
import app.task.TaskRunner;
import app.core.base.util.ActivityNavigator;
import app.core.base.util.GsonUtil;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import app.core.base.util.TimeUtils;
import app.aws.RobotCloud;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketMainActivity extends BaseActivity implements OnClickListener {
    private ImageView switchImage;
    private TextView stateText;
    private RelativeLayout rootLayout;
    /**
     * Last known switch state. It is set from the intent, from the cloud reply to a switch command
     * and from debounced status events, and it is read to choose the next command.
     */
    boolean powerOn = false;
    private TextView statisticsButton;
    private TextView countDownButton;
    private TextView bespokeButton;
    /**
     * Banner that shows the countdown state. updateCountdownVisibility decides whether it shows,
     * and it is hidden when a count reaches zero.
     */
    TextView bespokeOffText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_socket_main;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        switchImage = (ImageView) findViewById(R.id.socket_btn);
        stateText = (TextView) findViewById(R.id.socket_state);
        bespokeOffText = (TextView) findViewById(R.id.socket_bespoke_off);
        bespokeButton = (TextView) findViewById(R.id.socket_bespoke);
        countDownButton = (TextView) findViewById(R.id.socket_count_down);
        statisticsButton = (TextView) findViewById(R.id.socket_power_statistics);
        rootLayout = (RelativeLayout) findViewById(R.id.socket_page);
    }

    /**
     * Device record from the launching intent. Every cloud request here reads its thing name and
     * ids from it, so it has to be set before any of them run.
     */
    RobotInfo robotInfo;

    private void setupTitleBar() {
        titleView.setTitle(R.string.deploy_type_pb);
        titleView.setLeftButton(R.drawable.thermostat_back, new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The settings button hands the same device record to the detail screen.
        titleView.setRightButton(R.drawable.thermostat_setting, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.startActivity(thisActivity, SRobotDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected void setupContent() {
        setupTitleBar();

        // Without a device record the screen closes at once; the return keeps the rest of setup
        // from dereferencing a null bean.
        if (null == getIntent() || null == getIntent().getParcelableExtra("intent_bean")) {
            finish();
            return;
        }

        robotInfo = getIntent().getParcelableExtra("intent_bean");
        thingName = robotInfo.getThing_Name();
        regionInfo = robotInfo.getRegion_Info();

        // The first switch state comes from the status carried in the bean, before any cloud
        // reply.
        powerOn = robotInfo.getmRobotStatus().isOn_off();
        updatePowerView(powerOn);
    }

    /**
     * Each connection reloads the countdown list, which also cancels any local count in progress.
     */
    @Override
    public void onXmppConnected() {
        queryCountdown();
    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected void bindListeners() {
        switchImage.setOnClickListener(this);
        statisticsButton.setOnClickListener(this);
        countDownButton.setOnClickListener(this);
        bespokeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The switch sends the opposite of the current state; the view changes only when the
            // cloud reply arrives in sendPowerState.
            case R.id.socket_btn:
                HashMap<String, Object> map = new HashMap<>();
                if (powerOn) {
                    map.put("working_status", "off");
                } else {
                    map.put("working_status", "on");
                }
                sendPowerState(map);
                break;
            case R.id.socket_power_statistics:
                Intent intent = new Intent(this, PowerStatisticActivity.class);
                intent.putExtra("intent_bean", robotInfo);
                startActivity(intent);
                break;
            case R.id.socket_count_down:
                showTimePicker();
                break;
            case R.id.socket_bespoke:
                Bundle bundle = new Bundle();
                bundle.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.startActivity(thisActivity, DeviceBespokeActivity.class, bundle);
                break;
        }
    }

    /**
     * Builds a fresh delay dialog on every call. The field must be assigned before
     * updatePowerButtonText and updateStartTime run, because both read it. The start time defaults
     * to the current local time.
     */
    private void showTimePicker() {
        pickerDialog = new DelayPickerDialog(thisActivity, new TimePickListener(this));
        updatePowerButtonText();
        Calendar python = Calendar.getInstance();
        int nHour = python.get(Calendar.HOUR_OF_DAY);//小时
        int nMinute = python.get(Calendar.MINUTE);//分钟
        updateStartTime(nHour, nMinute);
        pickerDialog.show();
        pickerDialog.getPowerButton().setOnClickListener(new ConfirmClickListener(this));
        // The time button opens a picker seeded with the hour and minute captured here, not with a
        // time chosen later.
        pickerDialog.getTimeButton().setOnClickListener(new PickerOpenListener(this, nHour, nMinute));
    }

    DelayPickerDialog pickerDialog;

    /**
     * Labels the dialog's power button with the action opposite to powerOn: close when on, open
     * when off.
     */
    private void updatePowerButtonText() {
        if (powerOn) {
            pickerDialog.getPowerButton().setText(getString(R.string.close_device));

        } else {
            pickerDialog.getPowerButton().setText(getString(R.string.open_device));
        }
    }

    private void updatePowerView(boolean isOn) {
        if (isOn) {
            switchImage.setImageResource(R.drawable.socket_on);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.socket_bg_on));
            stateText.setText(getResources().getString(R.string.power_on));
        } else {
            switchImage.setImageResource(R.drawable.socket_off);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.socket_bg_off));
            stateText.setText(getResources().getString(R.string.power_off));
        }
    }

    /**
     * EventBus delivers this on the main thread because usesEventBus returns true. Events with
     * another what code, or for another thing name (compared ignoring case), are ignored.
     */
    public void onEventMainThread(EventBean event) {
        if (8109 == event.getWhat()) {
            AwsRobotStatus status = (AwsRobotStatus) event.getObj();
            if (robotInfo.getThing_Name().equalsIgnoreCase(status.getThing_Name())) {
                awsStatus = status;
                scheduleStatusRefresh();
            }
        }
    }

    /**
     * Removing before posting debounces bursts: events at 0 s, 1 s and 2 s lead to a single
     * refresh at 5 s that uses the newest status.
     */
    private void scheduleStatusRefresh() {
        handler.removeCallbacks(statusRunnable);
        handler.postDelayed(statusRunnable, 3000);
    }

    /**
     * Copies the latest energy readings into the device record and derives the switch state: a
     * sock1_status of "on", in any case, means on and anything else means off.
     */
    private Runnable statusRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == awsStatus) {
                return;
            }
            robotInfo.getmRobotStatus().setTotal_use_W_h(awsStatus.getTotal_use_W_h());
            robotInfo.getmRobotStatus().setTotal_save_W_h(awsStatus.getTotal_save_W_h());
            robotInfo.getmRobotStatus().setToday_use_W_h(awsStatus.getToday_use_W_h());
            robotInfo.getmRobotStatus().setToday_save_W_h(awsStatus.getToday_save_W_h());
            robotInfo.getmRobotStatus().setVoltage_V(awsStatus.getVoltage_V());
            robotInfo.getmRobotStatus().setCurrent_mA(awsStatus.getCurrent_mA());
            robotInfo.getmRobotStatus().setPower_W(awsStatus.getPower_W());
            robotInfo.getmRobotStatus().setEnergy_info(awsStatus.getEnergy_info());
            boolean isOnOff = awsStatus.getSock1_status().equalsIgnoreCase("on");
            robotInfo.getmRobotStatus().setOn_off(isOnOff);
            powerOn = isOnOff;
            Logger.d("监听到电力统计插座话题开关状态：", powerOn + "");
            updatePowerView(powerOn);
        }
    };

    String thingName = "";
    String regionInfo = "";
    /**
     * Newest matching status event, read by statusRunnable; null until the first event arrives.
     */
    AwsRobotStatus awsStatus;

    /**
     * Sends a working_status change. The reply's state.desired.working_status sets powerOn; if
     * that value is empty the old state is kept, but the views are still redrawn. A failed request
     * or a reply that cannot be parsed leaves the views unchanged.
     */
    private void sendPowerState(HashMap<String, Object> map) {
        TaskRunner.execute(new ResponseCallback<String>() {

            @Override
            public void onSuccess(ResponseBean<String> responseBean) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBean.getObject());
                    String workingStatus = jsonObject.getJSONObject("state").getJSONObject("desired").optString("working_status");
                    if (!TextUtils.isEmpty(workingStatus)) {
                        powerOn = workingStatus.equalsIgnoreCase("on");
                    }
                    updatePowerView(powerOn);
                    updateCountdownVisibility();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ResponseBean<String> responseBean) {

            }

            @Override
            public ResponseBean<String> sendRequest() {
                return RobotCloud.controlDevice(robotInfo.getThing_Name(), map, true);
            }
        });
    }

    int startHour;
    int startMinute;

    /**
     * Does nothing until a delay dialog exists. Formats the start as the hour plus a two-digit
     * minute, so 9 and 5 give "9:05", and stores it in startTime, which handleCountdownState also
     * shows.
     */
    final void updateStartTime(int hour, int minite) {
        if (null == pickerDialog) {
            return;
        }
        String date = hour + ":" + String.format(Locale.getDefault(), "%02d", minite);
        pickerDialog.getTimeButton().setText(String.format(getString(R.string.start_time), date));
        startTime = date;
        startHour = hour;
        startMinute = minite;
    }

    /**
     * Index picked in the delay dialog, used to read delayOptions. The entry at index 0 is 0,
     * which the confirm button treats as no countdown.
     */
    int selectedIndex;
    int[] delayOptions = new int[]{0, 30, 60, 120, 180, 240, 300, 360};

    /**
     * Runs AddCountdownTask through TaskRunner with this activity and the flag passed in.
     */
    final void sendPowerCommand(final boolean isOpen) {
        TaskRunner.execute(new AddCountdownTask(this, isOpen));
    }

    /**
     * Label of the chosen or remaining countdown. The delay dialog sets it and updateCountdownText
     * overwrites it every minute.
     */
    String countdownText;

    /**
     * Records each pick in the delay dialog so the confirm button and the banner can use it.
     */
    class TimePickListener implements DelayPickerDialog.DelayPickListener {
        final SocketMainActivity activity;

        TimePickListener(SocketMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPicked(String text, int index) {
            activity.countdownText = text;
            activity.selectedIndex = index;
        }
    }

    /**
     * With a zero delay selected the dialog just closes. Otherwise a loading dialog appears, the
     * command is sent with the current powerOn, and the power button is swapped for the cancel
     * button. In this class, LoadingDialog.dismiss is called only from queryCountdown's callbacks.
     */
    class ConfirmClickListener implements OnClickListener {
        final SocketMainActivity activity;

        ConfirmClickListener(SocketMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (delayOptions[selectedIndex] == 0) {
                pickerDialog.dismiss();
            } else {
                LoadingDialog.show(activity.thisActivity, R.string.process_loading, true);
                sendPowerCommand(powerOn);
                pickerDialog.getPowerButton().setVisibility(View.GONE);
                pickerDialog.getCancelButton().setVisibility(View.VISIBLE);
            }
        }
    }

    class PickerOpenListener implements OnClickListener {
        final SocketMainActivity activity;
        final int startHour;
        final int startMinute;

        PickerOpenListener(SocketMainActivity activity, int startHour, int startMinute) {
            this.activity = activity;
            this.startHour = startHour;
            this.startMinute = startMinute;
        }

        @Override
        public void onClick(View v) {
            TimePickerDialog timePicker = new TimePickerDialog(activity.thisActivity, new TimePickedListener(this));
            timePicker.setTime(0, startHour, startMinute);
            timePicker.show();
        }
    }

    /**
     * Forwards the picked time to updateStartTime, which relabels the time button and stores the
     * start fields.
     */
    class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
        final PickerOpenListener parent;

        TimePickedListener(PickerOpenListener parent) {
            this.parent = parent;
        }

        @Override
        public void onTimeSet(int id, int hour, int minite) {
            parent.activity.updateStartTime(hour, minite);
        }
    }

    /**
     * The banner shows only for an active countdown that would change the state: one that turns
     * the socket on while it is off, or off while it is on. A countdown to on while the socket is
     * already on hides it.
     */
    final void updateCountdownVisibility() {
        if (countdownOn && !powerOn && countdownActive) {
            bespokeOffText.setVisibility(View.VISIBLE);
        } else if (!countdownOn && powerOn && countdownActive) {
            bespokeOffText.setVisibility(View.VISIBLE);
        } else {
            bespokeOffText.setVisibility(View.GONE);
        }
    }

    String TAG = SocketMainActivity.class.getSimpleName();
    /**
     * What code that marks countdown tick messages on the handler.
     */
    int countdownWhat = 100;
    /**
     * Target state of the current countdown: true switches the socket on when the count ends.
     */
    boolean countdownOn;
    /**
     * True while a countdown from the last query is running or pending; cleared when a count
     * reaches zero.
     */
    boolean countdownActive = false;

    /**
     * Times are minutes since local midnight. An end before the start means the countdown ends the
     * next day: a start of 23:00 (1380) and an end of 00:30 (30) become 1380 and 1470.
     */
    private void scheduleCountdown(int autoTotalMinite, int startTotalMinite) {
        if (autoTotalMinite >= startTotalMinite) {
            startCountdownTimer(autoTotalMinite, startTotalMinite);
        } else {
            // the countdown ends on the next day
            startCountdownTimer(autoTotalMinite + 24 * 60, startTotalMinite);
        }

    }

    /**
     * Compares the start with the current local time. If the start has passed, the remaining
     * minutes are the end minus now: an end of 1470 at 23:40 (1420) leaves 50.
     */
    private void startCountdownTimer(int autoTotalMinite, int startTotalMinite) {
        Calendar instance = Calendar.getInstance();
        int nHour = instance.get(Calendar.HOUR_OF_DAY);//小时
        int nMinuts = instance.get(Calendar.MINUTE);//分钟
        int nTotalMinite = nHour * 60 + nMinuts;
        handleCountdownState(startTotalMinite <= nTotalMinite, autoTotalMinite - nTotalMinite);
        updateCountdownVisibility();
    }

    /**
     * A countdown that has started shows its remaining time now and schedules its first tick a
     * minute later. One that has not started shows its start time with the current countdownText.
     */
    private void handleCountdownState(boolean nStartTime, int diffTime) {
        if (nStartTime) {
            sendCountdownTick(diffTime);
            updateCountdownText(diffTime);
        } else {
            if (countdownOn) {
                bespokeOffText.setText(String.format(getString(R.string.current_count_down_time_2), startTime, countdownText));
            } else {
                bespokeOffText.setText(String.format(getString(R.string.current_count_down_time), startTime, countdownText));
            }
        }
    }

    /**
     * Copies autoIds before the request, because the handler clears the list right after calling
     * this and sendRequest builds the body later. A successful delete reloads the countdown list.
     */
    final void deleteCountdown() {
        final List<String> ids = new ArrayList<>(autoIds);
        TaskRunner.execute(new ResponseCallback<BaseLambdaResultInfo>() {
            @Override
            public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
                queryCountdown();
            }

            @Override
            public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {

            }

            @Override
            public ResponseBean<BaseLambdaResultInfo> sendRequest() {
                DeleteBespokeRequest deleteBespokeRequest = new DeleteBespokeRequest();
                deleteBespokeRequest.setAuto_Id(ids);
                deleteBespokeRequest.setThing_Name(robotInfo.getThing_Name());
                deleteBespokeRequest.setIdentity_Id(robotInfo.getIdentity_Id());
                deleteBespokeRequest.setRoom_Id(robotInfo.getRoom_id());
                deleteBespokeRequest.setFamily_Id(robotInfo.getFamily_id());
                Logger.d("删除已有的倒计时：", GsonUtil.getGson().toJson(deleteBespokeRequest));
                return RobotCloud.deleteCountdown(deleteBespokeRequest);
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the activity. Each tick carries the
     * remaining minutes in arg1. Above zero, it redraws the banner and queues arg1 - 1 for a
     * minute later, so 2 leads to ticks at 1 and then 0. At zero or below, it stops ticking, hides
     * the banner, deletes the countdown on the server, forgets its ids and switches the socket to
     * the state countdownOn names.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != countdownWhat) {
                return;
            }

            int countDownTime = msg.arg1;
            if (countDownTime <= 0) {
                handler.removeMessages(countdownWhat);
                bespokeOffText.setVisibility(View.GONE);
                deleteCountdown();
                autoIds.clear();
                countdownActive = false;
                HashMap<String, Object> hashMap = new HashMap<>();
                if (countdownOn) {
                    hashMap.put("working_status", "on");
                } else {
                    hashMap.put("working_status", "off");
                }
                sendPowerState(hashMap);
                return;
            }
            updateCountdownText(countDownTime);
            sendCountdownTick(msg.arg1 - 1);
        }
    };

    @Override
    protected void onDestroy() {
        // Drops pending ticks and any pending status refresh, which share this handler, so none of
        // them runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Queues one tick carrying the remaining minutes, delivered after 60000 ms (one minute).
     */
    private void sendCountdownTick(int arg1) {
        Message m = handler.obtainMessage();
        m.arg1 = arg1;
        m.what = countdownWhat;
        handler.sendMessageDelayed(m, 60000);
    }

    /**
     * Splits minutes into hours and minutes, so 125 gives 2 and 5. It stores the label in
     * countdownText and picks the banner text by the countdown's target state.
     */
    final void updateCountdownText(int countDownTime) {
        int CDhour = countDownTime / 60;
        int CDMinite = countDownTime % 60;
        countdownText = String.format(getString(R.string.count_down_time_hour), CDhour) + String.format(Locale.getDefault(), getString(R.string.count_down_time_minute), CDMinite);
        if (countdownOn) {
            bespokeOffText.setText(String.format(getString(R.string.count_down_time_2), countdownText));
        } else {
            bespokeOffText.setText(String.format(getString(R.string.count_down_time), countdownText));
        }
    }

    /**
     * Reloads all countdowns for this device. On success it clears the stored ids and every
     * pending handler message and callback. Then, for each entry, it sets countdownOn from the
     * entry's desired working_status, marks a countdown active, schedules it and records its id.
     * An empty list schedules nothing and leaves both flags as they were. Either outcome dismisses
     * the loading dialog, and a success also closes the delay dialog.
     */
    final void queryCountdown() {

        TaskRunner.execute(new ResponseCallback<QueryCountdownResult>() {

            @Override
            public void onFail(ResponseBean<QueryCountdownResult> responseBean) {
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseBean<QueryCountdownResult> result) {
                LoadingDialog.dismiss();
                autoIds.clear();
                handler.removeCallbacksAndMessages(null);
                for (CountdownAutoBean data : result.getObject().getAuto()) {
                    if (data.getThing_Shadow().getState().getDesired().getWorking_status().equalsIgnoreCase("on")) {
                        Logger.d(TAG, "有开启倒计时");
                        countdownOn = true;
                        countdownActive = true;
                        applyCountdownBean(data);
                    } else {
                        Logger.d(TAG, "有关闭倒计时");
                        countdownOn = false;
                        countdownActive = true;
                        applyCountdownBean(data);
                    }
                    autoIds.add(data.getAuto_Id());
                }
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }
            }

            @Override
            public ResponseBean<QueryCountdownResult> sendRequest() {
                QueryBespokeRequest queryBespokeRequest = new QueryBespokeRequest();
                queryBespokeRequest.setThing_Name(robotInfo.getThing_Name());
                queryBespokeRequest.setIdentity_Id(robotInfo.getIdentity_Id());
                queryBespokeRequest.setRoom_Id(robotInfo.getRoom_id());
                queryBespokeRequest.setFamily_Id(robotInfo.getFamily_id());
                return RobotCloud.queryCountdownByThing(queryBespokeRequest);
            }
        });

    }

    /**
     * Server ids of the countdowns from the last query, sent by deleteCountdown.
     */
    List<String> autoIds = new ArrayList<>();
    /**
     * Local start time of the countdown as "H:mm", written by updateStartTime and
     * applyCountdownBean.
     */
    private String startTime;

    /**
     * Converts one countdown from server time to local time and schedules it. The local startHour
     * and startMinute shadow the fields of the same names, so those fields are not changed here.
     */
    private void applyCountdownBean(CountdownAutoBean data) {
        int startHour;
        int startMinute;
        Integer startHourLocal;
        // Start_Time is split on ':' into hour and minute; a missing part or a non-number ends the
        // method without scheduling anything.
        String[] startTimeArr = data.getStart_Time().split(":");
        try {
            startHourLocal = Integer.valueOf(startTimeArr[0]);
            Integer startMinuteLocal = Integer.valueOf(startTimeArr[1]);
            // Shifts the start from the server zone's offset to the device's offset.
            int[] start = TimeUtils.convertTime(startHourLocal, startMinuteLocal, TimeUtils.getZoneOffset(TimeUtils.getServerTimeZone()), TimeUtils.getLocalZoneOffset());
            startHour = start[0];
            startMinute = start[1];
            startTime = startHour + ":" + String.format(Locale.getDefault(), "%02d", startMinute);
            Logger.d(TAG, "初始化得到的时间：" + startHourLocal + "---" + startMinuteLocal + "---" + startTime);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        int[] times = TimeUtils.convertTime(data.getAuto_Hour(), data.getAuto_Minute(), TimeUtils.getZoneOffset(TimeUtils.getServerTimeZone()), TimeUtils.getLocalZoneOffset());
        // The repeat flag is converted using the third value returned by convertTime, and the
        // result is only logged.
        String data_offWeekClock = TimeUtils.convertRepeatFlag(data.getRepeat_Flag(), times[2]);
        // Both times become minutes since local midnight for scheduleCountdown.
        int autoTotalMinite = times[0] * 60 + times[1];
        int startTotalMinite = startHour * 60 + startMinute;
        scheduleCountdown(autoTotalMinite, startTotalMinite);
        Logger.d("预约周 ", data_offWeekClock);
    }


}
