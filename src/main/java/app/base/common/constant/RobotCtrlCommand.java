/*
 * Names the robot control command written into appointments, whose text comes from the matching
 * RobotState label.
 */
package app.base.common.constant;

import app.protocol.RobotState;

/**
 * 预约里写入的控制命令，value 是影子 working_status 的文字，取自 {@link RobotState}
 */
public enum RobotCtrlCommand {
    ROBOT_CTRL_CLEAN_STOP(RobotState.ROBOT_CTRL_CLEAN_STOP.label);

    public final String value;

    RobotCtrlCommand(String value) {
        this.value = value;
    }
}
