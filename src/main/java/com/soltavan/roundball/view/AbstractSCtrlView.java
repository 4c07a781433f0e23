/*
 * Wraps GyroCtrlView's two listener types. Each setter takes one of the interfaces declared here
 * and registers an adapter with the parent that forwards every command or state unchanged.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.util.AttributeSet;

import com.soltavan.roundball.activity.simple.gyro.GyroCtrlView;

import app.protocol.RobotCommand;
import app.protocol.RobotState;

/**
 * Direction pad of the simple-robot control screen: the GyroCtrlView pad with listeners named
 * after commands (XMPP robots) and states (AWS robots).
 */
public class AbstractSCtrlView extends GyroCtrlView {
    public AbstractSCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCtrlListener(final CommandCtrlListener listener) {
        super.setOnCtrlListener(new CtrlListener() {
            @Override
            public void onControl(RobotCommand cmd) {
                listener.onCommandCtrl(cmd);
            }
        });
    }

    public void setOnAwsCtrlListener(final StateCtrlListener listener) {
        super.setOnAwsCtrlListener(new AwsCtrlListener() {
            @Override
            public void onAwsControl(RobotState state) {
                listener.onStateCtrl(state);
            }
        });
    }

    /**
     * Callers implement these two interfaces instead of the parent's CtrlListener and
     * AwsCtrlListener.
     */
    public interface CommandCtrlListener {
        void onCommandCtrl(RobotCommand command);
    }

    public interface StateCtrlListener {
        void onStateCtrl(RobotState state);
    }
}
