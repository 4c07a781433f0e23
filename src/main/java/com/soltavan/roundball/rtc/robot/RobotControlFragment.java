/*
 * Runs the robot remote-control screen, with two matching sets of buttons, rocker image and rocker
 * background: the plain set is used in portrait and the "2" set in landscape. Clicks and state
 * changes go to the host activity through RobotActivityCallback. Until onShowStatus runs, the
 * screen shows only an image picked by orientation, and showControls and hideControls return at
 * once. After that, the controls animate in and out, and the handler hides them 15 seconds after
 * the last show or touch release. Helper listener classes in this package read and write
 * package-visible fields such as activityCallback, currentCommand and the rocker images. Gyro mode
 * adds the stop button to the views that are shown and relabels the clean buttons.
 */
package com.soltavan.roundball.rtc.robot;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.rtc.callback.RobotActivityCallback;
import com.soltavan.roundball.rtc.util.CameraControlGesture;
import com.soltavan.roundball.rtc.util.RobotAnimator;
import com.soltavan.roundball.rtc.util.RobotSoundPlayer;
import com.soltavan.roundball.view.CleanModeView;

import lib.common.base.event.EventBus2;
import app.protocol.ControllerCommand;
import app.protocol.RobotModel;
import app.core.base.util.RobotUtil;

public class RobotControlFragment extends RobotBaseFragment implements View.OnClickListener {

    /**
     * Starts true, so the first showControls after onShowStatus returns early and the panel can
     * only be hidden first; hideControls and showControls flip it.
     */
    public boolean isVisible = true;//控制面板是否可见

    private final int stopMessage = 102;

    /**
     * RobotHandlerCallback checks the literal 101 rather than this field, so the two values must
     * change together.
     */
    private final int hideMessage = 101;

    private ViewGroup rootView;

    /**
     * Container for the landscape controls (the "2" views); portGroup below holds the portrait
     * set.
     */
    private View landGroup;

    private View portGroup;

    private View topLayout;

    /**
     * Set in onAttach; every click, rocker, gesture and clean-mode action reaches the activity
     * through this.
     */
    RobotActivityCallback activityCallback;

    private boolean isLowSpeed = false;

    private boolean isMuted = false;

    private boolean isLandscape;

    boolean isGyroMode = false;

    private Button cleanButton, electricButton, speedButton, muteButton, photoButton, stopButton;

    private Button cleanButton2, electricButton2, speedButton2, muteButton2, photoButton2, stopButton2;

    private TextView nameText, statusText;

    private View backButton;

    /**
     * Last direction sent by the rocker; RobotRockerTouchListener compares against it to send only
     * changes, so it must never be null once the view exists.
     */
    ControllerCommand currentCommand;

    ImageView controlImage;

    View bgView;

    ImageView controlImage2;

    View bgView2;

    private CleanModeView cleanModeView;

    Contact contact;

    TextView stateText;

    /**
     * 15 seconds of no interaction before the panel is hidden.
     */
    private final long hideDelayMs = 15000L;

    /**
     * The Handler(Callback) constructor binds to the looper of the thread creating the fragment,
     * so hide messages run on that thread.
     */
    Handler handler = new Handler(new RobotHandlerCallback(this));

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement RobotActivityCallback; any other activity makes this
        // cast throw ClassCastException.
        activityCallback = (RobotActivityCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.f_robot_click, container, false);
        landGroup = rootView.findViewById(R.id.robotClick_group_land);
        portGroup = rootView.findViewById(R.id.robotClick_group_port);
        topLayout = rootView.findViewById(R.id.robotClick_rl_top);
        stateText = (TextView) rootView.findViewById(R.id.robot_this_state);

