/*
 * Prints a run through the app instead of asserting. run seeds STAND_IN and follows the launcher
 * with walk, first without and then with a saved login, clicking through the country search and
 * the main tabs. walk builds each started screen in turn and waits for it to start the next,
 * clicking a visible login button when nothing follows. dump prints visible texts indented by
 * depth. AppRunnerXmpp and AppRunnerXmppDefaultCountry reuse walk and dump.
 */
package com.soltavan.roundball;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.login.SearchPlaceActivity;
import com.soltavan.roundball.mobile.authUI.MySignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.util.AwsStatusManager;

/**
 * Starts the program under Robolectric: the manifest's Application, its launcher activity, then
 * each screen the app opens next, printing every visible text. The cloud is the AWS stand-in
 * (stubs/standin/aws), started in this JVM with a user and a paired lamp, and the app-server stand-in
 * (stubs/standin/appserver). A fresh start goes on to the sign-in screen, where a country is chosen;
 * then, as a user who signed in before, the start goes on to the main screen.
 * Surefire's default includes skip it; run it with `mvn -q test -Dtest='AppRunner*'`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner extends CloudTestSupport {
    static final String USER = "demo@example.org";

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds the user, a lamp registered to them with version 1.0.3, and a reported
        // disconnected state. This way the list has the lamp to show, offline, before it reports
        // again.
        STAND_IN.addUser(USER, PASSWORD, "email", USER);
        STAND_IN.registerThing(USER, "lamp-br-demo", "1.0.3");
        STAND_IN.reportState("lamp-br-demo", "{\"connected\":\"false\"}");
        System.out.println("application: " + app.getClass().getName());
        System.out.println("== fresh start");
        // With no saved login the walk stops on the sign-in screen, which is then clicked on
        // below.
        Activity signIn = walk(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("click: the country (the app-server stand-in's list), then search \"Germ\" and pick the first");
        signIn.findViewById(R.id.signIn_ll_place).performClick();
        Activity picker = walk(Shadows.shadowOf(signIn).getNextStartedActivity());
        picker.findViewById(R.id.place_rl_search).performClick();
        Intent searching = Shadows.shadowOf(picker).getNextStartedActivity();
        // Built directly instead of through walk, because the test has to type into the search box
        // and then read the result back.
        Activity search = Robolectric.buildActivity(SearchPlaceActivity.class, searching).setup().get();
        ((TextView) search.findViewById(R.id.place_edit_search)).setText("Germ");
        // Gives the search 200 ms to filter before the list is dumped and its first row clicked.
        pause(200);
        System.out.println("screen: " + SearchPlaceActivity.class.getName());
        dump(search.getWindow().getDecorView(), 1);
        Shadows.shadowOf((ListView) search.findViewById(R.id.place_search_lv)).performItemClick(0);
        // Hands the search's result intent to the picker as a RESULT_OK reply to the intent that
        // started it. The picker can then start whatever comes next, which walk follows.
        Shadows.shadowOf(picker).receiveResult(searching, Activity.RESULT_OK, Shadows.shadowOf(search).getResultIntent());
        walk(Shadows.shadowOf(picker).getNextStartedActivity());

        System.out.println("== start with the user " + USER + " (Germany, +49) stored by an earlier sign-in");
        // Must be saved before the second launch, so that launch starts from the stored sign-in
        // instead of the sign-in screen.
        AwsStatusManager.getInstance().saveLogin(USER, PASSWORD, "Germany", "+49");
        Activity main = walk(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor("the lamp in the device list", () -> stateOf(main, "lamp-br-demo") != null);
        System.out.println("device list: lamp-br-demo " + stateOf(main, "lamp-br-demo"));
        System.out.println("the lamp comes online, switched on (its shadow's update reaches the app over MQTT)");
        report(main, "lamp-br-demo", "{\"connected\":\"true\",\"working_status\":\"on\"}");
        // Any state text other than the offline string passes, here the on state that was just
        // reported.
        waitFor("the lamp's state", () -> !main.getString(R.string.h1_state_offline).equals(stateOf(main, "lamp-br-demo")));
        System.out.println("device list: lamp-br-demo " + stateOf(main, "lamp-br-demo"));
        // Ends on the robot tab, so the run finishes on the device list. Each tab gets a second
        // before its content frame is dumped.
        for (int radio : new int[] {R.id.main_radio_news, R.id.main_radio_mall, R.id.main_radio_mine, R.id.main_radio_robot}) {
            View tab = main.findViewById(radio);
            System.out.println("click tab: " + ((TextView) tab).getText());
            tab.performClick();
            pause(1_000);
            dump(main.findViewById(R.id.content_frame), 1);
        }
    }

    /** Opens the screen of the intent and each screen it opens next; returns the last one. */
    static Activity walk(Intent intent) throws ClassNotFoundException {
        // Stays null only when the first intent is null. Otherwise it ends as the last screen
        // built.
        Activity activity = null;
        while (intent != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity shown = Robolectric.buildActivity(cls, intent).setup().get();
            activity = shown;
            // the sign-in with a stored user runs in the background: wait for it in real time
            long end = System.currentTimeMillis() + (intent.getIntExtra("intent_relogin", 0) == 1 ? 20_000 : 3_000);
            Intent next = null;
            // MainActivity is never polled, so the walk ends there. Each poll sleeps 20 ms, lets
            // TestHost start a service the screen asked for, then looks for a started activity.
            while (next == null && System.currentTimeMillis() < end && cls != MainActivity.class) {
                pause(20);
                TestHost.startRequestedService();
                next = Shadows.shadowOf(shown).getNextStartedActivity();
            }
            System.out.println("screen: " + cls.getName());
            dump(shown.getWindow().getDecorView(), 1);
            intent = next;
            View login = shown.findViewById(R.id.first_btn_login);
            // The login button is clicked only when nothing was started, the button is visible and
            // the screen is not finishing. A null intent from that click ends the loop.
            if (intent == null && login != null && login.getVisibility() == View.VISIBLE && !shown.isFinishing()) {
                System.out.println("click: " + ((TextView) login).getText());
                login.performClick();
                intent = Shadows.shadowOf(shown).getNextStartedActivity();
            } else if (intent != null && shown instanceof MySignInActivity) {
                System.out.println("(signed in)");
            }
        }
        return activity;
    }

    static void dump(View v, int depth) {
        // Returning here skips the children too, so a hidden group prints nothing below it.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            // An empty EditText prints its hint instead, marked (hint). Empty text with no hint
            // prints nothing.
            if (text.isEmpty() && v instanceof EditText && t.getHint() != null) {
                text = "(hint) " + t.getHint();
            }
            if (!text.isEmpty()) {
                // Two spaces per level. Called with depth 1, a decor view prints at two spaces and
                // its children at four.
                System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + ": " + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
