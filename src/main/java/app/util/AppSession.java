/*
 * Singleton that keeps the nickname and an avatar-changed flag only in memory, and the avatar
 * version in SharedPreferences, so only the version survives the process. The flag and the
 * nickname are volatile fields that any thread may read or write. The version is written with
 * apply(), so the disk write runs in the background while the in-memory value changes at once.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltavan.roundball.configs.TApplication;

/**
 * State of the signed-in user's profile: nickname and avatar version from the user pool, and
 * whether the local avatar file must be downloaded again. The avatar version is kept in
 * SharedPreferences so the next sign-in compares against it.
 */
public class AppSession {

    private static final String PREFS = "app_session";
    private static final String KEY_AVATAR_VERSION = "avatar_version";

    /**
     * Created lazily on the first getInstance(), so TApplication's context must exist by then.
     */
    private static AppSession instance;

    private final SharedPreferences prefs;
    /**
     * setAvatarUpdate and setAvatarPending both write this one flag, so whichever call came last
     * decides its value.
     */
    private volatile boolean avatarChanged;
    private volatile String nickname;

    private AppSession(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession(TApplication.getAppContext());
        }
        return instance;
    }

    /** True: the avatar in the pool is newer than the local file. */
    public void setAvatarUpdate(boolean update) {
        avatarChanged = update;
    }

    /** Set to false once the new avatar has been downloaded. */
    public void setAvatarPending(boolean pending) {
        avatarChanged = pending;
    }

    public boolean isAvatarChanged() {
        return avatarChanged;
    }

    /** "0" until a version was stored. */
    public String getAvatarVersion() {
        return prefs.getString(KEY_AVATAR_VERSION, "0");
    }

    public void setAvatarVersion(String version) {
        // apply() updates the in-memory preferences at once, so a following getAvatarVersion()
        // already returns the new value even before the disk write ends.
        prefs.edit().putString(KEY_AVATAR_VERSION, version).apply();
    }

    /** The avatar version just written to the user pool. */
    public void setAvatarIndex(String index) {
        // Only an alias: the index is stored as the avatar version under the same key.
        setAvatarVersion(index);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
