/*
 * Checks MainActivity's bottom navigation and Me tab in a TestHost-started app, without the cloud.
 * The three parallel arrays tie each radio id to its label and to the fragment class shown in
 * content_frame. Index i also gives the fragment tag "tag" + i that assertShown looks up. After
 * each click the main looper is idled so the fragment change has run before the checks.
 */
package com.soltavan.roundball.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.activity.mine.ThreeActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.view.MyRadioView;
import com.soltavan.roundball.xmpp.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.robot.list.MallFragment;
import app.robot.list.MineFragment;
import app.robot.list.NewsFragment;
import app.robot.list.RobotListFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same order in all three arrays; index 0 is the robot tab the activity opens on.
     */
    private static final int[] RADIOS = {R.id.main_radio_robot, R.id.main_radio_news, R.id.main_radio_mall, R.id.main_radio_mine};
    private static final int[] LABELS = {R.string.l_main_radio_robot, R.string.l_main_radio_news, R.string.l_main_radio_mall, R.string.l_main_radio_mine};
    private static final Class<?>[] TABS = {RobotListFragment.class, NewsFragment.class, MallFragment.class, MineFragment.class};

    @Test
    public void showsFourTabsOpeningOnTheRobotsAndSwitchesToEachTabClicked() {
        TestHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < RADIOS.length; i++) {
            MyRadioView radio = main.findViewById(RADIOS[i]);
            assertEquals(View.VISIBLE, radio.getVisibility());
            assertEquals(main.getString(LABELS[i]), radio.getText().toString());
        }
        assertShown(main, 0);
        // Starts away from tab 0 and ends on it, so every tab is shown after another was and the
        // return checks that a hidden fragment is shown again.
        for (int tab : new int[] {3, 1, 2, 0}) {
            main.findViewById(RADIOS[tab]).performClick();
            ShadowLooper.idleMainLooper();
            assertShown(main, tab);
        }
    }

    /** The Me tab's customer-service row opens the chat with the service, its voice-assistant row ThreeActivity. */
    @Test
    public void theMeRowsOpenTheServiceChatAndTheVoiceAssistants() {
        TestHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // robot_rl_service sits on the robot tab, visible before any click.
        assertEquals(View.VISIBLE, main.findViewById(R.id.robot_rl_service).getVisibility());
        main.findViewById(R.id.main_radio_mine).performClick();
        ShadowLooper.idleMainLooper();

        main.findViewById(R.id.mine_ll_online).performClick();
        // The first activity the row started must be the chat.
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The contact passed under intent_bean must carry this JID.
        assertEquals("11111111111@family", chat.<Contact>getParcelableExtra("intent_bean").getJID());
        main.findViewById(R.id.mine_ll_three).performClick();
        assertEquals(ThreeActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Only the given tab's radio is checked and only its fragment, in content_frame, is shown. */
    private static void assertShown(MainActivity main, int tab) {
        for (int i = 0; i < RADIOS.length; i++) {
            // checked is read as MyRadioView's field, not through an accessor.
            assertEquals(i == tab, ((MyRadioView) main.findViewById(RADIOS[i])).checked);
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("tag" + i);
            if (i == tab) {
                assertTrue(TABS[i].isInstance(fragment));
                assertEquals(R.id.content_frame, fragment.getId());
                assertTrue(fragment.isVisible());
            } else {
                // null covers a tab never visited; any other fragment must be hidden.
                assertTrue(fragment == null || fragment.isHidden());
            }
        }
    }
}
