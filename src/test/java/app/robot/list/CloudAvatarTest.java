/*
 * Drives the profile tab from picking a picture to uploading it. It then checks that the bucket
 * object under the user's key matches the saved avatar file. Next it deletes that file and opens a
 * second MainActivity, which must download the same bytes. mineTab opens the profile tab and
 * returns its fragment once resumed. avatarFile reads whatever sits in the avatar directory. Both
 * transfers finish off the test thread, so every check on them goes through waitFor.
 */
package app.robot.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.configs.TApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import app.util.StorageConfig;

/** The cropped avatar is uploaded to S3 (UserData/<user>/avatar.png), and a phone without it downloads it. */
@RunWith(RobolectricTestRunner.class)
public class CloudAvatarTest extends CloudTestSupport {

    @Test
    public void theAvatarUploadsAndDownloads() throws IOException {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineFragment mine = mineTab(signIn(newUser()));

        // a picture picked, then cropped: the crop screen writes it where the fragment asked
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A solid red 200x200 PNG is enough, because only its bytes matter: they must come through
        // the upload and download unchanged.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mine.startCrop(Uri.fromFile(picture));
        // No crop activity runs here, so the test does the crop screen's job itself. It copies the
        // picture to the crop path the fragment reads, replacing any earlier crop.
        Files.copy(picture.toPath(), new File(StorageConfig.getInstance().getCropPath()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The result comes with a null data intent, so the fragment has to take the image from the
        // crop path alone.
        mine.onActivityResult(162, Activity.RESULT_OK, null);

        // The key is built from the signed-in jid. For example, a jid u1 gives
        // UserData/u1/avatar.png.
        String key = "UserData/" + TApplication.getUserJid() + "/avatar.png";
        waitFor("the avatar in the bucket", () -> STAND_IN.object("local-stand-in-bucket", key) != null);
        File avatar = avatarFile();
        // The upload must equal the file the fragment saved locally, which is the first file in
        // the avatar directory.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), STAND_IN.object("local-stand-in-bucket", key));

        // the same user on a phone without the picture: the profile tab downloads it
        assertTrue(avatar.delete());
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        mineTab(other);
        // A file that exists but has length zero does not count as downloaded.
        waitFor("the downloaded avatar", () -> avatarFile() != null && avatarFile().length() > 0);
        assertArrayEquals(STAND_IN.object("local-stand-in-bucket", key), Files.readAllBytes(avatarFile().toPath()));
    }

    private static MineFragment mineTab(MainActivity main) {
        main.findViewById(R.id.main_radio_mine).performClick();
        MineFragment[] mine = new MineFragment[1];
        // The one-element array lets the lambda keep the fragment it found. The lookup of tag tag3
        // is retried because the tab switch commits its fragment transaction asynchronously. The
        // fragment must also be resumed before it is used.
        waitFor("the profile tab", () -> (mine[0] = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("tag3")) != null
                && mine[0].isResumed());
        return mine[0];
    }

    private static File avatarFile() {
        File[] files = new File(StorageConfig.getInstance().getAvatarDir()).listFiles();
        // Returns null both when listFiles gives null (no directory) and when the directory is
        // empty. With several files the first listed is taken, and listFiles promises no order.
        return files == null || files.length == 0 ? null : files[0];
    }
}
