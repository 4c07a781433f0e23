/*
 * Device rights of a user, stored by ordinal.
 */
package app.protocol;

/**
 * 用户对设备的权限，按序号保存；序号 0 是 RobotInfo 的默认值，即没有管理权限
 */
public enum UserRight {
    CTL_NONE,
    CTL_ADMIN
}
