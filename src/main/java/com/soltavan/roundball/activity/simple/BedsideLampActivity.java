/*
 * Shows and controls a lamp robot with three lights: a background RGB lamp, a bedside lamp and a
 * night lamp. setupContent reads the RobotInfo from the intent. applyRobotStatus then copies its
 * RobotStatus into the switches, the color picker and the two SVBar sliders, and updateLampViews
 * works out enabled states and icons from those switches. Each user action clears the shared
 * pendingParams map, fills it with the keys of one command and queues a ControlSendTask on
 * TaskRunner. Status events for the same thing name trigger a refresh that is collapsed and
 * delayed through the main-thread Handler.
 */
package com.soltavan.roundball.activity.simple;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import com.soltavan.roundball.view.QwSwitchBtn;
import com.soltavan.roundball.view.colorpicker.ColorPicker;
import com.soltavan.roundball.view.colorpicker.PositionChangerListener;
import com.soltavan.roundball.view.colorpicker.SVBar;

import app.task.TaskRunner;
import app.core.base.util.Logger;

import java.util.HashMap;

public class BedsideLampActivity extends BaseActivity implements QwSwitchBtn.OnCheckedChangeListener, ColorPicker.OnColorSelectedListener, PositionChangerListener, QwSwitchBtn.OnCheckedFlipListener {

    /**
     * Set once in setupContent from the intent extra; the status mapping and the event filter both
     * read it.
     */
    RobotInfo robotInfo;
    String jid;
    private QwSwitchBtn nightLampSwitch;
    private QwSwitchBtn bgLampSwitch;
    private QwSwitchBtn bedLampSwitch;
    private View colorView;
    private QwSwitchBtn swingModeSwitch;
    private View controlModeView;
    private SVBar brightnessBar;
    private SVBar saturationBar;
    private QwSwitchBtn musicSwitch;
    private ImageView stateIcon;//灯的状态图标
    private ImageView brightnessIcon;//亮度图标
    private ImageView saturationIcon;//饱和度图标
    private ImageView bgLampIcon;//背景灯图标
    private ImageView bedLampIcon;//床头灯图标
    private ImageView nightLampIcon;//小夜灯图标
    private ColorPicker colorPicker;


    /**
     * Keys of the next control command, shared by every sender. Each sender clears it before
     * adding keys, so a command holds only the keys of the current action.
     */
    HashMap<String, Object> pendingParams = new HashMap<>();
    private int lampMode;//灯灭状态（0床头灯，1小夜灯）
    /**
     * Both values are fractions: saturation is the device value divided by 100 and brightness the
     * device value divided by 99, as set in applyRobotStatus and the slider callbacks.
     */
    private float saturation;//饱和度数值
    private float brightness;//亮度数值
    /**
     * Runs for every posted event; only what 8109 carries as an AwsRobotStatus is handled here.
     */
    public void onEventMainThread(EventBean bean) {
        if (8109 == bean.getWhat()) {
            AwsRobotStatus status = (AwsRobotStatus) bean.getObj();
            // Case-insensitive match, so a status for any other robot is ignored.
            if(robotInfo.getThing_Name().equalsIgnoreCase(status.getThing_Name())) {
                scheduleStatusRefresh();
            }
        }
    }

    /**
     * Starts at 0, so the first scheduled refresh runs at once: current time minus 0 is far above
     * 3000 ms.
     */
    long lastRefreshTime = 0;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity.
     */
    private Handler handler = new Handler();
    private Runnable refreshTask = new LampStatusRefreshRunnable(this);

    private void scheduleStatusRefresh() {
            // Cancels any refresh still pending, so a burst of status events ends in a single run
            // of refreshTask.
            handler.removeCallbacksAndMessages(null);
            // Delay is 0 when more than 3 s have passed since lastRefreshTime, otherwise a full
            // 3000 ms; for example, 1 s after the last refresh the next run waits 3 s, not 2.
            handler.postDelayed(refreshTask, System.currentTimeMillis() - lastRefreshTime > 3 * 1000 ? 0 : 3 * 1000);
    }

