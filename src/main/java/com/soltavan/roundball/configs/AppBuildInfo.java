/*
 * Holds fixed build values and builds a resource tag from the language string and version name,
 * which needs TApplication's context to be set first.
 */
package com.soltavan.roundball.configs;

import com.soltavan.roundBall.R;

import app.core.base.util.Logger;
import app.common.core.util.VersionUtils;

public class AppBuildInfo {

    public static final boolean DEBUG_MODE = false;
    public static final long BUILD_TIME = 1606222349L;
    public static final long VERSION_CODE = 100010000L;
    public static final long PATCH_VERSION = 100010003L;
    public static final long CHANNEL_ID = 900090009L;

    public static String getResourceTag() {
        // For a language string "en" and version name "1.2.0", the tag is "en_android_1.2.0".
        String tag = TApplication.getStringResource(R.string.language) + "_android_" + VersionUtils.getVersionName(TApplication.getAppContext());
        Logger.log(new Object[]{"Resource=" + tag});
        return tag;
    }
}
