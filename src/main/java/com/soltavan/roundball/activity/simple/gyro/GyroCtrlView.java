/*
 * Turns an ImageView into a four-way direction pad for driving a robot. Each touch point is mapped
 * onto a hidden, colour-coded bitmap, and the pixel colour picks a direction index. Pressing a
 * direction swaps in its pressed image and sends the matching command. Sliding off, lifting or
 * cancelling sends a stop. The awsRobot flag chooses whether RobotState values go to
 * AwsCtrlListener or RobotCommand values go to CtrlListener. Touches are ignored until the
 * listener for the current mode is set.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.protocol.RobotCommand;
import app.protocol.RobotState;
import com.soltavan.roundBall.R;

public class GyroCtrlView extends ImageView implements View.OnTouchListener {
    private Bitmap ctrlBitmap;
    /**
     * The position of each colour is the direction index; index 0, and any colour not listed,
     * means no direction.
     */
    private int[] colors = {0x00000000, 0xff000000, 0xff181818, 0xff303030, 0xff2e2e2e};
    private CtrlListener ctrlListener;
    private AwsCtrlListener awsListener;
    /**
     * These are in the same order as colors, so a colour index picks its command directly; slot 0
     * stays null because index 0 never sends.
     */
    private RobotCommand[] directions = {null,
    		RobotCommand.ROBOT_CTRL_FRONT,
    		RobotCommand.ROBOT_CTRL_BACK,
    		RobotCommand.ROBOT_CTRL_LEFT,
    		RobotCommand.ROBOT_CTRL_RIGHT
    };
    private RobotState[] awsDirections = {null,
    		RobotState.ROBOT_CTRL_FRONT,
    		RobotState.ROBOT_CTRL_BACK,
    		RobotState.ROBOT_CTRL_LEFT,
    		RobotState.ROBOT_CTRL_RIGHT
    };
    private RobotCommand stopCtrl = RobotCommand.ROBOT_CTRL_STOP;
    private RobotState awsStopCtrl = RobotState.ROBOT_CTRL_STOP;
    private boolean enabled = true;
    private int normalImage = R.drawable.img_sw_ctrl2;
    private boolean awsRobot = false;
    /**
     * These are shifted by one against the colour indices, which is why they are read at
     * pressedIndex - 1.
     */
    private int[] pressedImages = {R.drawable.img_sw_ctrl2_up,
    		R.drawable.img_sw_ctrl2_down,
    		R.drawable.img_sw_ctrl2_left,
    		R.drawable.img_sw_ctrl2_right};
    /**
     * 0 means no direction is held; otherwise it is the colour index picked on ACTION_DOWN.
     */
    private int pressedIndex = 0;
    private RobotState lastCtrl = null;

    public GyroCtrlView(Context context) {
        super(context);
        init();
    }

    public GyroCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // loads the color-coded hit-test bitmap and shows the idle image
    private void init() {
        ctrlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_sw_ctrl2_get);
        setImageResource(normalImage);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false without the needed listener lets the touch pass on instead of being
        // consumed.
        if (awsRobot && awsListener == null) {
            return false;
        }
        if (!awsRobot && ctrlListener == null) {
            return false;
        }
        // The index is worked out again for every event, so MOVE and UP can tell whether the
        // finger is still on the pressed region.
        int index = pickDirection(event.getX(), event.getY(), v.getWidth(), v.getHeight());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedIndex = index;

                // A direction command is sent only on the down event. Sliding back onto the region
                // after a stop does not send it again.
                if (pressedIndex != 0) {
                    setImageResource(pressedImages[pressedIndex - 1]);
                    if (awsRobot) {
                    	awsListener.onAwsControl(awsDirections[pressedIndex]);
                    } else {
                    	ctrlListener.onControl(directions[pressedIndex]);
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedIndex != 0 && pressedIndex == index) {
                    setImageResource(pressedImages[pressedIndex - 1]);
                } else if (pressedIndex != 0 && pressedIndex != index) {
                    pressedIndex = 0;
                    setImageResource(normalImage);
                    if (awsRobot) {
                    	awsListener.onAwsControl(awsStopCtrl);
                    } else {
                    	ctrlListener.onControl(stopCtrl);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // A stop on lift is sent only when the finger is still on the pressed region;
                // leaving it earlier already sent the stop on MOVE.
                if (pressedIndex != 0 && pressedIndex == index) {
                	setImageResource(normalImage);
                    if (awsRobot) {
                    	awsListener.onAwsControl(awsStopCtrl);
                    } else {
                    	ctrlListener.onControl(stopCtrl);
                    }
                }

                break;
            // A cancel restores the idle image and sends a stop if a direction was held.
            case MotionEvent.ACTION_CANCEL:
                if (pressedIndex != 0) {
                    if (awsRobot) {
                    	awsListener.onAwsControl(awsStopCtrl);
                    } else {
                    	ctrlListener.onControl(stopCtrl);
                    }
                }
                pressedIndex = 0;
                setImageResource(normalImage);

                break;
            default:
                break;
        }

        // Consuming every handled event keeps the MOVE, UP and CANCEL events of the gesture coming
        // to this view.
        return true;
    }
    
    public void setIsAwsRobot(boolean isAwsRobot) {
    	awsRobot = isAwsRobot;
    }
    
    public void setOnAwsCtrlListener(AwsCtrlListener listener) {
    	awsListener = listener;
    }

    public void setOnCtrlListener(CtrlListener listener) {
        ctrlListener = listener;
    }

    /**
     * Changes only the non-AWS stop command; AWS mode always sends the fixed stop state.
     */
    public void setStopCtrl(RobotCommand ctrl) {
        stopCtrl = ctrl;
    }

    // maps the touch point onto the hit-test bitmap and returns the index of the matching color, 0 if none
    private int pickDirection(float x, float y, int w, int h) {
        // Scales view coordinates to bitmap coordinates: a touch at x = 300 in a 400-pixel-wide
        // view over a 200-pixel-wide bitmap reads column 150.
        int xi = (int) ((x / w) * ctrlBitmap.getWidth());
        int yi = (int) ((y / h) * ctrlBitmap.getHeight());
        // Clamping keeps points dragged outside the view inside the bitmap, so getPixel is never
        // given an out-of-range coordinate.
        xi = Math.max(0, Math.min(xi, ctrlBitmap.getWidth() - 1));
        yi = Math.max(0, Math.min(yi, ctrlBitmap.getHeight() - 1));

        int pixel = ctrlBitmap.getPixel(xi, yi);

        // A match must be exact, alpha included.
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == pixel) {
                return i;
            }
        }
        return 0;
    }

    public interface AwsCtrlListener {
    	void onAwsControl(RobotState state);
    }
    
    public interface CtrlListener {
        void onControl(RobotCommand cmd);
    }
}
