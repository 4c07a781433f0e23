/*
 * Sends the clean-and-charge robot command to the sender of a notification. NewsFragment hands it
 * to TaskRunner when someone acts on a low-power alert from a simple robot.
 */
package app.robot.list;

import com.soltavan.roundball.model.NotifyMessage;

import lib.common.base.util.request.IdentityRequest;
import app.protocol.RobotCommand;

class CleanChargeTask implements Runnable{
    final NewsFragment.MessageActionListener listener;
    final NotifyMessage message;

    CleanChargeTask(NewsFragment.MessageActionListener listener, NotifyMessage message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        IdentityRequest request = new IdentityRequest();
        request.sendCommand(message.getFrom(), RobotCommand.ROBOT_CTRL_CLEAN_CHARGE);
    }
}
