/*
 * Shared by the add-device tests. scanScreen builds the scan activity with the camera allowed.
 * scan renders a QR code into a preview frame and hands it to the screen's preview callback.
 * started and dialogShows/dialogText read, afterwards, the screens that were started and the
 * dialogs on screen. runFor advances real time and the main looper's clock together for screens
 * that use timers.
 */
package com.soltavan.roundball.activity.deploy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soltavan.roundball.TestHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Shared set-up of the add-device tests: the scan screen, what screens start and what dialogs show. */
final class DeployScreens {
    /**
     * Both the frame buffer and the camera's preview size use these, so the decoder reads the
     * frame with the right dimensions.
     */
    private static final int W = 320, H = 240;

    private DeployScreens() {
    }

    /** The scan screen with the camera allowed, so its preview runs. */
    static BarcodeScan2Activity scanScreen() {
        // The permission is granted before the activity is built, so its check at setup passes.
        shadowOf(TestHost.start()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(BarcodeScan2Activity.class).setup().get();
    }

    /** Shows the running preview one camera frame holding the QR code of text. */
    static void scan(BarcodeScan2Activity screen, String text) throws WriterException {
        // Produces a W-by-H module matrix in which set bits are dark modules.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, W, H);
        // W*H*3/2 is an NV21 frame: 320*240 = 76800 luminance bytes, then 38400 chroma bytes,
        // 115200 in all. Only the luminance plane is filled; the chroma bytes stay zero.
        byte[] frame = new byte[W * H * 3 / 2];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Dark modules become luminance 0 and light ones 255, stored as the byte -1.
                frame[y * W + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The screen reads the frame size from the camera it is handed, so the parameters must
        // match W and H.
        parameters.setPreviewSize(W, H);
        camera.setParameters(parameters);
        // Calls the preview callback directly, as the camera would for one frame.
        screen.cameraPreview.onPreviewFrame(frame, camera);
        // Runs what the decode posted to the main thread, such as dialogs and started screens,
        // before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that started target, skipping other started screens; fails when there is none. */
    static Intent started(Class<?> target) {
        // Each call pops one intent, so intents for other screens ahead of the target are dropped.
        // A second call for the same screen needs a second start.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && target.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(target.getSimpleName() + " was not started");
    }

    /** True when a dialog on screen shows the string. */
    static boolean dialogShows(int stringId) {
        return dialogText(stringId) != null;
    }

    /** The view of a dialog on screen that shows the string, or null. */
    static TextView dialogText(int stringId) {
        String text = RuntimeEnvironment.getApplication().getString(stringId);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialogs list keeps dialogs shown earlier, so only those still showing are
            // searched.
            if (dialog.isShowing()) {
                TextView found = find(dialog.getWindow().getDecorView(), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        // Matches the whole text exactly, not a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Depth-first in child order; the first match wins. Views that are not groups have no
        // children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Lets real time and the main looper's clock run on together for a while, so background answers and the
     * screens' timers (which read System.currentTimeMillis) go on.
     */
    static void runFor(int millis) throws InterruptedException {
        // Runs in 50 ms steps and drops the remainder: runFor(2500) makes 50 steps, and
        // runFor(120) makes 2 steps, or 100 ms. The sleep lets background threads progress in real
        // time while idleFor moves the looper's clock.
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
