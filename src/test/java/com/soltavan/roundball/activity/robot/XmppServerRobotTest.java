/*
 * Runs the app against the XMPP server that LocalXmppServer starts on this machine, with a
 * RobotStandIn robot signed in as a second peer. Each test uses a fresh phone number and a robot
 * whose account is a model prefix plus another fresh number, then checks one path end to end. The
 * paths are a roster add that becomes mutual and answers a type-700 status query over EventBus2, a
 * robot notice read back through the message-history query, the version page, and the settings
 * page reached from the main screen's device list. The robot field is shared with robotOff, which
 * stops every robot a test started. The me field is filled only by signInWithRobot, for tests that
 * later sign in again as that number.
 */
package com.soltavan.roundball.activity.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.ScreenText;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;
import com.google.gson.JsonObject;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.NotifyMessage;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.rtc.RtcMessageFactory;
import com.soltavan.roundball.xmpp.LocalXmppServer;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;
import com.soltavan.roundball.xmpp.roster.RosterApi;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.protocol.CleanStatus;
import app.protocol.NotifyClass;
import lib.common.base.constant.NotifySubCmd;
import lib.common.base.event.EventBus2;
import standin.xmpp.RobotStandIn;

/** An XMPP robot (stand-in) over the server on this machine: family request, type-700 query, version page, settings page. */
@RunWith(RobolectricTestRunner.class)
public class XmppServerRobotTest extends LocalXmppServer {
    /**
     * Set by each test as soon as its robot starts, so robotOff can stop it whether the test
     * passed or failed.
     */
    private RobotStandIn robot;
    /** the number that signs in (signInWithRobot) */
    private String me;

    @After
    public void robotOff() {
        // Null when a test failed before starting a robot; stop is then skipped.
        if (robot != null) {
            robot.stop();
        }
    }

    @Test
    public void anAddedRobotBecomesFamilyAndAnswersAStatusQuery() throws Exception {
        // This local hides the me field, which stays null in this test because only
        // signInWithRobot fills it.
        String me = newPhone();
        peer(me, PASSWORD).disconnect();
        // The model prefix followed by another fresh number gives each test its own robot JID, so
        // robots from earlier tests never answer here.
        robot = RobotStandIn.start("127.0.0.1", PORT, "yb-r162-" + newPhone(), PASSWORD, "2.3.1");
        xmppSignIn(me);
        RosterApi roster = appService().getConnection().getContactManager();
        roster.addContact(robot.jid(), null, null);
        // The contact counts as mutual only once the robot has accepted the request, so the query
        // below goes to a family member.
        waitFor("the robot in the family", () -> roster.isMutualContact(robot.jid()));

        // A one-element array lets the anonymous listener store the answer that the waitFor lambda
        // then polls.
        RobotStatus[] status = new RobotStatus[1];
        String robotJid = robot.jid();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Listens on event code 50, with a throwaway activity as owner. The contactJid check
        // ignores status events about any other contact.
        EventBus2.getInstance().register(50, screen, new EventBus2.EventListener() {
            @Override
            public void onMessage(Message message) {
                if (robotJid.equals(message.getData().getString("contactJid"))) {
                    status[0] = message.getData().getParcelable("robotStatus");
                }
            }
        });
        // A type-700 message addressed to the robot, with the body that
        // RtcMessageFactory.createRequestBody(false) builds.
        Msg query = new Msg(robot.jid(), 700);
        query.setBody(RtcMessageFactory.createRequestBody(false));
        appService().getListener().sendMessage(query);
        waitFor("the robot's status", () -> status[0] != null);
        // The robot reports power 100 and the charging state. The state is compared by ordinal
        // because RobotStatus holds it as an int.
        assertEquals(100, status[0].getRobotPower());
        assertEquals(CleanStatus.ROBOT_WORKING_CLEAN_STATUS_CHARING.ordinal(), status[0].getRobotStatus());
    }

