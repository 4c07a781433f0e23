/*
 * sendRequest builds and posts the form and parses the reply into a ResponseBean, and the
 * ResponseCallback base class then chooses between onSuccess and onFail. On any network or parse
 * problem sendRequest returns null, so that choice is also left to the base class.
 */
package com.soltavan.roundball.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.AppUtils;
import lib.common.base.util.ToastUtils;

/**
 * Sends the feedback ("e-mail==text") with the user's account as a form to the app server's
 * feedback servlet, which answers like the other servlets with {"status", "info", "object"}.
 * On success the screen closes with RESULT_OK (the settings page then thanks the user).
 */
class SubmitIdeaTask extends ResponseCallback<String> {
    private static final String TAG = "SubmitIdeaTask";

    final IdeaSubmitActivity activity;
    final String content;

    SubmitIdeaTask(IdeaSubmitActivity activity, Context context, String message, boolean showProgress, String content) {
        super(context, message, showProgress);
        this.activity = activity;
        this.content = content;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        String url = ServerUrls.getUserFeedbackUrl();
        // Uri.Builder percent-encodes both fields, so an & or = typed in the feedback cannot split
        // the form. The encoded query is then sent as UTF-8 bytes.
        byte[] body = new Uri.Builder()
                .appendQueryParameter("username", AppUtils.join(AppUtils.getUserName(), AppUtils.getHost()))
                .appendQueryParameter("content", content)
                .build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read timeouts limit how long the request can block the thread
            // that runs it.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // The output stream is closed, which ends the request body, before the status code is
            // read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Integer division keeps only the status class: 404 gives 4 and returns null, while
            // 204 gives 2 and passes. An empty body then makes Gson return null as well.
            if (connection.getResponseCode() / 100 != 2) {
                Log.w(TAG, url + " answered HTTP " + connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    text.write(buf, 0, n);
                }
            }
            // The TypeToken keeps the generic argument, so the object field is read as a String
            // and not as a Gson map.
            return new Gson().fromJson(text.toString("UTF-8"), new TypeToken<ResponseBean<String>>() {}.getType());
        } catch (IOException | JsonParseException e) {
            Log.w(TAG, "request to " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onSuccess(ResponseBean<String> response) {
        // RESULT_OK is set before finish, so the caller's onActivityResult receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFail(ResponseBean<String> response) {
        // On failure the screen stays open with the typed feedback, and an error toast is built
        // from the response bean.
        new ToastUtils().showErrorToast(activity.thisActivity, response);
    }
}
