/*
 * Screen that controls a colour lamp: it loads the device from an intent extra, shows on/off
 * panels and a colour picker, and sends power and colour commands as background tasks. For non-AWS
 * devices one Handler runs a poll loop while resumed: scheduleRefresh, then LampRefreshTask, then
 * LampRefreshCallback, then scheduleRefresh again. For AWS devices an 8109 event posts
 * hideControlsRunnable instead. Every schedule call first clears all Handler callbacks, so only
 * one pending runnable exists at a time. lastCommandTime, shared with the callback, suppresses
 * redraws for refreshIntervalMs after each command.
 */
package com.soltavan.roundball.activity.simple;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.activity.robot.DeviceBespokeActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import com.soltavan.roundball.view.LampView;
import com.soltavan.roundball.view.color.ColorController;
import com.soltavan.roundball.view.color.ColorPickerView;
import com.soltavan.roundball.view.color.ValueView;

import java.util.List;

import lib.app.base.task.TaskExecutor;
import app.core.base.util.ActivityNavigator;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.robot.core.util.StatusBarHelper;
import app.aws.AwsServiceManager;

public class LampRobotActivity extends BaseActivity
        implements View.OnClickListener, ColorController.ColorChangeListener {

    /**
     * Single main-thread Handler shared by the poll loop and hideControlsRunnable;
     * removeCallbacksAndMessages(null) on it cancels both.
     */
    private Handler handler = new Handler();
    /**
     * Stamped by sendLampCommand; LampRefreshCallback does not redraw until refreshIntervalMs has
     * passed since this time.
     */
    long lastCommandTime = 0;
    /**
     * Serves as both the poll period and the redraw quiet period after a command, in milliseconds.
     */
    long refreshIntervalMs = 5000;
    /**
     * Base colour for each channel, indexed like lampColors; selectColorChannel loads one into the
     * picker before applying the channel's brightness.
     */
    int[] presetColors = new int[]{
            Color.WHITE, Color.RED, Color.GREEN, Color.BLUE
    };
    // stores the lamp colors.
    // order is: [white, red, green, blue]
    private int[] lampColors = new int[4];
    private LampView lampView;
    private View openButton, closeButton;
    private View colorPanel, lampOffPanel;

    private ColorPickerView colorPicker;
    private ValueView valueView;
    // 灯的四个颜色
    private ImageView whiteButton, redButton, greenButton, blueButton;
    // 点击了那个灯
    ImageView selectedChannelView;

    private View bespokeOpenButton, bespokeCloseButton;

    /**
     * Shared state behind both colorPicker and valueView; this activity registers as its listener
     * in initViews.
     */
    ColorController colorPickerState = new ColorController();

    RobotInfo robotInfo;
    String jid;
    //    判断是否是打开或关闭状态
    boolean isOn = false;
    //    aws 设备
    boolean isAwsRobot = false;
    AWSIotDataClient iotClient;


    /**
     * Cancels every pending Handler task, including the poll loop, and runs hideControlsRunnable
     * after 3000 ms; reached from a matching AWS status event.
     */
    private void scheduleStatusRefresh() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(hideControlsRunnable, 3000);
    }

    private Runnable hideControlsRunnable = new LampStatusRefresher(this);

    /**
     * 控制各个灯的颜色状态
     */
    private View.OnClickListener channelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == whiteButton) {
                selectColorChannel(whiteButton, presetColors[0], lampColors[0]);
            } else if (view == redButton) {
                selectColorChannel(redButton, presetColors[1], lampColors[1]);
            } else if (view == greenButton) {
                selectColorChannel(greenButton, presetColors[2], lampColors[2]);
            } else if (view == blueButton) {
                selectColorChannel(blueButton, presetColors[3], lampColors[3]);
            }
        }
    };

    // 刷新状态
    private Runnable statusRefreshRunnable = new LampRefreshTask(this);

    public LampRobotActivity() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any pending poll or status runnable so nothing fires in the background; onResume
        // restarts polling.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("是否定时加载状态", isAwsRobot + "");
        // Only non-AWS devices poll, and a delay of 0 fetches status as soon as the screen
        // resumes.
        if (!isAwsRobot) {
            scheduleRefresh(false);
        }
    }

    public void onEventMainThread(EventBean event) {
        // 2104 carries the list of current JIDs; the screen closes when this JID is absent, which
        // includes an empty list.
        if (2104 == event.getWhat()) {
            List<String> jids = (List<String>) event.getObj();
            boolean isurl = false;
            for (String id : jids) {
                isurl |= id.equals(jid);
            }
            if (!isurl) {
                finish();
            }
        } else if (2105 == event.getWhat()) {
            if (jid != null && jid.equals(event.getObj())) {
                finish();
            }
        } else if (8109 == event.getWhat()) {
            Logger.d("灯的话题", "已接受");
            AwsRobotStatus robot = (AwsRobotStatus) event.getObj();
            if (robotInfo.getThing_Name().equalsIgnoreCase(robot.getThing_Name())) {
                scheduleStatusRefresh();
            }
        }
    }

    @Override
    protected void bindListeners() {
        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        bespokeOpenButton.setOnClickListener(this);
        bespokeCloseButton.setOnClickListener(this);

        whiteButton.setOnClickListener(channelClickListener);
        redButton.setOnClickListener(channelClickListener);
        greenButton.setOnClickListener(channelClickListener);
        blueButton.setOnClickListener(channelClickListener);
    }

    @Override
    protected void setupContent() {
        // Without the device extra there is nothing to control, so the activity finishes and
        // returns before any field is read.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
            return;
        }
        robotInfo = getIntent().getParcelableExtra("intent_bean");
        jid = robotInfo.getContact().getJID();
        isAwsRobot = robotInfo.getIsAwsRobot();
        StatusBarHelper.WindowInsets ws = statusBar.getInsets();
        statusBar.setStatusBarColor(R.color.colorPrimaryDarkTrans);
        statusBar.setTintEnabled(false);
        View contentView = findViewById(android.R.id.content);

        if (contentView != null) {
            // Pads the right and bottom edges by the system insets; the top inset is handed to the
            // title view below.
            contentView.setPadding(0, 0, ws.getRightInset(), ws.getBottomInset());
        }
        titleView.setTopInset(ws.getTopInset(), R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtnImg(R.drawable.img_title_back2);
        titleView.setBackBtn(R.string.back);
        // The two scheduling buttons are made visible only when RobotUtil.supportsBespoke accepts
        // this device.
        if (RobotUtil.supportsBespoke(robotInfo)) {
            bespokeOpenButton.setVisibility(View.VISIBLE);
            bespokeCloseButton.setVisibility(View.VISIBLE);
        }
        if (isAwsRobot) {
            fetchIdentity();
        }
        // Full update, so lampColors and the channel selection start from the status carried in
        // the intent.
        updateViews(true);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.lamp_txt_open:
                // Shows the colour panel and sends power on with the last known four channel
                // values.
                lampOffPanel.setVisibility(View.INVISIBLE);
                colorPanel.setVisibility(View.VISIBLE);
                isOn = true;
                sendLampCommand(true, lampColors[0], lampColors[1], lampColors[2], lampColors[3]);
                break;
            case R.id.lamp_ll_close:
                lampOffPanel.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.INVISIBLE);
                isOn = false;
                sendLampCommand(false, lampColors[0], lampColors[1], lampColors[2], lampColors[3]);
                break;
            // Both scheduling buttons open the same screen, passing the device under the same
            // extra key.
            case R.id.lamp_bespoke_open:
            case R.id.lamp_bespoke_close:
                bundle = new Bundle();
                bundle.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.startActivity(thisActivity, DeviceBespokeActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_simple_lamp;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    public void fetchIdentity() {
        // Called only from setupContent, and only when the device is AWS.
        iotClient = AwsServiceManager.getInstance().getIotDataClient();
    }

    public void refreshStatus() {
        // Runs one poll on the task executor; LampRefreshCallback queues the next poll when it
        // finishes.
        TaskExecutor.execute(new LampRefreshCallback(this));
    }

    final void scheduleRefresh(boolean delayed) {
        // Does nothing unless resumed, which ends the loop once the screen pauses. With delayed
        // false (onResume) the poll runs at once; with true (after each result) it waits
        // refreshIntervalMs, 5000 ms.
        if (resumed) {
            handler.removeCallbacksAndMessages(null);
            long refreshDelayMs = delayed ? refreshIntervalMs : 0;
            handler.postDelayed(statusRefreshRunnable, refreshDelayMs);
        }
    }

    /**
     * Draws the on/off state from robotInfo's status; with fullUpdate it also reloads lampColors
     * and picks the channel or mixed colour to show. A null status disables the open button and
     * shows the off panel.
     */
    public void updateViews(boolean fullUpdate) {
        RobotStatus status = robotInfo.getmRobotStatus();
        openButton.setEnabled(status != null);
        if (null != status) {
            isOn = status.isOn_off();
            lampOffPanel.setVisibility(isOn ? View.INVISIBLE : View.VISIBLE);
            colorPanel.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
            if (!fullUpdate) {
                return;
            }
            lampColors[0] = status.getLampColor(0);
            lampColors[1] = status.getLampColor(1);
            lampColors[2] = status.getLampColor(2);
            lampColors[3] = status.getLampColor(3);

            // When at most one RGB slot is non-zero, that channel's button is selected with its
            // value as brightness. For example, [0, 200, 0, 0] selects red at 200/255 ≈ 0.78, and
            // all RGB zero selects white with the white value.
            if (lampColors[1] == 0 && lampColors[2] == 0 && lampColors[3] == 0) {
                selectColorChannel(whiteButton, presetColors[0], lampColors[0]);
                return;
            }
            if (lampColors[1] != 0 && lampColors[2] == 0 && lampColors[3] == 0) {
                selectColorChannel(redButton, presetColors[1], lampColors[1]);
                return;
            }
            if (lampColors[2] != 0 && lampColors[1] == 0 && lampColors[3] == 0) {
                selectColorChannel(greenButton, presetColors[2], lampColors[2]);
                return;
            }
            if (lampColors[3] != 0 && lampColors[1] == 0 && lampColors[2] == 0) {
                selectColorChannel(blueButton, presetColors[3], lampColors[3]);
                return;
            }

            // Reached when two or more RGB slots are non-zero; they are shown as one opaque colour
            // (r=255, g=128, b=0 gives orange), and no channel button stays selected.
            int color = Color.argb(0xFF, lampColors[1], lampColors[2], lampColors[3]);
            colorPickerState.setColor(color, this);
            lampView.setColor(color);
            if (selectedChannelView != null) {
                selectedChannelView.setEnabled(true);
            }
            selectedChannelView = null;
        } else {
            isOn = false;
            lampOffPanel.setVisibility(isOn ? View.INVISIBLE : View.VISIBLE);
            colorPanel.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void initViews() {
        openButton = findViewById(R.id.lamp_txt_open);
        closeButton = findViewById(R.id.lamp_ll_close);
        colorPanel = findViewById(R.id.lamp_ll_color);
        lampOffPanel = findViewById(R.id.lamp_ll_open);
        bespokeOpenButton = findViewById(R.id.lamp_bespoke_open);
        bespokeCloseButton = findViewById(R.id.lamp_bespoke_close);

        lampView = findViewById(R.id.lamp_view_lamp);
        // White starts selected, so the first channel click has a previous button to re-enable.
        selectedChannelView = whiteButton = findViewById(R.id.lamp_view_w);
        redButton = findViewById(R.id.lamp_view_r);
        greenButton = findViewById(R.id.lamp_view_g);
        blueButton = findViewById(R.id.lamp_view_b);

        colorPicker = findViewById(R.id.lamp_colorPickerView);
        valueView = findViewById(R.id.lamp_valueView);


        // The picker and the value view share colorPickerState, so a drag on either reaches
        // onColorChanged here.
        colorPicker.setController(colorPickerState);
        valueView.setController(colorPickerState);
        colorPickerState.addListener(this);
    }

    // 点击关闭或者打开
    private void sendLampCommand(boolean power, int a, int r, int g, int b) {
        // Stamped before sending, so the refresh callback does not redraw over the user's change
        // for refreshIntervalMs.
        lastCommandTime = System.currentTimeMillis();
        TaskExecutor.execute(new LampStateRequest(this, a, b, r, g, power));
    }

    private void selectColorChannel(ImageView channelImageView, int channelColor, int channelValue) {
        // Re-enables the previous button, since the disabled state marks the active channel.
        if (selectedChannelView != null) {
            selectedChannelView.setEnabled(true);
        }
        selectedChannelView = channelImageView;
        selectedChannelView.setEnabled(false);
        colorPickerState.setColor(channelColor, this);
        // Converts the stored 0–255 value to the picker's 0–1 brightness; for example, 128 becomes
        // about 0.502.
        colorPickerState.setValue(channelValue / 255.0f, this, -1);
        lampView.setColor(colorPickerState.getColor());
    }

    @Override
    public void onColorChanged(ColorController colorController, int type, int action) {
        lampView.setColor(colorController.getColor());
        // Only type 1 changes become lamp commands; any other change updates the preview alone.
        if (1 == type) {
            // With white selected and action 1, the brightness becomes the white value (0.5 × 255
            // = 127.5, truncated to 127), and the RGB slots are zeroed.
            if (1 == action && selectedChannelView == whiteButton) {
                // 白光模式：只保留白色亮度
                lampColors[0] = (int) (colorController.getValue() * 255.0f);
                lampColors[1] = lampColors[2] = lampColors[3] = 0;
                Logger.d("白模式：", lampColors[1] + "---" + lampColors[2] + "---" + lampColors[3] + "---" + lampColors[0] + "----" + colorController.getValue());
            } else {
                // Action 0 switches to free RGB colour and clears the channel selection; the
                // colour's components fill slots 1–3, and white is set to 0.
                if (0 == action && null != selectedChannelView) {
                    selectedChannelView.setEnabled(true);
                    selectedChannelView = null;
                }
                int color = colorController.getColor();
                lampColors[0] = 0;
                lampColors[1] = Color.red(color);
                lampColors[2] = Color.green(color);
                lampColors[3] = Color.blue(color);
                Logger.d("其他模式：", lampColors[1] + "---" + lampColors[2] + "---" + lampColors[3] + "---" + lampColors[0] + "----" + color);
            }
            // Every type 1 change sends a power-on command with the new four values.
            sendLampCommand(true, lampColors[0], lampColors[1], lampColors[2], lampColors[3]);
        }
    }


}
