/*
 * Gathers what the phone hands to an older robot during set-up. getDeployBundle reads the current
 * connection and the scan results into a Bundle for the deploy screens. buildPostBody turns the
 * admin and network values into a JSON string, and createQrBitmap renders a string as a
 * black-and-white QR bitmap. needsLocationCheck covers the case where getDeployBundle returns null
 * only because the SSID cannot be read.
 */
package app.core.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soltavan.roundball.model.PlaceBean;

import app.core.base.model.WifiType;
import app.core.common.util.WifiUtil;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Deploy data of the older robots: the set-up body, the phone's current Wi-Fi and the QR code a
 * robot reads the body from.
 */
public final class DeployUtil {
    private static final int QR_SIZE = 400;

    private DeployUtil() {
    }

    /**
     * JSON with the admin's country code and phone and, when given, the home network; absent
     * values are left out.
     */
    public static String buildPostBody(PlaceBean place, String phone, String ssid, WifiType wifiType, String pas) {
        JSONObject body = new JSONObject();
        try {
            // putOpt skips a key whose value is null, so a missing place, phone, SSID, type or
            // password is simply absent. Giving only phone and ssid yields an object with just
            // those two keys.
            body.putOpt("place", place == null ? null : place.getPlace_num());
            body.putOpt("phone", phone);
            body.putOpt("ssid", ssid);
            // The enum constant name is sent (NONE, WEP or WPA), not the label shown on screen.
            body.putOpt("type", wifiType == null ? null : wifiType.name());
            body.putOpt("password", pas);
        } catch (JSONException e) {
            // putOpt only throws for non-finite numbers.
        }
        return body.toString();
    }

    /**
     * The Wi-Fi the phone is on: "intent_str" SSID, "intent_bssid", "intent_type" WifiType and
     * "intent_network_band" true for 2.4 GHz. Null when not on Wi-Fi or the name is hidden
     * (location off or not allowed).
     */
    public static Bundle getDeployBundle(Activity activity) {
        WifiManager manager = wifiManager(activity);
        // With Wi-Fi off there is no connection info, which leads to null below.
        WifiInfo info = manager.isWifiEnabled() ? manager.getConnectionInfo() : null;
        // getSSID() wraps a UTF-8 name in double quotes; unquote strips them so the name can match
        // ScanResult.SSID.
        String ssid = info == null ? null : unquote(info.getSSID());
        // Network id -1 means not associated. UNKNOWN_SSID is compared against the raw value.
        if (info == null || info.getNetworkId() == -1 || TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        // WPA is the fallback when the network is missing from the scan results or there are none.
        WifiType type = WifiType.WPA;
        List<ScanResult> results = manager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // Matches by name only, so when several access points share the name, the first
                // result decides the type.
                if (ssid.equals(result.SSID)) {
                    type = WifiUtil.getSecurityType(result);
                    break;
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", ssid);
        bundle.putString("intent_bssid", info.getBSSID());
        bundle.putSerializable("intent_type", type);
        // The frequency is in MHz: 2437 gives true (2.4 GHz), 5180 gives false.
        bundle.putBoolean("intent_network_band", info.getFrequency() < 5000);
        return bundle;
    }

    /**
     * True when the phone is on Wi-Fi but cannot read its name, which from Android M needs
     * location.
     */
    public static boolean needsLocationCheck(Activity activity) {
        WifiManager manager = wifiManager(activity);
        WifiInfo info = manager.isWifiEnabled() ? manager.getConnectionInfo() : null;
        // The phone is associated (network id not -1), yet the SSID reads as UNKNOWN_SSID.
        return info != null && info.getNetworkId() != -1 && WifiManager.UNKNOWN_SSID.equals(info.getSSID());
    }

    public static Bitmap createQrBitmap(String content) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module around the code instead of ZXing's default.
        hints.put(EncodeHintType.MARGIN, 1);
        // Throws WriterException, for example when the content is too long for a QR code. The
        // UTF-8 hint lets non-ASCII text through.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        for (int y = 0; y < QR_SIZE; y++) {
            for (int x = 0; x < QR_SIZE; x++) {
                // Row-major fill: module (x, y) goes to index y * 400 + x.
                pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
    }

    private static WifiManager wifiManager(Activity activity) {
        return (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static String unquote(String ssid) {
        // Strips only one pair of surrounding quotes; null and a lone quote character (length 1)
        // are returned as they are.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
