package com.soltavan.roundball;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.soltavan.roundball.service.XmppService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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
        app.getSharedPreferences(ServerAddressStore.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ServerAddressStore.KEY_HOST, "127.0.0.1")
                .putString(ServerAddressStore.KEY_PORT, System.getProperty("roundball.xmpp.port", "5222"))
                .commit();
        ServerAddressStore.load();
        XmppService service = Robolectric.setupService(XmppService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, XmppService.class), service.onBind(null));
        return app;
    }
}
