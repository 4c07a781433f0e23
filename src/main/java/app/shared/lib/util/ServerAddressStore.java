/*
 * Holds the XMPP host and port that load() reads into static fields; getHost and getPort return
 * them unchanged. A missing or empty host stays null, which tells ServerConfig to keep its own
 * host. A missing or empty port falls back to ServerConfig.XMPP_PORT even when no host is stored.
 * Values are trimmed, so a host made only of spaces becomes an empty string, not null.
 */
package app.shared.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.soltavan.roundball.configs.ServerConfig;
import com.soltavan.roundball.configs.TApplication;

/**
 * The XMPP server address kept in the SharedPreferences file "server_address" under "xmpp_host"
 * and "xmpp_port". ServerConfig uses it instead of its built-in host when a host is stored.
 * load() reads the file once at application start; nothing here writes it.
 */
public final class ServerAddressStore {
    public static final String PREFS_NAME = "server_address";
    public static final String KEY_HOST = "xmpp_host";
    public static final String KEY_PORT = "xmpp_port";

    private static String host;
    /**
     * Null until load() runs.
     */
    private static String port;

    private ServerAddressStore() {
    }

    /**
     * Needs TApplication's context to be available; calling it again rereads the file.
     */
    public static void load() {
        SharedPreferences prefs = TApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String storedHost = prefs.getString(KEY_HOST, null);
        host = TextUtils.isEmpty(storedHost) ? null : storedHost.trim();
        String storedPort = prefs.getString(KEY_PORT, null);
        port = TextUtils.isEmpty(storedPort) ? ServerConfig.XMPP_PORT : storedPort.trim();
    }

    /** Null when no host is stored or load() has not run. */
    public static String getHost() {
        return host;
    }

    /** The stored port, or the standard XMPP port when only a host is stored. */
    public static String getPort() {
        return port;
    }
}
