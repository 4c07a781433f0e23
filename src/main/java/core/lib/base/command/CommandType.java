/*
 * Holds one RobotCommand constant under a second name; the private constructor stops anyone from
 * creating an instance.
 */
package core.lib.base.command;

import com.app.core.protocol.RobotCommand;

/**
 * 验证请求的同意答复；与拒绝答复同属 {@link RobotCommand}，序号才不会相同
 */
public final class CommandType {
    public static final RobotCommand AUTHORIZED_REQUEST_RESPONSE_RESPONSE_YES = RobotCommand.AUTHORIZED_REQUEST_RESPONSE_RESPONSE_YES;

    private CommandType() {
    }
}
