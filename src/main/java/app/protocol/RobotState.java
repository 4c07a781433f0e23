/*
 * Pairs each robot command and state with the text label in its label field. The states cover
 * movement and cleaning commands, work status, camera direction, power, chat mode, speed, errors
 * and firmware upgrade steps. Labels are not unique, and some differ only by letter case, so any
 * lookup from label back to constant must compare case exactly and cannot tell the shared labels
 * apart.
 */
package app.protocol;

public enum RobotState {
    /* UI --> Robot 移动控制 */
    ROBOT_CTRL_FRONT("MoveFront"),
    ROBOT_CTRL_BACK("MoveBack"),
    ROBOT_CTRL_LEFT("MoveLeft"),
    ROBOT_CTRL_RIGHT("MoveRight"),
    ROBOT_CTRL_STOP("MoveStop"),
    /* 快捷功能 */
    ROBOT_CTRL_CLEAN_STOP("Standby"),
    ROBOT_CTRL_CLEAN_CHARGE("BackCharging"),
    /* UI --> Robot 工作模式 */
    ROBOT_CTRL_MODE_SPOT("SpotClean"),
    ROBOT_CTRL_MODE_PLAN("PlanClean"),
    ROBOT_CTRL_MODE_ROOM("RoomClean"),
    ROBOT_CTRL_MODE_AUTO("AutoClean"),
    ROBOT_CTRL_MODE_EDGE("EdgeClean"),
    ROBOT_CTRL_MODE_FIXED("StrongClean"),
    ROBOT_CTRL_MODE_Z("ZmodeClean"),
    ROBOT_CTRL_MODE_MOPPING("MopClean"),
    ROBOT_CTRL_VACUUM("VacuumClean"),

    /* UI --> Robot 工作速度 */
    ROBOT_CTRL_SPEED_NORMAL("Normal"),
    ROBOT_CTRL_SPEED_STRONG("Strong"),
    ROBOT_CTRL_SPEED_STOP("Pause"),
    /**
     * The label is "Quite" as written, so text matching has to use that exact spelling.
     */
    ROBOT_CTRL_SPEED_SOUND_STOP("Quite"),

    /* 机器人工作状态 */
    ROBOT_WORK_STATUS_STOP("Hibernating"),
    /**
     * "Standby" is also the label of ROBOT_CTRL_CLEAN_STOP, so a command and this status carry the
     * same text.
     */
    ROBOT_WORK_STATUS_STANDBY("Standby"),

    ROBOT_WORK_STATUS_CHARGING_3("Charging"),
    ROBOT_WORK_STATUS_WORKING("Cleaning"),
    ROBOT_WORK_STATUS_WORK_OVER("Cleandone"),

    /**
     * "Backcharging" differs from ROBOT_CTRL_CLEAN_CHARGE's "BackCharging" only in letter case.
     */
    ROBOT_WORK_STATUS_GO_CHARGE("Backcharging"),
    ROBOT_WORK_STATUS_CHARGING("Pilecharging"),
    ROBOT_WORK_STATUS_CHARGE_OVER("Chargedone"),

    /**
     * "Lowpower" here and "LowPower" for ROBOT_ERROR_LOWPOWER are separate labels that differ only
     * in case.
     */
    ROBOT_WORK_STATUS_LOWPOWER("Lowpower"),
    ROBOT_WORK_STATUS_ERROR("Malfunction"),
    ROBOT_WORK_STATUS_CHARGING2("DirCharging"),
    ROBOT_WORK_STATUS_CTRL("DirectionControl"),

    /* camera转向 */
    ROBOT_CAMERA_UP("Up"),
    ROBOT_CAMERA_DOWN("Down"),
    ROBOT_CAMERA_LEFT("Left"),
    ROBOT_CAMERA_RIGHT("Right"),

    /* 电源状态 */
    ROBOT_POWER_AWAKE("PowerAwake"),
    ROBOT_POWER_SLEEP("PowerSleep"),

    /* 视频聊天状态 */
    ROBOT_NO_CHATTING("NoChatting"),
    ROBOT_AV_CHATTING("AVChatting"),
    ROBOT_VIDEO_CHATTING("VideoChatting"),
    ROBOT_AUDIO_CHATTING("AudioChatting"),

    ROBOT_SPEED_LOW("Low"),
    ROBOT_SPEED_HIGH("High"),

    /* 错误信息 */
    ROBOT_ERROR_NO("NoError"),
    ROBOT_ERROR_LEFT_WHEEL("LeftWheelWinded"),
    ROBOT_ERROR_RIGHT_WHEEL("RightWheelWinded"),
    ROBOT_ERROR_WHEEL_WINDED("WheelWinded"),
    ROBOT_ERROR_LEFT_BRUSH("LeftSideBrushWinded"),
    ROBOT_ERROR_RIGHT_BRUSH("RightSideBrushWinded"),
    ROBOT_ERROR_SIDE_BRUSH("SideBrushWinded"),
    ROBOT_ERROR_FLOATING("WheelSuspendInMidair"),
    ROBOT_ERROR_COLLISION("AbnormalCollisionSwitch"),
    ROBOT_ERROR_GROUND("AbnormalAntiFallingFunction"),
    ROBOT_ERROR_FAN("AbnormalFan"),
    ROBOT_ERROR_CHARGE("BottomNotOpenedWhenCharging"),
    ROBOT_ERROR_DUSTBOX("DustBoxFull"),
    ROBOT_ERROR_LOWPOWER("LowPower"),
    ROBOT_ERROR_GUN_SHUA("BrushTangled"),
    /**
     * "NoDustBox" is shared with ROBOT_ERROR_60026, so the label alone cannot tell the two apart.
     */
    ROBOT_ERROR_DUSTBOX2("NoDustBox"),
    ROBOT_ERROR_CHARGE_FOUND("CannotFindCharger"),
    ROBOT_ERROR_CHARGE_ERROR("BatteryMalfunction"),
    ROBOT_ERROR_TRAPPED("RobotTrapped"),
    ROBOT_CHARGING_ERROR("ChargingError"),

    /**
     * These constants have numbers in their names, but their labels are words, as
     * ROBOT_ERROR_60017 holds "LeftWheelSuspend".
     */
    ROBOT_ERROR_60017("LeftWheelSuspend"),
    ROBOT_ERROR_60019("RightWheelSuspend"),
    ROBOT_ERROR_WHEEL_SUSPEND("WheelSuspend"),
    ROBOT_ERROR_60024("CodeDropped"),
    ROBOT_ERROR_60026("NoDustBox"),
    ROBOT_ERROR_60028("OperatingCurrentOverrun"),
    ROBOT_ERROR_60029("VacuumMotorTangled"),
    ROBOT_ERROR_60031("RollingBrushWinded"),
    ROBOT_ERROR_60032("StuckWheels"),


    /* 版本升级 */
    UPGRADING_DOWNLOAD_WIFI("upgrading_download_wifi"),
    /**
     * Upgrade labels are lower-case with underscores, unlike the labels above, and come in
     * download/install pairs for wifi, vendor and chassis.
     */
    UPGRADING_INSTALL_WIFI("upgrading_install_wifi"),

    UPGRADING_DOWNLOAD_VENDOR("upgrading_download_vendor"),
    UPGRADING_INSTALL_VENDOR("upgrading_install_vendor"),

    UPGRADING_DOWNLOAD_CHASSIS("upgrading_download_chassis"),
    UPGRADING_INSTALL_CHASSIS("upgrading_install_chassis"),

    UPGRADING_REBOOTING("upgrading_rebooting");

    public final String label;

    RobotState(String label) {
        this.label = label;
    }

}
