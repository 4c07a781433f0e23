/*
 * Strips the double quotes Android puts around SSIDs it can decode as UTF-8. When no name is
 * given, it uses the name of the network the phone is on. Unquoted names, such as hex SSIDs, come
 * back unchanged.
 */
package app.core.lib.config.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * Network names as the phone writes them ("\"Home\"") to plain text, for smart config.
 */
public class SsidConverter {
    private final WifiManager wifiManager;

    public SsidConverter(Activity activity) {
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Without a name, the network the phone is on.
     */
    public String convert(String ssid) {
        if (TextUtils.isEmpty(ssid) && wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            // Without location access, newer Android versions report an unquoted "<unknown ssid>"
            // here, which passes through as is.
            ssid = info == null ? null : info.getSSID();
        }
        // The length check keeps a lone quote from counting as both ends; "\"Home\"" becomes Home.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
