package com.soltavan.roundball;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.soltavan.roundball.service.XmppService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import app.shared.lib.util.ServerAddressStore;

/**
 * Does for a Robolectric run what the device does for the app: BaseActivity's bindService reaches
 * the real XmppService, and the XMPP address is this machine (port from -Droundball.xmpp.port).
 */
public final class TestHost {

    private TestHost() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so load sees the values; port 5222 is used when the system
        // property is unset.
        app.getSharedPreferences(ServerAddressStore.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ServerAddressStore.KEY_HOST, "127.0.0.1")
                .putString(ServerAddressStore.KEY_PORT, System.getProperty("roundball.xmpp.port", "5222"))
                .commit();
        ServerAddressStore.load();
        // setupService creates the service, and its binder is registered so every later bind to
        // the component reaches this same instance.
        XmppService service = Robolectric.setupService(XmppService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, XmppService.class), service.onBind(null));
        return app;
    }

    /**
     * What Android does with the app's startService(XmppService) while no screen holds the service
     * (the sign-in screens hold none): a new service reads the saved account and gets the start
     * command, and screens bound later reach it. Null while the app has asked for no start.
     */
    public static ServiceController<XmppService> startRequestedService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = Shadows.shadowOf(app).getNextStartedService();
        // Drains started-service intents until one names XmppService; the others are discarded.
        while (intent != null && !intent.getComponent().getClassName().equals(XmppService.class.getName())) {
            intent = Shadows.shadowOf(app).getNextStartedService();
        }
        if (intent == null) {
            return null;
        }
        // Built from the app's own intent, so the service reads the extras the app sent; create
        // runs before the command, as on a device.
        ServiceController<XmppService> service = Robolectric.buildService(XmppService.class, intent).create().startCommand(0, 1);
        // Replaces the binding start registered, so screens built afterwards bind to this started
        // service.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, XmppService.class), service.get().onBind(null));
        return service;
    }
}