        // The landGroup and portGroup lookups must come before this call, because setLandscape
        // shows and hides them once status is shown.
        setLandscape(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        backButton = rootView.findViewById(R.id.robotClick_btn_back);

        nameText = (TextView) rootView.findViewById(R.id.robotClick_txt_name);
        statusText = (TextView) rootView.findViewById(R.id.robotClick_txt_state);

        cleanButton = (Button) rootView.findViewById(R.id.robotClick_btn_clean);
        electricButton = (Button) rootView.findViewById(R.id.robotClick_btn_electric);
        speedButton = (Button) rootView.findViewById(R.id.robotClick_btn_speed);
        muteButton = (Button) rootView.findViewById(R.id.robotClick_btn_mute);
        photoButton = (Button) rootView.findViewById(R.id.robotClick_btn_photo);
        controlImage = (ImageView) rootView.findViewById(R.id.robotClick_btn_control);
        bgView = rootView.findViewById(R.id.robotClick_view_bg);

        // Runs on every view creation, so the shared bus is reset and the menu-key listener
        // registered again each time.
        initKeyListener();

        cleanButton2 = (Button) rootView.findViewById(R.id.robotClick_btn_clean2);
        electricButton2 = (Button) rootView.findViewById(R.id.robotClick_btn_electric2);
        speedButton2 = (Button) rootView.findViewById(R.id.robotClick_btn_speed2);
        muteButton2 = (Button) rootView.findViewById(R.id.robotClick_btn_mute2);
        photoButton2 = (Button) rootView.findViewById(R.id.robotClick_btn_photo2);
        controlImage2 = (ImageView) rootView.findViewById(R.id.robotClick_btn_control2);
        bgView2 = rootView.findViewById(R.id.robotClick_view_bg2);

        stopButton = (Button) rootView.findViewById(R.id.aws_robotClick_btn_stop);
        stopButton2 = (Button) rootView.findViewById(R.id.aws_robotClick_btn_stop2);

        // setGyroMode may be called before the buttons exist, where its text change is skipped by
        // null checks, so the label is applied again here.
        if (isGyroMode) {
            setGyroCleanText();
        }

        cleanModeView = (CleanModeView) rootView.findViewById(R.id.robotClick_view_cleanMode);
        // Applies the stored speed state to both speed buttons now that they exist.
        setSpeedMode(isLowSpeed);

        //对按钮监听

        backButton.setOnClickListener(this);

        // The contact may arrive before or after the view; if later, setContact fills in the name.
        if (contact != null) {
            nameText.setText(RobotUtil.getRobotName(new RobotInfo(contact)));
            cleanModeView.setModes(RobotUtil.getCleanModes(contact.getJID()));

            // On this model the clean and electric buttons get start/stop icons and labels, but
            // their clicks still go to onCleanClick and onElectricClick.
            if (RobotUtil.isModel(contact.getJID(), RobotModel.ROBOT_JM_X1)) {
                Drawable drawableStart = getResources().getDrawable(R.drawable.robot_jm_start_bg);
                Drawable drawableStop = getResources().getDrawable(R.drawable.robot_jm_stop_bg);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to the
                // intrinsic size first or the icons would not show.
                drawableStart.setBounds(0, 0, drawableStart.getIntrinsicWidth(), drawableStart.getIntrinsicHeight());
                drawableStop.setBounds(0, 0, drawableStop.getIntrinsicWidth(), drawableStop.getIntrinsicHeight());
                cleanButton.setCompoundDrawables(null, drawableStart, null, null);
                cleanButton2.setCompoundDrawables(null, drawableStart, null, null);
                cleanButton.setText(getResources().getString(R.string.jm_robot_start));
                cleanButton2.setText(getResources().getString(R.string.jm_robot_start));

                electricButton.setCompoundDrawables(null, drawableStop, null, null);
                electricButton2.setCompoundDrawables(null, drawableStop, null, null);
                electricButton.setText(getResources().getString(R.string.jm_robot_stop));
                electricButton2.setText(getResources().getString(R.string.jm_robot_stop));
            }
        }

        cleanButton.setOnClickListener(this);
        electricButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);

        cleanButton2.setOnClickListener(this);
        electricButton2.setOnClickListener(this);
        muteButton2.setOnClickListener(this);
        speedButton2.setOnClickListener(this);
        photoButton2.setOnClickListener(this);

        stopButton.setOnClickListener(this);
        stopButton2.setOnClickListener(this);

        controlImage.setOnTouchListener(touchListener);
        controlImage2.setOnTouchListener(touchListener);
        // Starting at STOP means the first rocker touch in the centre sends nothing, and a touch
        // in a direction cell sends that direction.
        currentCommand = ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_STOP;

        CameraControlGesture r_camera = (CameraControlGesture) rootView.findViewById(R.id.robotClick_control_gesture);
        r_camera.setOnEventListener(new RobotGestureListener(this));