    @Test
    public void aRobotsNoticeIsKeptForTheNoticeHistory() throws Exception {
        String me = newPhone();
        peer(me, PASSWORD).disconnect();
        robot = RobotStandIn.start("127.0.0.1", PORT, "yb-r162-" + newPhone(), PASSWORD, "2.3.1");
        xmppSignIn(me);
        List<NotifyMessage> history = new ArrayList<>();
        // Set by the event-54 listener, which this test treats as the live notice reaching the
        // app.
        boolean[] live = new boolean[1];
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus2.getInstance().register(54, screen, new EventBus2.EventListener() {
            @Override
            public void onMessage(Message message) {
                live[0] = true;
            }
        });
        // Event 56 carries the reply to the history query sent below; its list is copied into
        // history.
        EventBus2.getInstance().register(56, screen, new EventBus2.EventListener() {
            @Override
            public void onMessage(Message message) {
                history.addAll(message.getData().<NotifyMessage>getParcelableArrayList("responseHistoryMessageList"));
            }
        });
        JsonObject lowPower = new JsonObject();
        lowPower.addProperty("notify_class", NotifyClass.NOTIFY_CLASS_LOW_POWER.ordinal());
        // The notice goes to the user's account at the family domain, with the notify-robot sub
        // command and the low-power class in the JSON payload.
        robot.notifyUser(account(me) + "@family", NotifySubCmd.ROBOT_2_CONTROLLER_SUB_CMD_NOTIFY_ROBOT.ordinal(), lowPower);
        waitFor("the notice", () -> live[0]);
        // The history is queried only after the live notice has arrived, so the stored notice is
        // already there to be returned.
        appService().getListener().sendIq(XmppPacketFactory.queryMessages(1, 20, -1));
        waitFor("the notice history", () -> !history.isEmpty());
        assertEquals(robot.jid(), history.get(0).getFrom());
        // endsWith lets the stored text carry a prefix before the low-power string.
        assertTrue(history.get(0).getText().endsWith(screen.getString(R.string.h1_notify_low_power)));
    }

