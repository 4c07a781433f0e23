/*
 * Classifies scan results for the Wi-Fi picker by their capability string and filters out networks
 * the devices cannot join.
 */
package app.core.common.util;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import app.core.base.model.WifiType;

/**
 * Reads scan results for the Wi-Fi picker.
 */
public final class WifiUtil {

    private WifiUtil() {
    }

    public static WifiType getSecurityType(ScanResult result) {
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        // WEP is checked first, so a string naming both counts as WEP; PSK, WPA and EAP all map to
        // WPA, anything else, a null string included, to NONE.
        if (capabilities.contains("WEP")) {
            return WifiType.WEP;
        }
        if (capabilities.contains("PSK") || capabilities.contains("WPA") || capabilities.contains("EAP")) {
            return WifiType.WPA;
        }
        return WifiType.NONE;
    }

    /**
     * A named 2.4 GHz network; the devices cannot join 5 GHz ones.
     */
    public static boolean isUsableNetwork(ScanResult result) {
        // Frequency is in MHz: 2412 passes and 5180 is rejected; hidden networks with empty names
        // are dropped.
        return !TextUtils.isEmpty(result.SSID) && result.frequency < 5000;
    }
}
