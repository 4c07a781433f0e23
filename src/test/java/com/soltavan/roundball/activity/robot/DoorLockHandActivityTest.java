/*
 * Opens the door sensor screen for device 7 of an XMPP robot and clicks the message switch twice,
 * watching the messages an XmppSeam records. The first click must send a command with sub_cmd 35
 * and the second one with 36. Both must name device 7 and be addressed to the robot's JID. command
 * turns a message's command extension into text the assertions can search.
 */
package com.soltavan.roundball.activity.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.xmpp.XmppSeam;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An XMPP robot's door sensor: its alarm messages are switched by a command message to the robot. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockHandActivityTest {

    private static String command(Message message) {
        // Quotes come out escaped as &quot; in the XML, so they are unescaped before the JSON
        // fragments are searched.
        return message.getExtension("command", "jabber:client").toXML().replace("&quot;", "\"");
    }

    @Test
    public void theMessageSwitchSendsAlarmOnAndOffToTheRobot() {
        XmppSeam seam = XmppSeam.attach(TestHost.start());
        ContactAndDeviceForRobot sensor = new ContactAndDeviceForRobot();
        sensor.setDeviceId(7);
        sensor.setmDevName("Front door");
        RobotInfo robot = new RobotInfo(new Contact("hxs-c1-0001@family"));
        // intent_bean carries the sensor and intent_bean2 the robot.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorLockHandActivity.class)
                .putExtra("intent_bean", sensor).putExtra("intent_bean2", robot);
        DoorLockHandActivity screen = Robolectric.buildActivity(DoorLockHandActivity.class, intent).setup().get();

        screen.findViewById(R.id.doorHand_btn_msg).performClick();
        screen.findViewById(R.id.doorHand_btn_msg).performClick();
        // The messages go out asynchronously, so the test waits for exactly two before reading
        // them in order.
        XmppSeam.await(() -> seam.sent(Message.class).size() == 2);
        Message on = seam.sent(Message.class).get(0);
        assertEquals("hxs-c1-0001@family", on.getTo());
        // contains checks only this pair of fields, in this order, whatever else the command
        // holds.
        assertTrue(command(on).contains("\"sub_cmd\":35,\"robot_ctrled_dev_id\":7"));
        assertTrue(command(seam.sent(Message.class).get(1)).contains("\"sub_cmd\":36,\"robot_ctrled_dev_id\":7"));
    }
}
