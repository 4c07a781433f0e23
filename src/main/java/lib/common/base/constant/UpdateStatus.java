/*
 * A single constant, so SUCCESS has ordinal 0; adding a constant before it changes that.
 */
package lib.common.base.constant;

/**
 * 机器人升级结果，按序号比较
 */
public enum UpdateStatus {
    UPDATE_STATUS_SUCCESS
}