    final void applyRobotStatus()
    {
       RobotStatus robotStatus =  robotInfo.getmRobotStatus();
        // Without a status nothing is applied, and the views keep their layout defaults.
        if (robotStatus== null)
            return;
//        获取robotInfo所存在的三种颜色
        int red = robotStatus.getBed_red_value();
        int green = robotStatus.getBed_greed_value();
        int blue = robotStatus.getBed_blue_value();
        Logger.d("robotInfo颜色数据:","bed_red_value:"+red+"\n"+"bed_greed_value:"+green+"\n"+"bed_blue_value:"+blue);
        // Color.rgb builds an opaque color from the three 0..255 components, and the picker shows
        // it.
        colorPicker.setColor(Color.rgb(red,green,blue));
//        获取音乐模式的状态
        String mode = robotStatus.getRgb_mode();
        // A single rgb_mode string drives both mode switches: "rgb_8_cycle" checks music,
        // "rgb_8_jump" checks swing, and any other value such as "rgb_stop" leaves both unchecked.
        // The string must be non-null because equalsIgnoreCase is called on it.
        boolean music = mode.equalsIgnoreCase("rgb_8_cycle");
        musicSwitch.setChecked(music);
//        获取炫酷模式的状态
        boolean swingMode = mode.equalsIgnoreCase("rgb_8_jump");
        swingModeSwitch.setChecked(swingMode);

//        获取背景灯的状态
        String rgb_state = robotStatus.getRgb_light_status();
        // Only "on", in any case, counts as lit; every other value unchecks the switch.
        boolean bgLamp = rgb_state.equalsIgnoreCase("on");
        bgLampSwitch.setChecked(bgLamp);

//        获取床头灯的状态
        String on = robotStatus.getMain_light_status();
        boolean bedLamp = on.equalsIgnoreCase("on");
        bedLampSwitch.setChecked(bedLamp);

        String night_on = robotStatus.getNight_light_status();
        boolean nightLamp = night_on.equalsIgnoreCase("on");
//        获取小夜灯的状态
        nightLampSwitch.setChecked(nightLamp);

        int bed_brightness = robotStatus.getBed_brightness();
        Logger.d("robotInfo亮度:"," "+robotStatus.getBed_brightness());
        int bed_saturation = robotStatus.getBed_saturation();
        Logger.d("robotInfo饱和度:"," "+robotStatus.getBed_saturation());
        // Maps device ranges to 0..1: a saturation of 50 gives 0.5 and a brightness of 99 gives
        // 1.0, matching the ×100 and ×99 scaling in the slider callbacks.
        saturation = bed_saturation/100f;
        brightness = bed_brightness/99f;
        brightnessBar.setSaturation(brightness);
        saturationBar.setSaturation(saturation);
        // The preview keeps the fixed hue of blendColor and takes only brightness and saturation
        // from the device.
        int blendColor = blendColor(brightness,saturation);
        colorView.setBackgroundColor(blendColor);
        // Called last because it reads the switch states set just above.
        updateLampViews();

    }

    @Override
    protected void initViews() {
        colorPicker = (ColorPicker)findViewById(R.id.color_picker);
        stateIcon = (ImageView)findViewById(R.id.iv_state);
        brightnessIcon = (ImageView)findViewById(R.id.iv_brightness);
        saturationIcon = (ImageView)findViewById(R.id.iv_saturation);
        bgLampIcon = (ImageView)findViewById(R.id.iv_bg_lamp);
        bedLampIcon = (ImageView)findViewById(R.id.iv_bed_lamp);
       nightLampIcon = (ImageView)findViewById(R.id.iv_night_lamp);
        musicSwitch = (QwSwitchBtn) findViewById(R.id.qs_music);//音乐模式开关
        swingModeSwitch = (QwSwitchBtn) findViewById(R.id.qs_swing_mode);//炫酷模式开关
        bedLampSwitch = (QwSwitchBtn) findViewById(R.id.qs_bed_lamp);//床头灯开关
        bgLampSwitch = (QwSwitchBtn) findViewById(R.id.qs_bg_lamp);//背景灯开关
        nightLampSwitch = (QwSwitchBtn) findViewById(R.id.qs_night_lamp);//小夜灯开关
        brightnessBar = (SVBar) findViewById(R.id.svbar_adjust_brightness);//调节亮度的滑动条
        saturationBar = (SVBar) findViewById(R.id.opacitybar_saturation);//调节饱和度的滑动条
        controlModeView = findViewById(R.id.ll_ctrl_mode);//控制模式的视图
        colorView = findViewById(R.id.color_view);//显示颜色的视图
    }

