/*
 * Turns touches on either rocker image into movement commands. Down and move events map the touch
 * point to a direction through the fragment's nine-cell grid. Only a change from the fragment's
 * currentCommand swaps both rocker images and sends the new command. Up or cancel resets to STOP.
 */
package com.soltavan.roundball.rtc.robot;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.soltavan.roundBall.R;

import app.protocol.ControllerCommand;

class RobotRockerTouchListener implements View.OnTouchListener {

    final RobotControlFragment fragment;

    RobotRockerTouchListener(RobotControlFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                || (event.getAction() == MotionEvent.ACTION_MOVE)) {

            // 获取相对于Button的坐标.
            double x = event.getX();
            double y = event.getY();

            // Stays as the normal image when the command is STOP, as for the centre or a corner
            // cell.
            int direction = R.drawable.robot_normal_rocker;

            ControllerCommand command = fragment.getDirection(x, y, v);

            // Move events inside the same cell send nothing; dragging around the top cell sends
            // FRONT once, and moving into the centre then sends STOP.
            if (!fragment.currentCommand.equals(command)) {

                if (command.equals(ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_FRONT)) {
                    direction = R.drawable.robot_up_rocker;
                }
                if (command.equals(ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_LEFT)) {
                    direction = R.drawable.robot_left_rocker;
                }
                if (command.equals(ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_RIGHT)) {
                    direction = R.drawable.robot_right_rocker;
                }
                if (command.equals(ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_BACK)) {
                    direction = R.drawable.robot_down_rocker;
                }

                // Both images are updated so portrait and landscape stay in sync.
                fragment.controlImage.setImageResource(direction);
                fragment.controlImage2.setImageResource(direction);

                fragment.currentCommand = command;

                fragment.activityCallback.sendMoveCommand(fragment.currentCommand);
            }

        }
        if ((event.getAction() == MotionEvent.ACTION_UP) ||
                (event.getAction() == MotionEvent.ACTION_CANCEL)) {

            // Sent on every release or cancel, even when STOP is already current.
            fragment.currentCommand = ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_STOP;

            fragment.controlImage.setImageResource(R.drawable.robot_normal_rocker);
            fragment.controlImage2.setImageResource(R.drawable.robot_normal_rocker);

            fragment.activityCallback.sendMoveCommand(fragment.currentCommand);
        }

        // Consumes every event so the view keeps getting the move and up events of the gesture.
        return true;
    }
}
