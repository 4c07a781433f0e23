/*
 * Shows one device's room temperature, target temperature and power switch, taken from the
 * RobotInfo in the "intent_bean" extra, and lets the user edit the target. Tapping either
 * temperature enters an edit mode: the second title bar replaces the first, the display views
 * hide, and the adjust views appear, where plus and minus move targetTemp by 0.5. The power switch
 * sends the opposite of isOn through a task on TaskRunner. isOn itself only changes through
 * setPowerState or setup. A status event 8109 for this device clears the handler and posts
 * refreshRunnable 3 s later, so a burst of events gives one refresh.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import com.soltavan.roundball.view.TitleView;

import app.task.TaskRunner;
import app.core.base.util.Logger;

public class TemperaRobotActivity extends BaseActivity implements View.OnClickListener {


    private TextView currentTempText, addButton, subtractButton, switchText;

    /**
     * desireText shows the target temperature, or "OFF" when the device is off. adjustText shows
     * the value being edited in edit mode.
     */
    TextView desireText, adjustText;

    /**
     * Second copy of the room temperature. It is visible only in edit mode, because
     * setViewsVisibility gives it the edit state.
     */
    private TextView currentTempText2;

    private RelativeLayout adjustLayout;


    /**
     * Click target for the power toggle. It is hidden in edit mode together with the other display
     * views.
     */
    private RelativeLayout switchLayout;

    /**
     * Edit-mode title bar with cancel and complete buttons. setTitleMode keeps exactly one of
     * titleView and titleView9 visible.
     */
    private TitleView titleView9;

    /**
     * Chooses whether a switch click sends "off" or "on". It mirrors the selected state of
     * switchText.
     */
    private boolean isOn = false;

    RobotInfo robotInfo;

    /**
     * Both the handler and the runnable are built at construction, before any event can arrive.
     * This means onEventMainThread never sees them as null.
     */
    private Handler handler = new ToastMessageHandler(this);

    private Runnable refreshRunnable = new RobotStatusRunnable(this);

    @Override
    protected void initViews() {
        currentTempText = (TextView) findViewById(R.id.temper_current);
        currentTempText2 = (TextView) findViewById(R.id.temper_current_2);

        adjustText = (TextView) findViewById(R.id.temper_adjust);
        addButton = (TextView) findViewById(R.id.temper_adjust_add);
        subtractButton = (TextView) findViewById(R.id.temper_adjust_subtract);
        desireText = (TextView) findViewById(R.id.temper_desire);
        adjustLayout = (RelativeLayout) findViewById(R.id.temper_adjust_rl);
        switchLayout = (RelativeLayout) findViewById(R.id.temper_switch);
        switchText = (TextView) findViewById(R.id.temper_switch_text);


        titleView9 = (TitleView) findViewById(R.id.view_title_2);

    }

    /**
     * titleView comes from BaseActivity. The screen always starts in info mode, so the edit bar is
     * hidden until a temperature is tapped.
     */
    private void initTitleBar() {
        titleView.setTitleBackground(R.color.white, false);
        titleView.setTitle(getString(R.string.tempera_controller));
        titleView.setTitleColor(R.color.black);

        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back_2);
        titleView.setRightImgBtn(R.drawable.select_robot_more, menuListener);

        titleView9.setTitleColor(R.color.black);
        titleView9.setTitleBackground(R.color.white, false);
        titleView9.setTitle(getString(R.string.tempera_controller));
        titleView9.setLeftTxtBtn(getString(R.string.cancel), cancelListener);
        titleView9.setLeftTxtColor(getResources().getColor(R.color.black));
        titleView9.setRightTxtBtn(getString(R.string.complete), completeListener, getResources().getColor(R.color.black));

        setTitleMode(true);
    }

    final void setTitleMode(boolean isInfoMode) {
        if (isInfoMode) {
            titleView.setVisibility(View.VISIBLE);
            titleView9.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.GONE);
            titleView9.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        // When the extra is missing, finishing is requested, but a layout id is still returned in
        // both branches so the base class has something to inflate.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
            return R.layout.activity_tempera_robot;
        } else {
            return R.layout.activity_tempera_robot;
        }
    }

    /**
     * Both start from the device's set temperature in setupContent. targetTemp is what plus and
     * minus change; lastSetTemp keeps the value the edit started from.
     */
    double targetTemp = 0, lastSetTemp;


    @Override
    protected void setupContent() {
        initTitleBar();

        robotInfo = getIntent().getParcelableExtra("intent_bean");
        RobotStatus robotStatus = robotInfo.getmRobotStatus();

        double temper_num1 = robotStatus.getAir_tem();
        double temper_num2 = robotStatus.getSet_tem();
        boolean temp_Status = robotStatus.isOn_off();

        adjustLayout.setVisibility(View.GONE);
        isOn = temp_Status;
        targetTemp = temper_num2;
        lastSetTemp = targetTemp;
        // When the device is off, the target label reads "OFF". adjustText still gets the set
        // temperature, so an edit starts from the device's value rather than zero.
        if (isOn) {
            showTemp(desireText, temper_num2);
            showTemp(adjustText, temper_num2);
        } else {
            desireText.setText("OFF");
            showTemp(adjustText, temper_num2);
        }


        // 设置室温
        showAirTemp(temper_num1);

        // Syncs the switch's selected look with the power flag read from the status.
        setPowerState(isOn);

    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Either temperature label enters edit mode. adjustText is reset to targetTemp so it
            // shows the current working value.
            case R.id.temper_current:
            case R.id.temper_desire:
                setTitleMode(false);
                showTemp(adjustText, targetTemp);
                setViewsVisibility(View.GONE, View.VISIBLE);
                break;
            case R.id.temper_adjust_add:
                // Steps are exactly 0.5, so the fraction stays .0 or .5. For example, 22.0 becomes
                // 22.5, which showTemp renders with the half-degree format.
                targetTemp = targetTemp + 0.5;

                showTemp(adjustText, targetTemp);
                break;

            case R.id.temper_adjust_subtract:
                targetTemp = targetTemp - 0.5;
                showTemp(adjustText, targetTemp);
                break;
            case R.id.temper_switch:

                // isOn is not flipped here. The switch look only changes when setPowerState is
                // called.
                if (isOn) {
                    sendPowerCommand("off", true);
                } else {
                    sendPowerCommand("on", true);
                }
                break;
        }

    }

    /**
     * Event-bus callback on the main thread. Events for other thing names are ignored; names are
     * compared case-insensitively. Removing every callback and message first makes this a
     * debounce: events at 0 s and 1 s leave a single refresh at 4 s. It also drops any other
     * message queued on this handler.
     */
    public void onEventMainThread(EventBean o) {
        if (8109 == o.getWhat()) {
            Logger.d("温控器的话题", "已接受");
            AwsRobotStatus awsRobotStatus = (AwsRobotStatus) o.getObj();
            if (!robotInfo.getThing_Name().equalsIgnoreCase(awsRobotStatus.getThing_Name())) {
                return;
            } else {
                handler.removeCallbacksAndMessages(null);//移除所有消息
                handler.postDelayed(refreshRunnable, 3000);
            }
        }
    }

    @Override
    protected void bindListeners() {
        // The click goes on the whole switch layout, not on switchText.
        switchLayout.setOnClickListener(this);
        desireText.setOnClickListener(this);
        currentTempText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        subtractButton.setOnClickListener(this);
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    /**
     * Stores the flag as well as the selected state, so the next switch click sends the opposite
     * command.
     */
    final void setPowerState(boolean isOn) {
        this.switchText.setSelected(isOn);

        this.isOn = isOn;

    }

    /**
     * Appends the double to an empty string, so 23.5 is written as "23.5" and 23 as "23.0". Both
     * room-temperature labels get the same text.
     */
    void showAirTemp(double temp) {
        currentTempText.setText(String.format(thisActivity.getResources().getString(R.string.temper_num), temp + ""));
        this.currentTempText2.setText(String.format(thisActivity.getResources().getString(R.string.temper_num), temp + ""));

    }

    /**
     * Splits the Java text of the double at the dot. For example, 22.5 gives "22" and "5", which
     * selects the temper_point format with "22". 22.0 gives "22" and "0", which selects
     * temper_num. A fraction like .25 does not start with 5, so 22.25 shows as plain 22.
     */
    void showTemp(TextView tv, double temp) {
        String[] array = String.valueOf(temp).split("\\.");
        String desireTemper = array[0];
        String point = array[1];
        if (desireTemper == null) {
            tv.setText("0");
            return;
        }
        // 小数部分为 .5 时按半度格式显示
        if (point != null && point.startsWith("5")) {
            tv.setText(String.format(thisActivity.getResources()
                    .getString(R.string.temper_point), desireTemper));
        } else {
            tv.setText(String.format(thisActivity.getResources()
                    .getString(R.string.temper_num), desireTemper));
        }
    }

    /**
     * The first argument applies to the display views and the second to the edit views. Entering
     * edit mode passes GONE then VISIBLE.
     */
    void setViewsVisibility(int fontState, int editState) {
        desireText.setVisibility(fontState);
        currentTempText.setVisibility(fontState);
        switchLayout.setVisibility(fontState);

        adjustLayout.setVisibility(editState);
        currentTempText2.setVisibility(editState);

    }

    /**
     * The task is handed to TaskRunner and no result comes back here. The boolean is passed
     * straight to the task.
     */
    private void sendPowerCommand(String action, boolean redirectIfFail) {
        TaskRunner.execute(new PowerStateTask(this, action, redirectIfFail));
    }

    void sendTempCommand(double temper, boolean redirectIfFail) {
        TaskRunner.execute(new SetTemperatureRequest(this, temper, redirectIfFail));
    }

    /**
     * These listeners are field initializers, so they exist before initTitleBar attaches them to
     * the two title bars.
     */
    private View.OnClickListener cancelListener = new ModeClickListener(this);

    private View.OnClickListener completeListener = new LoadingClickListener(this);

    private View.OnClickListener menuListener = new DetailClickListener(this);
}