    /**
     * Recomputes all dependent views from the current switch states. The background switch governs
     * the color picker and mode controls, and the bedside switch governs both sliders. The lamp
     * icons follow their own switches.
     */
    private void updateLampViews() {
        colorPicker.setAlpha(bgLampSwitch.isChecked() ?  1f:0.5f);//背景灯开关开着，alpha值为1，关着为0.5
        colorPicker.setColorPointerVisible(bgLampSwitch.isChecked() ? View.VISIBLE : View.GONE);
        controlModeView.setVisibility(bgLampSwitch.isChecked() ? View.VISIBLE : View.INVISIBLE);//控制模式的视图显示与背景灯开关相关，开着可见，关着隐藏
        bgLampIcon.setImageResource(bgLampSwitch.isChecked() ? R.drawable.img_bg_lamp_light : R.drawable.img_bg_lamp_gray);
        colorPicker.setPickerEnable(bgLampSwitch.isChecked());//颜色选择线的视图可交互
//        由床头灯开与关共同决定enable
        brightnessBar.setBarEnable(bedLampSwitch.isChecked());
        saturationBar.setBarEnable(bedLampSwitch.isChecked());
        brightnessIcon.setImageResource(bedLampSwitch.isChecked() ? R.drawable.img_brightness_light : R.drawable.img_brightness_gray);
        saturationIcon.setImageResource(bedLampSwitch.isChecked() ? R.drawable.img_saturation_light : R.drawable.img_saturation_gray);

        bedLampIcon.setImageResource(bedLampSwitch.isChecked() ? R.drawable.img_bed_lamp_light : R.drawable.img_bed_lamp_gray);
        nightLampIcon.setImageResource(nightLampSwitch.isChecked() ? R.drawable.img_night_lamp_light : R.drawable.img_night_lamp_gray);
        boolean bedLampstate = bedLampSwitch.isChecked();
        boolean nightLampstate = nightLampSwitch.isChecked();
        // The state icon shows whichever lamp is on, and bedside wins if both are checked. With
        // both off, lampMode picks which "off" icon appears.
        if (bedLampstate||nightLampstate)
        {
            stateIcon.setImageResource(bedLampstate? R.drawable.img_bed_lamp_on : R.drawable.img_night_lamp_on);
        }else
            switch (lampMode)
            {
                case 0:
                    stateIcon.setImageResource(R.drawable.img_bed_lamp_off);
                    break;
                case 1:
                    stateIcon.setImageResource(R.drawable.img_night_lamp_off);
                    break;
            }
    }

    @Override
    protected void setupContent() {
        // Without a RobotInfo extra the screen closes at once and none of the setup below runs.
        if(getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
            return;
        }
        robotInfo = getIntent().getParcelableExtra("intent_bean");

        // The robot's contact must be non-null here, since getJID is called on it directly.
        jid = robotInfo.getContact().getJID();

        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.txt_lamp);

