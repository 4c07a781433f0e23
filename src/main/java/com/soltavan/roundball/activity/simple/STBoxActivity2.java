/*
 * A screen that sends remote key commands for the robot passed in the "intent_bean" extra. The
 * buttons and a sliding gesture view turn into key codes, and each one goes out through
 * STBoxControlTask on TaskRunner. The title bar shows the contact's nickname and has a settings
 * button and a back button.
 */
package com.soltavan.roundball.activity.simple;

import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.view.GesturesSlidingView;
import com.soltavan.roundball.view.TitleView;

import java.util.HashMap;

import app.task.TaskRunner;

public class STBoxActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent in setupContent; when it is null, the title bar is left unset.
     */
    RobotInfo robotInfo;
    /**
     * A new empty map is made on each setupContent call.
     */
    HashMap<String, String> paramMap;
    private TitleView titleView2;


    /**
     * Made when the field is initialized and attached to the sliding view in initViews.
     */
    private GesturesSlidingView.SlidingListener slideListener = new STBoxGesturesListener(this);

    /**
     * These values match the KEYCODE_ constants in android.view.KeyEvent; for example, 24 is
     * KEYCODE_VOLUME_UP.
     */
    private static final int KEY_VOLUME_UP = 24;
    private static final int KEY_VOLUME_DOWN = 25;
    private static final int KEY_ENTER = 66;
    private static final int KEY_ESCAPE = 111;
    private static final int KEY_DPAD_CENTER = 23;
    private static final int KEY_DPAD_UP = 19;
    private static final int KEY_DPAD_DOWN = 20;
    private static final int KEY_DPAD_LEFT = 21;
    private static final int KEY_DPAD_RIGHT = 22;
    private static final int KEY_DEL = 67;

    private static final int KEY_0 = 7;
    private static final int KEY_1 = 8;
    private static final int KEY_2 = 9;
    private static final int KEY_3 = 10;
    private static final int KEY_4 = 11;
    private static final int KEY_5 = 12;
    private static final int KEY_6 = 13;
    private static final int KEY_7 = 14;
    private static final int KEY_8 = 15;
    private static final int KEY_9 = 16;

    public static final int KEY_POUND = 18;

    private static final int KEY_MEDIA_PLAY_PAUSE = 85;
    private static final int KEY_MEDIA_PLAY = 126;
    private static final int KEY_MEDIA_PAUSE = 127;
    private static final int KEY_MEDIA_NEXT = 87;
    private static final int KEY_MEDIA_PREVIOUS = 88;
    private static final int KEY_MEDIA_FAST_FORWARD = 90;
    private static final int KEY_MEDIA_REWIND = 89;

    /**
     * Used as a control mode, unlike key presses, which use mode "0" with the key code as the
     * value.
     */
    private static final String SETTING_CODE = "2002";
    private static final String EXTRA_CODE = "2003";

    private static final int KEY_HOME = 3;
    private static final int KEY_POWER = 26;
    private static final int KEY_MENU = 82;
    private static final int KEY_BACK = 4;
    private static final int KEY_VOLUME_MUTE = 164;


    @Override
    protected int getLayoutId() {
        // The layout is chosen only after checking that the robot extra is present.
        if (getIntent() != null && getIntent().getParcelableExtra("intent_bean") != null) {
            return R.layout.activity_stbox3;
        }
        // Without the extra, the activity finishes, but a layout is still returned so the base
        // class has one to set.
        finish();
        return R.layout.activity_stbox3;
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected void initViews() {
        titleView2 = (TitleView) findViewById(R.id.view_title);
        ((GesturesSlidingView) findViewById(R.id.box2_sliding_view)).setOnSlidListener(slideListener);
        findViewById(R.id.box2_btn_home).setOnClickListener(this);
        findViewById(R.id.box2_btn_power).setOnClickListener(this);
        findViewById(R.id.box2_btn_setting).setOnClickListener(this);
        findViewById(R.id.box2_btn_volume_add).setOnClickListener(this);
        findViewById(R.id.box2_btn_back).setOnClickListener(this);
        findViewById(R.id.box2_btn_volume_subtract).setOnClickListener(this);
    }

    @Override
    protected void setupContent() {
        // This reads the same "intent_bean" extra that getLayoutId checked.
        robotInfo = getIntent().getParcelableExtra("intent_bean");
        if (robotInfo != null) {
            initTitleBar();
        }
        paramMap = new HashMap<>();
    }

    private void initTitleBar() {
        // DetailClickListener2 receives this activity so it can read robotInfo.
        titleView2.setRightButton(R.drawable.thermostat_setting2, new DetailClickListener2(this));
        Contact contact = robotInfo.getContact();
        if (contact != null) {
            // Appending "" turns a null nickname into the text "null" rather than passing null.
            titleView2.setTitle(contact.getmNickName() + "");
        }

        // The false argument goes to TitleView along with the transparent color.
        titleView2.setTitleBackground(R.color.trans, false);
        titleView2.setLeftButton(R.drawable.img_title_back, new FinishClickListener22(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.box2_btn_volume_add:
                // A key press is sent as mode "0" with the key code as a string; for example,
                // volume up sends ("0", "24").
                sendKeyCommand("0", String.valueOf(KEY_VOLUME_UP));
                break;
            case R.id.box2_btn_volume_subtract:
                sendKeyCommand("0", String.valueOf(KEY_VOLUME_DOWN));
                break;
            case R.id.box2_btn_power:
                sendKeyCommand("0", String.valueOf(KEY_POWER));
                break;
            case R.id.box2_btn_back:
                sendKeyCommand("0", String.valueOf(KEY_BACK));
                break;
            case R.id.box2_btn_home:
                sendKeyCommand("0", String.valueOf(KEY_HOME));
                break;
            case R.id.box2_btn_setting:
                // Settings is the only button that puts a special code in the mode field, with "0"
                // as the value.
                sendKeyCommand(SETTING_CODE, "0");
                break;
            default:
                break;
        }
    }

    /**
     * Each call makes a new task, so quick repeated presses each send their own command.
     */
    void sendKeyCommand(String ctrlMode, String ctrlValue) {
        STBoxControlTask ec = new STBoxControlTask(this, ctrlMode, ctrlValue);
        TaskRunner.execute(ec);
    }
}
