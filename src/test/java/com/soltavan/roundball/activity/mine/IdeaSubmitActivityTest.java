/*
 * Tests the feedback screen against a shared app-server object. setUp takes the server, starts the
 * test host and builds the screen. send fills the idea and mail fields, clicks submit and waits
 * for the screen to finish. received then reads the content of the last feedback the server holds,
 * which the tests expect to be the mail and the text joined by two equals signs.
 */
package com.soltavan.roundball.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.ScreenText;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.xmpp.XmppSeam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

import standin.appserver.AppServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class IdeaSubmitActivityTest {

    private AppServerStandIn server;
    private IdeaSubmitActivity screen;

    @Before
    public void setUp() throws Exception {
        server = AppServerStandIn.shared();
        TestHost.start();
        screen = Robolectric.buildActivity(IdeaSubmitActivity.class).setup().get();
    }

    /** The content of the feedback the app server received last. */
    private String received() {
        List<Map<String, String>> feedback = server.feedback();
        // Takes the last entry, because the shared server may still hold feedback from earlier
        // runs; an empty list would throw here.
        return feedback.get(feedback.size() - 1).get("content");
    }

    private TextView submit() {
        // The button is found by its label text, not by an id.
        return ScreenText.find(screen, screen.getString(R.string.idea_submit));
    }

    private void send(String idea, String mail) {
        screen.ideaEdit.setText(idea);
        ((TextView) screen.findViewById(R.id.ideaSubmit_edit_email)).setText(mail);
        submit().performClick();
        // Finishing marks the end of the submission, so received is read only after it.
        XmppSeam.await(screen::isFinishing);
    }

    @Test
    public void feedbackGoesOutAsMailAndTextAndTheScreenClosesWithOk() {
        send("The robot is great", "ann@example.org");
        assertEquals("ann@example.org==The robot is great", received());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
    }

    @Test
    public void textStopsAt400AndEmptyTextCannotBeSentButAMissingMailIsNotRefused() {
        assertFalse(submit().isEnabled());
        // 450 characters go in but the field keeps 400, and the counter then shows 0, so it counts
        // what is left of the 400.
        screen.ideaEdit.setText("x".repeat(450));
        assertEquals(400, screen.ideaEdit.length());
        assertEquals("0", ((TextView) screen.findViewById(R.id.ideaSubmit_txt_num)).getText().toString());
        assertTrue(submit().isEnabled());
        screen.ideaEdit.setText("");
        assertFalse(submit().isEnabled());

        // An empty mail is still sent; the content then starts with the separator, giving ==hi.
        send("hi", "");
        assertEquals("==hi", received());
    }
}
