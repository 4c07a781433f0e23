/*
 * Every public call goes through the static post, which form-encodes name/value pairs, sends them
 * with 10 s connect and read timeouts, and parses the body into a ResponseBean with Gson. A
 * non-2xx status, an I/O error, malformed JSON or an empty body all give the same failure bean, so
 * callers only need to inspect status. checkPhone and sendRegisterCode send identical requests, as
 * do checkAccount and sendResetCode.
 */
package app.common.core.util.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.soltavan.roundball.configs.ServerUrls;
import com.soltavan.roundball.model.ResponseBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The account API of the app server (despite its name): checks an account before registering
 * or resetting its password, sends and checks SMS verification codes and sets a new password.
 * An account is dialling code + phone number (AppUtils.buildAccount). Each call posts a form
 * to one of ServerUrls' servlets and reads its JSON answer {"status", "info", "object"};
 * when the request fails on the way the answer has status -100 and no info.
 */
public class AudioRouter {
    private static final String TAG = "AudioRouter";
    private static final int TIMEOUT_MS = 10 * 1000;

    /** Registration: the phone must not have an account yet; the answer's object is the code sent to it. */
    public ResponseBean<String> checkPhone(String account) {
        return post(ServerUrls.getSmsVerificationCodeUrl(), "username", account);
    }

    /** Password reset: the account must exist; a code is sent to it. */
    public ResponseBean<String> checkAccount(String account) {
        return post(ServerUrls.getVerificationCodeUrl(), "username", account);
    }

    public ResponseBean<String> sendRegisterCode(String account) {
        return post(ServerUrls.getSmsVerificationCodeUrl(), "username", account);
    }

    public ResponseBean<String> sendResetCode(String account) {
        return post(ServerUrls.getVerificationCodeUrl(), "username", account);
    }

    public ResponseBean<String> verifyCode(String account, String code) {
        return post(ServerUrls.getCheckVerificationCodeUrl(), "username", account, "code", code);
    }

    public ResponseBean<String> resetPassword(String account, String password, String code) {
        return post(ServerUrls.getUpdatePasswordUrl(), "username", account, "password", password, "code", code);
    }

    private ResponseBean<String> post(String url, String... params) {
        // The anonymous TypeToken subclass keeps the generic type ResponseBean<String> at runtime,
        // which Gson needs to fill object as a String.
        return post(url, new TypeToken<ResponseBean<String>>() {}.getType(), params);
    }

    /** Posts the name/value pairs as a form and reads the JSON answer as type (a ResponseBean). */
    public static <T> ResponseBean<T> post(String url, Type type, String... params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // params must come in name/value pairs: an odd count throws
            // ArrayIndexOutOfBoundsException on the last name. Names are sent as given; values are
            // URL-encoded in UTF-8, with null sent as empty, so ("username", "86 138") gives
            // username=86+138.
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
            byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // The body length is known in advance, so fixed-length streaming sends the body
            // without the connection buffering the whole request.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // Any status outside 200-299 counts as failure, and the body is then not read.
            if (code / 100 != 2) {
                Log.w(TAG, url + " answered HTTP " + code);
                return failed();
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    text.write(buf, 0, n);
                }
            }
            ResponseBean<T> response = new Gson().fromJson(text.toString("UTF-8"), type);
            // Gson returns null for empty input, which is also turned into the failure answer.
            return response != null ? response : failed();
        } catch (IOException | JsonParseException e) {
            Log.w(TAG, "request to " + url + " failed", e);
            return failed();
        } finally {
            if (connection != null) {
                // disconnect runs on every path, including early returns and exceptions.
                connection.disconnect();
            }
        }
    }

    private static <T> ResponseBean<T> failed() {
        ResponseBean<T> response = new ResponseBean<>();
        response.setStatusError();
        return response;
    }
}
