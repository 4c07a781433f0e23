/*
 * Application subclass that runs one-time startup in onCreate and holds process-wide state in
 * static fields: the context, region, host, place and app version. onCreate sets the context first
 * and registers push, then stops early in the push service process. In the main process it
 * restores settings, storage, region and AWS identity, then sets up image loading, the XMPP
 * helpers and the file downloader. getAppContext and getStringResource depend on onCreate having
 * run.
 */
package com.soltavan.roundball.configs;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.tencent.android.tpush.XGPushManager;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.AppVersionBean;
import com.soltavan.roundball.model.PlaceBean;
import com.soltavan.roundball.mobile.userpools.CognitoUserPoolHolder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import lib.common.base.event.EventBus2;
import lib.app.base.task.TaskExecutor;
import core.app.base.config.cloud.AppConfigManager;
import app.shared.lib.aws.region.RobotUpgradePresenter;
import app.chat.storage.StorageManager;
import lib.common.base.util.AppUtils;
import app.shared.lib.util.ApplicationInitializer;
import app.util.AwsStatusManager;
import app.util.DensityUtils;
import app.core.base.util.Logger;
import app.client.core.utils.PresenceManager;
import app.core.base.util.RobotUtil;
import app.shared.lib.util.ScreenUtils;
import app.shared.lib.util.ServerAddressStore;
import app.util.StorageConfig;

import java.net.Proxy;

import org.jivesoftware.smack.util.DNSUtil;
import org.jivesoftware.smack.util.dns.DNSJavaResolver;
import org.jivesoftware.smackx.ConfigureProviderManager;
import org.jivesoftware.smackx.InitStaticCode;

public class TApplication extends MultiDexApplication {
    /**
     * Set from getApplicationContext in onCreate, so it outlives any activity; it is null before
     * onCreate runs.
     */
    private static Context appContext;
    private static String region;
    private static String host;
    private static String userJid;
    private static PlaceBean place;
    private static AppVersionBean appVersion;
    private boolean configured;
    private AWSConfiguration awsConfiguration;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setHost(String host) {
        TApplication.host = host;
    }

    public static String getUserJid() {
        String userName = AppUtils.getUserName();
        String host = AppUtils.getHost();
        // A user name that passes RobotUtil.isValid is prefixed with the stored host by plain
        // concatenation; any other name is returned unchanged.
        return RobotUtil.isValid(userName)?host + userName:userName;
    }

    /**
     * Bare JID of the last XMPP sign-in, set by XmppConnectionAdapter once it is authenticated.
     */
    public static void setUserJid(String userJid) {
        TApplication.userJid = userJid;
    }

    public static PlaceBean getPlace() {
        return place;
    }

    public static String getPlaceNum() {
        return AwsStatusManager.getInstance().getString("place_num", "");
    }

    public static String getRegion() {
        return region;
    }

    public static String getHost() {
        return host;
    }

    public static AppVersionBean getAppVersion() {
        return appVersion;
    }

    private void initAwsIdentity() {
        String placeNum = getPlaceNum();
        // When no place number is stored, "+86" is used for the lookup.
        String region = RobotUpgradePresenter.getRegion(TextUtils.isEmpty(placeNum)?"+86":placeNum);
        Logger.d("需要登录的区域：", region);
        // Region names are compared ignoring case against the three regions that have a bundled
        // AWS configuration resource.
        if(region.equalsIgnoreCase("ap-southeast-1")) {
            this.awsConfiguration = new AWSConfiguration(this, R.raw.awsconfiguration_southeast);
        } else if(region.equalsIgnoreCase("eu-central-1")) {
            this.awsConfiguration = new AWSConfiguration(this, R.raw.awsconfiguration_central);
        } else if(region.equalsIgnoreCase("us-east-1")) {
            this.awsConfiguration = new AWSConfiguration(this, R.raw.awsconfiguration_east);
        }

        // The manager is built only once per process; on a later call the existing one stays, with
        // whatever configuration it was first given.
        if(AppConfigManager.getInstance() == null) {
            Logger.d("重新设置identityManager", region);
            AppConfigManager.setInstance(new AppConfigManager(this.getApplicationContext(), this.awsConfiguration));
        }

        AppConfigManager.getInstance().addSignInProvider(CognitoUserPoolHolder.class);
    }

