package com.soltavan.roundball.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.ScreenText;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.configs.ServerUrls;
import com.soltavan.roundball.xmpp.XmppSeam;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class IdeaSubmitActivityTest {

    /** The app server's feedback servlet on this machine; it keeps each "content" and answers status 1. */
    private HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private IdeaSubmitActivity screen;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plugins/userFeedback/userfeedbackservlet", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(Uri.parse("?" + form).getQueryParameter("content"));
            byte[] answer = "{\"status\":\"1\",\"info\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty(ServerUrls.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        TestHost.start();
        screen = Robolectric.buildActivity(IdeaSubmitActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerUrls.BASE_URL_PROPERTY);
        server.stop(0);
    }

    private TextView submit() {
        return ScreenText.find(screen, screen.getString(R.string.idea_submit));
    }

    private void send(String idea, String mail) {
        screen.ideaEdit.setText(idea);
        ((TextView) screen.findViewById(R.id.ideaSubmit_edit_email)).setText(mail);
        submit().performClick();
        XmppSeam.await(screen::isFinishing);
    }

    @Test
    public void feedbackGoesOutAsMailAndTextAndTheScreenClosesWithOk() {
        send("The robot is great", "ann@example.org");
        assertEquals("ann@example.org==The robot is great", received.get(0));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
    }

    @Test
    public void textStopsAt400AndEmptyTextCannotBeSentButAMissingMailIsNotRefused() {
        assertFalse(submit().isEnabled());
        screen.ideaEdit.setText("x".repeat(450));
        assertEquals(400, screen.ideaEdit.length());
        assertEquals("0", ((TextView) screen.findViewById(R.id.ideaSubmit_txt_num)).getText().toString());
        assertTrue(submit().isEnabled());
        screen.ideaEdit.setText("");
        assertFalse(submit().isEnabled());

        send("hi", "");
        assertEquals("==hi", received.get(0));
    }
}
