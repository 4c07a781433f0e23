/*
 * Call states of the robot, compared by ordinal.
 */
package app.protocol;

/**
 * 机器人的通话状态，按序号比较
 */
public enum RobotChatStatus {
    ROBOT_CHATTING_AVAILABLE
}
