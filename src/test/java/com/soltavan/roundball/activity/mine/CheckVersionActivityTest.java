/*
 * Checks the whole update path. Random bytes are published as a release file through APP_SERVER,
 * and a fresh phone account signs in over XMPP. The version screen's check row is clicked until it
 * shows the newer version, then clicked again to open a dialog whose update button starts the
 * download. The test waits for the install intent and compares the downloaded file byte for byte.
 * The update and downloader services are bound by hand first, because the screen reaches them by
 * binding.
 */
package com.soltavan.roundball.activity.mine;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.ScreenText;
import com.soltavan.roundball.service.UpdateService;
import com.soltavan.roundball.xmpp.LocalXmppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** The release that the XMPP server's version answer offers (stubs/xmpp/prosody.cfg.lua) is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionActivityTest extends LocalXmppServer {

    @Test
    public void aNewerVersionIsShownAndItsFileDownloaded() throws Exception {
        byte[] release = new byte[4096];
        // Random content means a matching file can only have come from this download.
        new Random().nextBytes(release);
        APP_SERVER.release("roundball-1.0.2.apk", release);
        Application app = RuntimeEnvironment.getApplication();
        bindToItsService(app, UpdateService.class);
        bindToItsService(app, FileDownloadService.SeparateProcessService.class);
        String phone = newPhone();
        peer(phone, PASSWORD).disconnect();
        xmppSignIn(phone);

        CheckVersionActivity screen = Robolectric.buildActivity(CheckVersionActivity.class).setup().get();
        // The check runs over xmppConnection, so the connection is awaited before the first click.
        waitFor("the XMPP connection", () -> screen.xmppConnection != null);
        TextView check = screen.findViewById(R.id.checkVersion_txt_check);
        check.performClick();
        // The expected label uses the same string resource with the version formatted in, so it
        // does not depend on the wording.
        String offered = screen.getString(R.string.version_new, "v1.0.2");
        waitFor("the newer version", () -> offered.equals(((TextView) screen.findViewById(R.id.checkVersion_txt_version)).getText().toString()));
        // With a newer version now known, a second click on the same row opens the dialog used
        // next.
        check.performClick();
        ScreenText.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.update)).performClick();

        File apk = new File(app.getExternalFilesDir(null), "roundball-1.0.2.apk");
        // A one-element array lets the lambda keep the intent it found, since a lambda may only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        // Each poll takes the next started activity and stops only on a VIEW intent, skipping any
        // other starts.
        waitFor("the installer", () -> (install[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // The file is read only after the installer intent appeared.
        assertArrayEquals(release, Files.readAllBytes(apk.toPath()));
    }

    /** As on a device, binding to the service reaches it. */
    private static void bindToItsService(Application app, Class<? extends Service> cls) {
        // setupService creates the service so that onBind returns its binder.
        Service service = Robolectric.setupService(cls);
        Intent intent = new Intent(app, cls);
        // Registers the component and binder that a bindService call with an equal intent
        // receives; without this, binding reaches no service.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
    }
}
