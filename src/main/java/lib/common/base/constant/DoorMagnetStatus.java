/*
 * OFF has ordinal 0 and ON ordinal 1; swapping the constants swaps their meaning.
 */
package lib.common.base.constant;

/**
 * 门磁报警推送开关，按序号比较
 */
public enum DoorMagnetStatus {
    DOOR_MAGNIC_POST_ALARM_OFF,
    DOOR_MAGNIC_POST_ALARM_ON
}
