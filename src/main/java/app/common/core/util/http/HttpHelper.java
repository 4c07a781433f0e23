/*
 * Sends one JSON POST to a device and reports the outcome as a ResponseBean<Boolean>. The answer
 * starts as an error with object false and switches to OK and true only on a 2xx status; on
 * failure, info holds the HTTP status or the exception text. deviceUrl lets a system property
 * redirect the request to another host.
 */
package app.common.core.util.http;

import android.net.Network;

import com.soltavan.roundball.model.ResponseBean;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts the Wi-Fi set-up body to a device that is being set up, through the given network (the
 * device's hotspot has no internet, so the phone may route elsewhere by default; null uses the
 * default route). Succeeds on any 2xx answer.
 */
public class HttpHelper {
    /**
     * System property naming the host (and port) that stands in for the device's fixed address,
     * for runs and tests, e.g. "127.0.0.1:8080".
     */
    public static final String DEVICE_HOST = "roundball.device.host";
    private static final int TIMEOUT_MS = 10 * 1000;

    public ResponseBean<Boolean> request(String body, String url, Network network) {
        ResponseBean<Boolean> response = new ResponseBean<>();
        response.setStatusError();
        response.setObject(false);
        HttpURLConnection connection = null;
        try {
            URL target = new URL(deviceUrl(url));
            // Network.openConnection binds the connection to that network regardless of the
            // default route.
            connection = (HttpURLConnection) (network != null ? network.openConnection(target) : target.openConnection());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // A null body is sent as an empty one.
            byte[] data = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int code = connection.getResponseCode();
            if (code / 100 == 2) {
                response.setStatusOK();
                response.setObject(true);
            } else {
                response.setInfo("HTTP " + code);
            }
        } catch (IOException e) {
            response.setInfo(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * The URL itself, or with its scheme and host replaced by the DEVICE_HOST property when set.
     */
    public static String deviceUrl(String url) {
        String host = System.getProperty(DEVICE_HOST);
        return host == null || host.isEmpty() ? url : url.replaceFirst("^http://[^/?]+", "http://" + host);
    }
}