        cleanModeView.setOnModeSelect(new RobotCleanModeListener(this));

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Drops a pending hide so hideControls is not run against the view that is being torn
        // down.
        handler.removeMessages(hideMessage);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //电扫
            case R.id.robotClick_btn_electric2:
            case R.id.robotClick_btn_electric:
                activityCallback.onElectricClick();
                break;
            case R.id.robotClick_btn_mute2:
            case R.id.robotClick_btn_mute:
                // The mute state is shared by both button sets, so both icons are updated before
                // the activity is told.
                isMuted = !isMuted;
                updateMuteIcon(muteButton);
                updateMuteIcon(muteButton2);
                activityCallback.setMute(isMuted);
                break;
            case R.id.robotClick_btn_speed2:
            case R.id.robotClick_btn_speed:
                // setSpeedMode updates isLowSpeed and both icons; the activity then gets the new
                // value.
                setSpeedMode(!isLowSpeed);
                activityCallback.setLowSpeed(isLowSpeed);
                break;
            //返回
            case R.id.robotClick_btn_back:
                activityCallback.onBackClick();
                break;
            //拍照
            case R.id.robotClick_btn_photo2:
            case R.id.robotClick_btn_photo:
                takePhoto();
                break;
            //主要开始清扫
            case R.id.robotClick_btn_clean2:
            case R.id.robotClick_btn_clean:
                activityCallback.onCleanClick();
                break;
            case R.id.aws_robotClick_btn_stop2:
            case R.id.aws_robotClick_btn_stop:
                activityCallback.onStopClick();
                break;
        }

    }

    /**
     * Takes the button as a parameter so the same code serves the portrait and landscape sets; a
     * null button is skipped.
     */
    private void updateSpeedIcon(Button speedButton) {
        if (isLowSpeed && (speedButton != null)) {
            speedButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_low_speed, 0, 0);
            speedButton.setText(R.string.lowSpeed);
        } else if (speedButton != null) {
            speedButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_high_speed, 0, 0);
            speedButton.setText(R.string.highSpeed);
        }
    }

    private void takePhoto() {  //拍照功能，
        RobotSoundPlayer.getInstance().play();
    }

    /**
     * Called on a confirmed single tap by RobotGestureListener.
     */
    final void toggleControls() {
        if (isVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    public void setSpeedMode(boolean isLow) {
        this.isLowSpeed = isLow;
        updateSpeedIcon(speedButton);
        updateSpeedIcon(speedButton2);
    }

    /**
     * Null checks let setGyroMode call this before onCreateView has found the buttons.
     */
    private void setGyroCleanText() {
        if (cleanButton2 != null) {
            cleanButton2.setText(getString(R.string.gyro_clean));
        }
        if (cleanButton != null) {
            cleanButton.setText(getString(R.string.gyro_clean));
        }
    }

    private void initKeyListener() {
        EventBus2 eventBus = EventBus2.getInstance();
        eventBus.reset();
        eventBus.register(KeyEvent.KEYCODE_MENU, getActivity(), new MenuKeyListener(this));
    }

    // 按九宫格判断触点所在的方向
    ControllerCommand getDirection(double x, double y, View view) {
        int allWidth = view.getWidth();
        int allHeight = view.getHeight();

        ControllerCommand result = ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_STOP;

        if (allWidth / 3 <= x && x <= allWidth * 2 / 3 && y >= 0 && y <= allHeight / 3) {
            result = ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_FRONT;
        }
        if (x >= 0 && x <= allWidth / 3 && y >= allHeight / 3 && y <= allHeight * 2 / 3) {
            result = ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_LEFT;
        }

        if (x >= allWidth * 2 / 3 && x <= allWidth && y >= allHeight / 3 && y <= allHeight * 2 / 3) {
            result = ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_RIGHT;
        }
        if (allWidth / 3 <= x && x <= allWidth * 2 / 3 && y >= allHeight * 2 / 3 && y <= allHeight) {
            result = ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_BACK;
        }
        return result;
    }

    @Override
    public void showControls() {//显示controlPanel
        // Does nothing when already visible, or before onShowStatus has run.
        if (isVisible || !isStatusShown) {
            return;
        }
        isVisible = true;

        // Removing first keeps a single pending hide, so the 15 seconds count again from this
        // show.
        handler.removeMessages(hideMessage);
        handler.sendEmptyMessageDelayed(hideMessage, hideDelayMs);

        if (isLandscape) {
            landGroup.setVisibility(View.VISIBLE);
            // The stop button is animated only in gyro mode. The two lists here hold the same
            // views, but in a different order from hideControls.
            if (isGyroMode) {
                RobotAnimator.getInstance().animateShow(topLayout, topLayout.getHeight(), landGroup.getHeight(), bgView2, controlImage2, stopButton2, photoButton2, muteButton2, cleanButton2, electricButton2, speedButton2);
            } else {
                RobotAnimator.getInstance().animateShow(topLayout, topLayout.getHeight(), landGroup.getHeight(), bgView2, controlImage2, photoButton2, muteButton2, cleanButton2, electricButton2, speedButton2);
            }
        } else {
            portGroup.setVisibility(View.VISIBLE);
            if (isGyroMode) {
                RobotAnimator.getInstance().animateShow(topLayout, topLayout.getHeight(), portGroup.getHeight(), bgView, controlImage, stopButton, photoButton, muteButton, cleanButton, electricButton, speedButton);
            } else {
                RobotAnimator.getInstance().animateShow(topLayout, topLayout.getHeight(), portGroup.getHeight(), bgView, controlImage, photoButton, muteButton, cleanButton, electricButton, speedButton);
            }
        }
    }

    @Override//开始部分功能按钮显示状态
    public void onShowStatus() {

        // From here on showControls, hideControls and setLandscape stop returning early.
        this.isStatusShown = true;

        // The panel auto-hides 15 seconds after status is first shown unless a touch-down cancels
        // the timer.
        handler.removeMessages(hideMessage);
        handler.sendEmptyMessageDelayed(hideMessage, hideDelayMs);

        // The name and status views are removed from the layout and their fields nulled, so a
        // later setContact no longer sets a name.
        if (statusText != null && statusText.getParent() != null) {
            ((ViewGroup) statusText.getParent()).removeView(statusText);
            statusText = null;
        }
        if ((nameText != null) && (nameText.getParent() != null)) {
            ((ViewGroup) nameText.getParent()).removeView(nameText);
            nameText = null;
        }
        // Removes the placeholder background that setLandscape set by orientation before status
        // was shown.
        rootView.setBackgroundDrawable(null);

        if (isLandscape) {
            landGroup.setVisibility(View.VISIBLE);
            // Same view lists as showControls, but cleanModeView is passed where showControls
            // passes topLayout.
            if (isGyroMode) {
                RobotAnimator.getInstance().animateShow(cleanModeView, topLayout.getHeight(), landGroup.getHeight(), bgView2, controlImage2, stopButton2, photoButton2, muteButton2, cleanButton2, electricButton2, speedButton2);
            } else {
                RobotAnimator.getInstance().animateShow(cleanModeView, topLayout.getHeight(), landGroup.getHeight(), bgView2, controlImage2, photoButton2, muteButton2, cleanButton2, electricButton2, speedButton2);
            }
        } else {
            portGroup.setVisibility(View.VISIBLE);
            if (isGyroMode) {
                RobotAnimator.getInstance().animateShow(cleanModeView, topLayout.getHeight(), portGroup.getHeight(), bgView, controlImage, stopButton, photoButton, muteButton, cleanButton, electricButton, speedButton);
            } else {
                RobotAnimator.getInstance().animateShow(cleanModeView, topLayout.getHeight(), portGroup.getHeight(), bgView, controlImage, photoButton, muteButton, cleanButton, electricButton, speedButton);
            }
        }
    }

    /**
     * Sets the icon of one set's mute button from the shared isMuted; onClick calls it for both
     * sets.
     */
    private void updateMuteIcon(Button muteButton) {
        if (isMuted) {
            muteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_robot_mute_on, 0, 0);
        } else {
            muteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_robot_mute_off, 0, 0);
        }
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
        // Before status is shown, only the background image follows the orientation, and the
        // method returns below.
        if ((rootView != null) && (!isStatusShown) && (this.isLandscape)) {
            rootView.setBackgroundResource(R.drawable.img_robot_land);
        } else if ((rootView != null) && (!isStatusShown)) {
            rootView.setBackgroundResource(R.drawable.img_robot_port);
        }
        if (!isStatusShown) {
            return;
        }

        // Forces the current orientation's views visible with no animation, so a rotation during
        // an animation leaves no view half-hidden.
        if (this.isLandscape) {
            if (isGyroMode) {
                setViewsVisibility(View.VISIBLE, bgView2, cleanButton2, electricButton2, speedButton2, muteButton2, photoButton2, stopButton2, controlImage2);
            } else {
                setViewsVisibility(View.VISIBLE, bgView2, cleanButton2, electricButton2, speedButton2, muteButton2, photoButton2, controlImage2);
            }
        } else {
            if (isGyroMode) {
                setViewsVisibility(View.VISIBLE, bgView, stopButton, cleanButton, electricButton, speedButton, muteButton, photoButton, controlImage);
            } else {
                setViewsVisibility(View.VISIBLE, bgView, cleanButton, electricButton, speedButton, muteButton, photoButton, controlImage);
            }
        }

        // Hides both groups, then shows only the group for the new orientation, and only if the
        // panel is meant to be visible.
        if (rootView != null) {
            portGroup.setVisibility(View.GONE);
            landGroup.setVisibility(View.GONE);
            if ((isVisible) && (this.isLandscape)) {
                //region 横屏
                landGroup.setVisibility(View.VISIBLE);
                //endregion
            } else if ((isVisible) && (!this.isLandscape)) {
                //region 竖屏
                portGroup.setVisibility(View.VISIBLE);
                //endregion
            }
            if ((!isStatusShown) && (this.isLandscape)) {
                rootView.setBackgroundResource(R.drawable.img_robot_land);
            } else if ((!isStatusShown) && (!this.isLandscape)) {
                rootView.setBackgroundResource(R.drawable.img_robot_port);
            }
        }
    }

    @Override
    public void setGyroMode(boolean is) {
        // The label change only applies when turning gyro mode on; turning it off leaves the clean
        // buttons' text as it is.
        this.isGyroMode = is;
        if (isGyroMode) {
            setGyroCleanText();
        }
    }

    @Override
    public void setContact(Contact contact) {
        // The contact is kept for onCreateView; the name view is updated only while it exists and
        // has not been removed by onShowStatus.
        this.contact = contact;
        if (nameText != null) {
            nameText.setText(RobotUtil.getRobotName(new RobotInfo(contact)));
        }
    }

    /**
     * One instance serves both rocker images, so they share currentCommand through the fragment.
     */
    View.OnTouchListener touchListener = new RobotRockerTouchListener(this);

    /**
     * Null views are skipped. Each view's animation is cleared before its visibility is set, so an
     * animation left by RobotAnimator cannot act on it afterwards.
     */
    private void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.clearAnimation();
                view.setAnimation(null);
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    public void hideControls() {
        // Does nothing if already hidden or if status has not been shown yet.
        if (!isVisible || !isStatusShown) {
            return;
        }
        isVisible = false;

        // Chooses the set for the current orientation; the stop button is only in the gyro-mode
        // lists.
        if (isLandscape) {
            if (isGyroMode) {
                RobotAnimator.getInstance().animateHide(topLayout, topLayout.getHeight(), landGroup.getHeight(), bgView2, cleanButton2, electricButton2, speedButton2, muteButton2, photoButton2, stopButton2, controlImage2);
            } else {
                RobotAnimator.getInstance().animateHide(topLayout, topLayout.getHeight(), landGroup.getHeight(), bgView2, cleanButton2, electricButton2, speedButton2, muteButton2, photoButton2, controlImage2);
            }

        } else {
            if (isGyroMode) {
                RobotAnimator.getInstance().animateHide(topLayout, topLayout.getHeight(), portGroup.getHeight(), bgView, cleanButton, electricButton, speedButton, muteButton, photoButton, stopButton, controlImage);
            } else {
                RobotAnimator.getInstance().animateHide(topLayout, topLayout.getHeight(), portGroup.getHeight(), bgView, cleanButton, electricButton, speedButton, muteButton, photoButton, controlImage);
            }
        }
    }

    @Override
    public boolean dispatchTouch(MotionEvent event) {
        // Action 0 is ACTION_DOWN, which cancels the auto-hide. Action 1 is ACTION_UP, which
        // queues a new hide 15 seconds later. Other actions leave the timer alone.
        if (event.getAction() == 0) {
            handler.removeMessages(hideMessage);
        } else if (1 == event.getAction()) {
            handler.sendEmptyMessageDelayed(hideMessage, hideDelayMs);
        }
        // Before the view is created nothing handles the touch and false is returned; otherwise
        // the clean-mode view decides whether it is consumed.
        if (cleanModeView == null) {
            return false;
        }
        return cleanModeView.handleTouch(event);
    }

}
