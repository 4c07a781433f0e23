/*
 * Builds a fresh AppVersionBean on every call, with request_result 1 and the installed version
 * code as the latest version; that code is 0 when VersionUtils cannot read the package info.
 */
package app.client.core.utils;

import android.content.Context;

import com.soltavan.roundball.model.AppVersionBean;

import app.common.core.util.VersionUtils;

/**
 * Version information of the installed app.
 */
public class AppUtils {

    /**
     * Version record for the installed app (latest version = installed version code), used as
     * the starting point until the server reports a newer one.
     */
    public static AppVersionBean getAppVersion(Context context) {
        AppVersionBean bean = new AppVersionBean();
        bean.setRequest_result(1);
        bean.setLatestVersion(VersionUtils.getVersionCode(context));
        return bean;
    }
}
