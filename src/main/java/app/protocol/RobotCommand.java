/*
 * Numeric forms of robot commands and work states; each code and value equals the constant's
 * ordinal, counted from ROBOT_CTRL_FRONT as 0.
 */
package app.protocol;

/**
 * 机器人控制命令与工作状态的数字形式。常量名与 {@link RobotState} 相同（顺序也相同），
 * code 与 value 都是常量的序号，机器人上报的状态码与之比较。
 */
public enum RobotCommand {
    /* UI --> Robot 移动控制 */
    ROBOT_CTRL_FRONT,
    ROBOT_CTRL_BACK,
    ROBOT_CTRL_LEFT,
    ROBOT_CTRL_RIGHT,
    ROBOT_CTRL_STOP,
    /* 快捷功能 */
    ROBOT_CTRL_CLEAN_BEGIN,
    ROBOT_CTRL_CLEAN_STOP,
    ROBOT_CTRL_CLEAN_CHARGE,
    /* UI --> Robot 工作模式 */
    ROBOT_CTRL_MODE_SPOT,
    ROBOT_CTRL_MODE_PLAN,
    ROBOT_CTRL_MODE_ROOM,
    ROBOT_CTRL_MODE_AUTO,
    ROBOT_CTRL_MODE_EDGE,
    ROBOT_CTRL_MODE_FIXED,
    ROBOT_CTRL_MODE_Z,
    ROBOT_CTRL_MODE_MOPPING,
    ROBOT_CTRL_VACUUM,
    /* UI --> Robot 工作速度 */
    ROBOT_CTRL_SPEED_NORMAL,
    ROBOT_CTRL_SPEED_STRONG,
    ROBOT_CTRL_SPEED_STOP,
    ROBOT_CTRL_SPEED_SOUND_STOP,
    /* 机器人工作状态 */
    ROBOT_WORK_STATUS_STOP,
    ROBOT_WORK_STATUS_STANDBY,
    ROBOT_WORK_STATUS_CHARGING_3,
    ROBOT_WORK_STATUS_WORKING,
    ROBOT_WORK_STATUS_WORK_OVER,
    ROBOT_WORK_STATUS_GO_CHARGE,
    ROBOT_WORK_STATUS_CHARGING,
    ROBOT_WORK_STATUS_CHARGE_OVER,
    ROBOT_WORK_STATUS_LOWPOWER,
    ROBOT_WORK_STATUS_ERROR,
    ROBOT_WORK_STATUS_CHARGING2,
    ROBOT_WORK_STATUS_CTRL;

    /**
     * Both fields follow declaration order: ROBOT_CTRL_STOP is 4 and ROBOT_WORK_STATUS_STOP is 21.
     * Inserting or moving a constant shifts every later code sent or compared, and the order must
     * still match RobotState.
     */
    public final int code;
    public final int value;

    RobotCommand() {
        code = ordinal();
        value = ordinal();
    }
}
