/*
 * Cleaning states reported by a robot without a map, compared by ordinal.
 */
package app.protocol;

/**
 * 无地图机器人上报的清扫状态，按序号比较
 */
public enum CleanStatus {
    ROBOT_WORKING_CLEAN_STATUS_AUTOWORK,
    ROBOT_WORKING_CLEAN_STATUS_CHARING,
    ROBOT_WORKING_CLEAN_STATUS_ERROR
}