        // Fills the views from the status carried in the intent, before any refresh event arrives.
        applyRobotStatus();
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bedside_lamp;
    }

    @Override
    protected void bindListeners() {
        musicSwitch.setOnCheckedChangeListener(this);
        bedLampSwitch.setOnCheckedChangeListener(this);
        // Only the bedside and night switches get flip listeners, which keep lampMode pointing at
        // the last lamp touched.
        bedLampSwitch.setOnCheckedFlipListener(this);
        bgLampSwitch.setOnCheckedChangeListener(this);
        nightLampSwitch.setOnCheckedChangeListener(this);
        nightLampSwitch.setOnCheckedFlipListener(this);
        swingModeSwitch.setOnCheckedChangeListener(this);
        colorPicker.setOnColorSelectedListener(this);
        brightnessBar.setPositionChangerListener(this);
        saturationBar.setPositionChangerListener(this);
    }

    @Override
    public void onCheckedChanged(QwSwitchBtn view, boolean isChecked) {
        // Every case clears pendingParams, adds its keys, sends, then refreshes the dependent
        // views.
        switch (view.getId()) {
            case R.id.qs_bg_lamp:
                pendingParams.clear();
                pendingParams.put("rgb_light_status", isChecked ? "on" : "off");
                sendControlParams();
                updateLampViews();
                break;
            case R.id.qs_bed_lamp:
                // Set before the icon is chosen, so with both lamps off the state icon still names
                // the bedside lamp.
                lampMode = 0;//让mode处于床头灯模式
                if(isChecked)
                {
                    // Turning the bedside lamp on unchecks the night switch, so the screen shows
                    // at most one of the two lit.
                    nightLampSwitch.setChecked(false);//打开床头灯，关闭小夜灯
                }
                stateIcon.setImageResource(isChecked ? R.drawable.img_bed_lamp_on : R.drawable.img_bed_lamp_off);
                pendingParams.clear();
                // Night is sent as off in both directions; turning bedside on sends
                // {night_light_status: off, main_light_status: on}.
                pendingParams.put("night_light_status", "off");
                pendingParams.put("main_light_status", isChecked ? "on" : "off");
                sendControlParams();
                updateLampViews();
                break;
            case R.id.qs_night_lamp:
                lampMode = 1;//让mode处于小夜灯模式
                if(isChecked)
                {
                    bedLampSwitch.setChecked(false);
                }
                stateIcon.setImageResource(isChecked ? R.drawable.img_night_lamp_on : R.drawable.img_night_lamp_off);
                pendingParams.clear();
                pendingParams.put("main_light_status", "off");
                pendingParams.put("night_light_status", isChecked ? "on" : "off");
                sendControlParams();
                updateLampViews();
                break;

            case R.id.qs_music:
                // Music and swing modes exclude each other on screen; turning either off sends
                // "rgb_stop" rather than switching to the other.
                if(isChecked) {
                    swingModeSwitch.setChecked(false);
                }
                pendingParams.clear();
                pendingParams.put("rgb_mode", isChecked ? "rgb_8_cycle" : "rgb_stop");
                sendControlParams();
                updateLampViews();
                break;
            case R.id.qs_swing_mode:
                if(isChecked) {
                    musicSwitch.setChecked(false);
                }
                pendingParams.clear();
                pendingParams.put("rgb_mode", isChecked ? "rgb_8_jump" : "rgb_stop");
                sendControlParams();
                updateLampViews();
                break;
        }
    }

    @Override
    public void onCheckedFlip(QwSwitchBtn view) {
        switch (view.getId()) {
            case R.id.qs_bed_lamp:
                lampMode = 0;
                break;
            case R.id.qs_night_lamp:
                lampMode = 1;
                break;

        }
    }

    //    颜色的hsv空间，hue不能改变
    private int blendColor(float gValue,float rValue) {
        // Parameter gValue becomes the HSV value (brightness) and rValue the saturation; callers
        // pass (brightness, saturation).
        float gvalue = gValue;
        float rvalue = rValue;
        // Both inputs are clamped to 0..1, so blendColor(1.5, -0.2) uses value 1 and saturation 0,
        // which comes out white.
        if (gvalue > 1)
            gvalue = 1;
        if (gvalue < 0)
            gvalue = 0;
        if (rvalue > 1)
            rvalue = 1;
        if (rvalue < 0)
            rvalue = 0;
        float[] hsv = new float[3];
        // Only the hue of this fixed color is kept; saturation and value are replaced just below.
        Color.colorToHSV(0xFFA908, hsv);
        hsv[1] = rvalue;
        hsv[2] = gvalue;

        // HSVToColor returns an opaque color.
        return Color.HSVToColor(hsv);
    }

    @Override
    public void onColorSelected(int color) {
        pendingParams.clear();
        // Sends 0..255 components; for 0xFF336699 that is red 51, green 102, blue 153.
        pendingParams.put("color_red_value", Color.red(color));
        pendingParams.put("color_green_value", Color.green(color));
        pendingParams.put("color_blue_value", Color.blue(color));
        // Picking a color while a mode is running stops both modes, adding rgb_stop to the same
        // command.
        if (musicSwitch.isChecked() || swingModeSwitch.isChecked()) {
            musicSwitch.setChecked(false);
            swingModeSwitch.setChecked(false);
            pendingParams.put("rgb_mode", "rgb_stop");
        }
        sendControlParams();
        Logger.d("当前颜色:","red:"+Color.red(color)+"，green:"+Color.green(color)+"，blue:"+Color.blue(color));

    }
    @Override
    public void onColorChanged(int color) {
    }
    @Override
    public void onValueChanged(int color) {
    }

    @Override
    public void onPositionChanged(View view, int color) {
        // This int overload handles the brightness bar; the float overload below handles the
        // saturation bar.
        if (view.getId() == R.id.svbar_adjust_brightness) {
            pendingParams.clear();
            float[] hsv = new float[3];
            // Brightness is taken as the HSV value of the color the bar reports.
            Color.colorToHSV(color,hsv);
            brightness = hsv[2];
            // Truncates: a value of 0.5 gives 49, since 49.5 is cut down.
            int b = (int) (brightness * 99);//将brightness值撑大
            // Clamped to 1..99, so a fully dark bar still sends 1, never 0.
            if (b <= 0) b = 1;
            if (b > 99) b = 99;
            pendingParams.put("color_brightness", b);//实时改变
            sendControlParams();
            int c = blendColor(brightness,saturation);
            colorView.setBackgroundColor(c);
            Logger.d("当前亮度:",b+"");
        }
    }
    @Override
    public void onPositionChanged(View view, float saturation) {
        if (view.getId()== R.id.opacitybar_saturation)
        {
            // Stored before clamping; blendColor clamps it again for the preview.
            this.saturation = saturation;
            pendingParams.clear();
            // Truncates: 0.456 gives 45; results are clamped to 0..100.
            int s = (int)(saturation*100);
            if(s <= 0) s = 0;//饱和度已处于最低限度
            if(s > 100) s = 100;
            Logger.d("当前饱和度:",s+"");
            // The saturation percentage is sent under the "color_temperature" key.
            pendingParams.put("color_temperature",s);
            sendControlParams();
            // The preview uses the latest values of both sliders.
            int c = blendColor(brightness,saturation);
            colorView.setBackgroundColor(c);
        }
    }

    private void sendControlParams() {
        // The task receives this activity and runs off the main thread through TaskRunner.
        TaskRunner.execute(new ControlSendTask(this));
    }
}
