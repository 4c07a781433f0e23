/*
 * Lets the user pick a time of day on two cyclic wheels (hours 0–23, minutes 0–59) and set an
 * every-day switch, for the robot passed in the intent. Tapping the time row shows or hides the
 * wheel group. Hiding it while pendingTimeSet is true runs applyBespokeTime, which turns the
 * chosen time into an hours-and-minutes offset from now and clears the flag. refreshViews
 * recolours the time display and swaps the arrow to match the switch and the picker state.
 * bindListeners ends by starting LoadBespokeTimeTask through TaskRunner.
 */
package com.soltavan.roundball.activity.simple;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.view.QwSwitchBtn;

import app.protocol.RobotModel;
import app.task.TaskRunner;
import app.core.base.util.RobotUtil;
import app.picker.view.adapter.ListWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SBespokeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 机器人数据
     **/
    RobotInfo robotInfo;

    /**
     * 时分显示
     **/
    TextView hourText, minuteText;

    /**
     * 箭头
     */
    private ImageView arrowImage;

    /**
     * 冒号
     **/
    private ImageView dotImage;

    /**
     * 时，分的滚轮
     */
    WheelView hourWheel, minuteWheel;

    /**
     * 左右空的滚轮
     */
    private WheelView leftWheel, rightWheel;

    /**
     * 滚轮组合主布局
     **/
    private View pickerGroup;

    /**
     * 每日开关
     **/
    QwSwitchBtn everySwitch;

    /**
     * 注释文本
     **/
    private TextView hintText;

    /**
     * 小时数组
     **/
    private ArrayList<String> hourItems = new ArrayList<>();

    /**
     * 分钟数组
     */
    private ArrayList<String> minuteItems = new ArrayList<>();

    /**
     * 空数组
     */
    private ArrayList<String> blankItems = new ArrayList<>();

    /**
     * 手动选择的时间需要提交的标记位
     **/
    boolean pendingTimeSet = false;

    /**
     * Work posted here runs on the thread that created the activity; onDestroy removes anything
     * still queued.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.a_sbespoke;
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    protected void initViews() {
        dotImage = findViewById(R.id.bespoke_img_dian);
        hourText = findViewById(R.id.bespoke_txt_hh);
        minuteText = findViewById(R.id.bespoke_txt_mm);
        arrowImage = findViewById(R.id.bespoke_img_arrow);
        hourWheel = findViewById(R.id.bespoke_wheel_HH);
        minuteWheel = findViewById(R.id.bespoke_wheel_mm);
        leftWheel = findViewById(R.id.bespoke_wheel_left);
        rightWheel = findViewById(R.id.bespoke_wheel_right);
        pickerGroup = findViewById(R.id.bespoke_ll_picker);
        everySwitch = findViewById(R.id.bespoke_btn_every);
        hintText = findViewById(R.id.bespoke_txt_hint);
    }

    @Override
    protected void setupContent() {

        // Without extras there is no robot to configure, so the screen closes and returns before
        // robotInfo, which the model check below dereferences, is read.
        if (null != getIntent() && null != getIntent().getExtras()) {
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        } else {
            closeActivity();
            return;
        }
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.title_bespoke);

        // The hint text is replaced only for the two listed robot models; other models keep the
        // layout's own text.
        if (RobotUtil.isSupportedModel(robotInfo.getContact().getJID(), RobotModel.ROBOT_HXS_T370, RobotModel.ROBOT_WOTN_J340P)) {
            hintText.setText(R.string.bespoke_hint);
        }
        // Each item's text equals its index ("0" to "23", then "0" to "59"), so parsing the
        // selected item back gives the hour or minute itself.
        for (int i = 0; i < 24; i++) {
            hourItems.add(String.valueOf(i));
        }

        for (int i = 0; i < 60; i++) {
            minuteItems.add(String.valueOf(i));
        }

        // Both side wheels share one list holding a single empty string, so they show nothing and
        // have no values to scroll through.
        blankItems.add("");
        hourWheel.setAdapter(new ListWheelAdapter<String>(hourItems));
        minuteWheel.setAdapter(new ListWheelAdapter<String>(minuteItems));
        leftWheel.setAdapter(new ListWheelAdapter<String>(blankItems));
        rightWheel.setAdapter(new ListWheelAdapter<String>(blankItems));
        hourWheel.setTextSize(20);
        minuteWheel.setTextSize(20);
        // Cyclic wheels wrap around, so scrolling past 23 or 59 comes back to 0.
        hourWheel.setCyclic(true);
        minuteWheel.setCyclic(true);
        hourWheel.setCurrentItem(0);
        minuteWheel.setCurrentItem(0);
    }


    @Override
    public void onClick(View v) {
        // Only the time row is given this listener, in bindListeners.
        switch (v.getId()) {
            case R.id.bespoke_rl_time: {
                if (pickerGroup.getVisibility() == View.VISIBLE) {
                    pickerGroup.setVisibility(View.GONE);

                    //隐藏控件的时候需要判断是否需要提交
                    if (pendingTimeSet) {
                        applyBespokeTime();
                    }
                } else {
                    pickerGroup.setVisibility(View.VISIBLE);
                }
                // Runs after the visibility change so the arrow takes the up or down drawable for
                // the new state.
                refreshViews();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so nothing posted to the
        // handler runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 计算距所选时间的时差，并刷新界面
     **/
    final void applyBespokeTime() {

        // Reads the wheel positions back through the same lists the adapters display.
        int timeHour = Integer.parseInt(hourItems.get(hourWheel.getCurrentItem()));
        int timeMin = Integer.parseInt(minuteItems.get(minuteWheel.getCurrentItem()));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        int yourHour = calendar.get(Calendar.HOUR_OF_DAY);
        int yourMinute = calendar.get(Calendar.MINUTE);

        // Hours wrap modulo 24 and borrow one when the target minute is earlier than the current
        // minute. Example: now 10:50, chosen 9:30 gives (9 - 10 + 24 - 1) % 24 = 22 hours and (30
        // - 50 + 60) % 60 = 40 minutes, which lands on 9:30 the next day. Choosing the current
        // time gives 0 and 0.
        int addHour = (timeHour - yourHour + 24 - ((timeMin < yourMinute) ? 1 : 0)) % 24;
        int addMin = (timeMin - yourMinute + 60) % 60;

        boolean isEveryDay = everySwitch.isChecked();
        // With the flag cleared, closing the picker again does not reapply the time until the flag
        // is set once more.
        pendingTimeSet = false;
        refreshViews();
    }


    @Override
    protected void bindListeners() {
        findViewById(R.id.bespoke_rl_time).setOnClickListener(this);
        hourWheel.setOnItemSelectedListener(new HourWheelListener(this));
        minuteWheel.setOnItemSelectedListener(new MinuteWheelListener(this));

        everySwitch.setOnCheckedChangeListener(new SwitchToggleListener(this));
        // Starts LoadBespokeTimeTask only after every listener is bound.
        showLoadingDialog();
    }


    /*****************************************************************************
     * 显示加载对话框
     *************************************************************************/
    private void showLoadingDialog() {
        // The task receives this activity, thisActivity, the process_loading message and true, and
        // is run through TaskRunner.
        LoadBespokeTimeTask loadTask = new LoadBespokeTimeTask(SBespokeActivity.this, thisActivity, getString(R.string.process_loading), true);
        TaskRunner.execute(loadTask);
    }

    @Override
    public void onXmppDisconnected() {
    }

    /*******************************************************************************************
     * 刷新界面UI
     *******************************************************************************/
    final void refreshViews() {

        // everyDay is true when the switch is off. The time text then turns grey and the dot and
        // arrow use the dian2 and up0/down0 drawables. When the switch is on they use the accent
        // colour and the dian3 and up1/down1 drawables.
        boolean everyDay = !everySwitch.isChecked();

        hourText.setTextColor(everyDay ? Color.GRAY : getResources().getColor(R.color.colorAccent));
        minuteText.setTextColor(!everyDay ? getResources().getColor(R.color.colorAccent) : Color.GRAY);
        dotImage.setImageResource(everyDay ? R.drawable.img_bespoke_dian2 : R.drawable.img_bespoke_dian3);

        // An open picker gets the up arrow and a running animation; a closed one gets the down
        // arrow with any animation cleared.
        if (pickerGroup.getVisibility() == View.VISIBLE) {
            arrowImage.setImageResource(everyDay ? R.drawable.img_bespoke_up0 : R.drawable.img_bespoke_up1);
            startArrowAnimation();
        } else {
            arrowImage.setImageResource(everyDay ? R.drawable.img_bespoke_down0 : R.drawable.img_bespoke_down1);
            arrowImage.clearAnimation();
        }
    }

    /*****************************************************************************
     * 箭头上移并淡出的循环动画
     *************************************************************************/
    private void startArrowAnimation() {
        // Sharing the interpolator (true) keeps the move and the fade in step. Both last 1500 ms
        // and repeat forever, so the arrow slides up by its own height while fading from opaque to
        // invisible, then starts over.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation tA = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1.f);
        tA.setDuration(1500);
        tA.setRepeatCount(Animation.INFINITE);
        animationSet.addAnimation(tA);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setDuration(1500);
        animationSet.addAnimation(alphaAnimation);

        // Starting a new set replaces whatever animation the arrow was running, so repeated
        // refreshes do not stack animations.
        arrowImage.startAnimation(animationSet);


    }
}
