/*
 * Reordering these constants changes the ordinals that are sent: YES is 0 and NO is 1.
 */
package com.app.core.protocol;

/**
 * 对验证请求的答复命令，按序号发送
 */
public enum RobotCommand {
    AUTHORIZED_REQUEST_RESPONSE_RESPONSE_YES,
    AUTHORIZED_REQUEST_RESPONSE_RESPONSE_NO
}
