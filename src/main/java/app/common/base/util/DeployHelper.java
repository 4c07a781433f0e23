/*
 * Builds WifiConfiguration objects and joins them through one connect step, which reuses a saved
 * network of the same name or adds a new one. connectRobotWifi picks the device hotspot out of a
 * scan list, and sendDeployInfo rebuilds the home network from the deploy bean with its security
 * type. Both rely on quote, because WifiConfiguration holds names and keys in double quotes.
 */
package app.common.base.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.soltavan.roundball.model.DeployBean;

import app.core.base.model.WifiType;
import app.core.base.util.RobotUtil;

import java.util.List;
import java.util.Locale;

/**
 * Moves the phone between Wi-Fi networks during a device's set-up: onto the device's open
 * hotspot, then back to the home network the device was given.
 */
public final class DeployHelper {

    private DeployHelper() {
    }

    /**
     * Joins the first scanned hotspot whose name contains the robot's account, ignoring case.
     * False when the scan has none or joining is refused.
     */
    public static boolean connectRobotWifi(List<ScanResult> results, WifiManager wifiManager, String robotJid) {
        if (results == null) {
            return false;
        }
        // Upper-casing both sides with Locale.US makes the match case-insensitive regardless of
        // the phone's language; an empty account matches nothing.
        String account = RobotUtil.jidToAccount(robotJid).toUpperCase(Locale.US);
        for (ScanResult result : results) {
            if (result.SSID != null && !account.isEmpty() && result.SSID.toUpperCase(Locale.US).contains(account)) {
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = quote(result.SSID);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                // Only the first matching hotspot is tried, and its result is returned even when
                // joining fails.
                return connect(wifiManager, config);
            }
        }
        return false;
    }

    /**
     * Rejoins the home network named in the bean, so the phone is online to see the device
     * register. Does nothing without a Wi-Fi manager (smart-config never leaves home).
     */
    public static void sendDeployInfo(DeployBean bean, WifiManager wifiManager) {
        if (wifiManager == null || bean.ssid == null) {
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quote(bean.ssid);
        if (bean.wifiType == WifiType.NONE) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (bean.wifiType == WifiType.WEP) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.wepKeys[0] = quote(bean.pas);
            config.wepTxKeyIndex = 0;
        } else {
            // Any other type is treated as a pre-shared-key (WPA) network.
            config.preSharedKey = quote(bean.pas);
        }
        connect(wifiManager, config);
    }

    /**
     * A network the phone already knows under this name is reused as saved.
     */
    private static boolean connect(WifiManager wifiManager, WifiConfiguration config) {
        int networkId = -1;
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        if (saved != null) {
            for (WifiConfiguration known : saved) {
                // Saved SSIDs are stored quoted too, so comparing the quoted name finds the same
                // network.
                if (config.SSID.equals(known.SSID)) {
                    networkId = known.networkId;
                    break;
                }
            }
        }
        if (networkId == -1) {
            networkId = wifiManager.addNetwork(config);
        }
        // addNetwork returns -1 when the system refuses the configuration. enableNetwork with true
        // also disables the other networks, so the phone moves to this one.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }

    private static String quote(String text) {
        return "\"" + (text == null ? "" : text) + "\"";
    }
}