    @Test
    public void theVersionPageShowsTheRobotsOwnVersion() throws Exception {
        String me = newPhone();
        peer(me, PASSWORD).disconnect();
        robot = RobotStandIn.start("127.0.0.1", PORT, "yb-r162-" + newPhone(), PASSWORD, "2.3.1");
        xmppSignIn(me);

        // RobotVersionActivity reads the robot from the intent_bean extra; here it is a RobotInfo
        // built only from the robot's JID.
        Intent intent = new Intent().putExtra("intent_bean", new RobotInfo(new Contact(robot.jid())));
        RobotVersionActivity page = Robolectric.buildActivity(RobotVersionActivity.class, intent).setup().get();
        TextView info = page.findViewById(R.id.checkVersion_txt_info);
        // Formatted with 2.3.1, the version the robot was started with, so the text matches only
        // when the page shows the robot's own version.
        String shown = page.getString(R.string.version_is_new, "2.3.1");
        // the loading dialog closes on the upgrade check's answer
        waitFor("the robot's version and the upgrade check", () -> shown.contentEquals(info.getText())
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A new number whose family holds a robot of the model (stand-in, version 2.3.1) signs in; the main screen. */
    private MainActivity signInWithRobot(String model) throws Exception {
        // Stored in the field so a test can sign in again as this number after the robot is
        // deleted.
        me = newPhone();
        robot = RobotStandIn.start("127.0.0.1", PORT, model + newPhone(), PASSWORD, "2.3.1");
        // Puts the robot's JID in the new number's family before the app signs in.
        registerWithRobot(me, robot.jid());
        // logIn returns the screen that starts MainActivity; next takes that started intent, and
        // the main screen is built from it.
        return Robolectric.buildActivity(MainActivity.class, next(logIn(me, PASSWORD), MainActivity.class)).setup().get();
    }

    /** Waits for the robot online in the device list; its name there. */
    private String listed(MainActivity main) {
        // The robot's card in the device list is found by the local part of its JID.
        String name = StringUtils.parseName(robot.jid());
        String offline = main.getString(R.string.h1_state_offline);
        // stateOf is null until the card exists; the offline text means the card is listed but the
        // robot is not online yet.
        waitFor("the robot online in the device list", () -> stateOf(main, name) != null && !offline.equals(stateOf(main, name)));
        return name;
    }

    /** The robot's settings page, opened from its card in the device list. */
    private RobotDetailActivity settingsFromTheList(MainActivity main) {
        // tapSettings opens the card's settings, and next reads the intent that started
        // RobotDetailActivity.
        tapSettings(main, listed(main));
        return Robolectric.buildActivity(RobotDetailActivity.class, next(main, RobotDetailActivity.class)).setup().get();
    }

    @Test
    public void theSettingsPageShowsTheRobotsVersionAndDeletingTakesItOutOfTheFamily() throws Exception {
        RobotDetailActivity page = settingsFromTheList(signInWithRobot("yb-r162-"));
        TextView version = page.findViewById(R.id.robotDetail_txt_num);
        // rosterApi must be set before the delete click below, or the contact could not be
        // removed.
        waitFor("the robot's version and the roster", () -> "2.3.1".contentEquals(version.getText()) && page.rosterApi != null);

        page.findViewById(R.id.robotDetail_txt_del).performClick();
        // commDel_txt_select2 is the confirm choice in the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.commDel_txt_select2).performClick();
        assertEquals(page.getString(R.string.toast_delete_success), ShadowToast.getTextOfLatestToast());
        // A new connection logged in as the same number with resource "again" reads the roster
        // from the server, so the deletion is checked where it was stored.
        XMPPConnection again = connection();
        again.login(account(me), PASSWORD, "again");
        assertNull(again.getRoster().getEntry(robot.jid()));
    }

    @Test
    public void theAdminListsAnAddedDoorSensorAndOpensItsLockScreen() throws Exception {
        MainActivity main = signInWithRobot("hxs-c1-");
        listed(main);
        // back on the device tab, the list asks each online robot for its status, the user's right with it
        main.findViewById(R.id.main_radio_mine).performClick();
        main.findViewById(R.id.main_radio_robot).performClick();
        RobotDetailActivity page = settingsFromTheList(main);
        View refresh = ScreenText.find(page, page.getString(R.string.refresh));
        // The refresh button shows only for the admin, so waiting for it confirms the user's right
        // with the robot arrived from the status query.
        waitFor("the admin's refresh button", () -> refresh.getVisibility() == View.VISIBLE);

        page.findViewById(R.id.robotDetail_txt_addDoor).performClick();
        // Mimics a scanned code: Base64 of a small JSON whose id 7 is the device id expected in
        // the list after refresh.
        String scanned = Base64.encodeToString("{\"id\":\"7\",\"k\":\"a1b2\",\"t\":\"1\"}".getBytes(), Base64.DEFAULT);
        // Hands the scanner's result back to the page as if the scanner activity it started had
        // returned RESULT_OK.
        Shadows.shadowOf(page).receiveResult(Shadows.shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", scanned));
        refresh.performClick();
        // deviceList fills only once the refresh reply arrives.
        waitFor("the door sensor in the list", () -> page.deviceList.size() == 1);
        assertEquals(7, page.deviceList.get(0).getDeviceId());

        ListView doors = page.findViewById(R.id.robotDetail_list_door);
        // getView with a null convertView builds the first row; clicking it starts
        // DoorLockHandActivity.
        doors.getAdapter().getView(0, null, doors).performClick();
        Intent lock = next(page, DoorLockHandActivity.class);
        // The lock screen receives the robot under the intent_bean2 extra.
        assertEquals(robot.jid(), lock.<RobotInfo>getParcelableExtra("intent_bean2").getContact().getJID());

        // the linked members: a second member of the robot's family is offered to "add family"
        String second = newPhone();
        // The second number joins the robot's family after the first has signed in, so it must
        // show up in the member list fetched below.
        registerWithRobot(second, robot.jid());
        DoorLockHandActivity hand = Robolectric.buildActivity(DoorLockHandActivity.class, lock).setup().get();
        hand.findViewById(R.id.doorHand_rl_relation).performClick();
        DoorLockRelationActivity members = Robolectric.buildActivity(DoorLockRelationActivity.class,
                next(hand, DoorLockRelationActivity.class)).setup().get();
        // familyList is set and the loading dialog is closed once the family has loaded.
        waitFor("the robot's family", () -> members.familyList != null && !ShadowDialog.getLatestDialog().isShowing());
        members.startAddFamily();
        List<ContactAndDeviceForRobot> offered = next(members, DoorLockAddFamilyActivity.class).getParcelableArrayListExtra("intent_beans");
        // Members are matched by their user JID, in the account@family form.
        assertTrue(offered.stream().anyMatch(member -> (account(second) + "@family").equals(member.getmUserJid())));
    }
}
