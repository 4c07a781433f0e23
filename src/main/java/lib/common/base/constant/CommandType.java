/*
 * Two message kinds; their declaration order fixes the ordinals 0 and 1 that get compared.
 */
package lib.common.base.constant;

/**
 * 机器人发给控制端的消息 cmd，按序号比较
 */
public enum CommandType {
    ROBOT_2_CONTROLLER_RESPONSE,
    ROBOT_2_CONTROLLER_NOTIFY
}