    public boolean isConfigured() {
        return this.configured;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, because later steps and the static helpers read it
        // through getAppContext.
        appContext = this.getApplicationContext();
        ApplicationInitializer.init(this);
        // Push registration comes before the process check, so the push service process registers
        // too.
        XGPushManager.registerPush(appContext);
        String processName = DensityUtils.getProcessName(appContext, android.os.Process.myPid());
        // The push service process skips the rest of the setup
        if("com.soltavan.roundBall:xg_service_v3".equals(processName)) {
            return;
        }

        ScreenUtils.init(appContext);
        Logger.log(new Object[]{"w:" + ScreenUtils.getWidth() + " h:" + ScreenUtils.getHeight()});
        // Each notification flag defaults to true when no value is stored.
        IntentKeys.notifyAccept = AwsStatusManager.getInstance().getBoolean("notify_accept", true);
        IntentKeys.notifySound = AwsStatusManager.getInstance().getBoolean("notify_sound", true);
        IntentKeys.notifyVibrate = AwsStatusManager.getInstance().getBoolean("notify_vibrate", true);
        PresenceManager.init(appContext);
        EventBus2.init();
        StorageManager storageManager = StorageManager.getInstance(appContext);
        // The store is handed to AppUtils only after init, so that call must stay after this one.
        storageManager.init();
        AppUtils.getInstance().setStore(storageManager.getStore());
        this.setRegion(AppUtils.loadRegion(appContext));
        // Regions are loaded from the bundled resource before initAwsIdentity, which resolves a
        // region through the same class.
        RobotUpgradePresenter.loadRegions(appContext, R.raw.regionjson);
        this.initAwsIdentity();
        // ServerConfig caches whatever host this store gives at its first getXmppHost call and
        // keeps it for the rest of the process.
        ServerAddressStore.load();
        StorageConfig.init(appContext);
        // 52428800 bytes is a 50 MiB disk cache limit.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(appContext).diskCacheSize(52428800).build());
        long lastClearImage = AwsStatusManager.getInstance().getLong("last_clear_image", System.currentTimeMillis());
        // 86400000 ms is 24 hours. The timestamp is stored before the task is queued, so a
        // relaunch within the next day does not clear the cache again.
        if(System.currentTimeMillis() - lastClearImage > 86400000L) {
            AwsStatusManager.getInstance().putLong("last_clear_image", System.currentTimeMillis());
            TaskExecutor.execute(new ClearImageCacheTask(this));
        }

        DNSJavaResolver.setDNSResolver(DNSJavaResolver.getInstance());
        InitStaticCode.initStaticCode(appContext);
        ConfigureProviderManager.configureProviderManager();
        // Restores the version that setAppVersion saved under the same "version" key.
        appVersion = AwsStatusManager.getInstance().getObject("version", AppVersionBean.class);
        FileDownloadLog.NEED_LOG = false;
        // Downloads use plain URL connections with a 5000 ms connect timeout, a 10000 ms read
        // timeout and no proxy.
        FileDownloader.init(this.getApplicationContext(), (new DownloadMgrInitialParams.InitCustomMaker()).connectionCreator((new FileDownloadUrlConnection.Creator((new FileDownloadUrlConnection.Configuration()).connectTimeout(5000).readTimeout(10000).proxy(Proxy.NO_PROXY)))));
    }

    public static String getServerAddress() {
        String userName = AppUtils.getUserName();
        String host = AppUtils.getHost();
        // Joins the user name and host through AppUtils.join when the name is valid, otherwise
        // returns the name unchanged. This differs from getUserJid, which puts the host first by
        // concatenation.
        return RobotUtil.isValid(userName)?AppUtils.join(userName, host):userName;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public static void setRegion(String region) {
        TApplication.region = region;
    }

    public static void setPlace(PlaceBean place) {
        TApplication.place = place;
    }

    public static String getStringResource(int id) {
        // Throws NullPointerException if called before onCreate has set the context.
        return getAppContext().getString(id);
    }

    public static void setAppVersion(AppVersionBean appVersion) {
        TApplication.appVersion = appVersion;
        // Also persisted, so onCreate can restore it on the next launch.
        AwsStatusManager.getInstance().putObject("version", appVersion);
    }
}
