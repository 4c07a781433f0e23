/*
 * Keeps the user's country and turns phone numbers into accounts, reading the stored values
 * "place_num", "place_name", "loginName" and "app_token" through AwsStatusManager. The country
 * list comes from the StorageManager cache or, when the cache is empty, from an HTTP download that
 * is then cached, and it reaches the callback on the main thread. Every account is built by join,
 * and checkPhone strips join's prefix from the front, so changing join changes both stored
 * accounts and validation. The only instance state is the StorageManager given to setStore.
 */
package lib.common.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.soltavan.roundball.configs.ServerUrls;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.PlaceBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.chat.storage.StorageManager;
import app.util.AwsStatusManager;

/**
 * The user's country ("place": name and dialling code such as "+86") and the account built
 * from it: an account is the dialling code followed by the phone number, e.g. "+86" and
 * "13800000000" give "+8613800000000". Also loads the country list for the country picker.
 * Several names exist for one job; they share one implementation.
 */
public class AppUtils {

    /** Receives the country list on the main thread. */
    public interface PlaceLoadCallback {
        void onPlacesLoaded(ArrayList<PlaceBean> places);
    }

    private static final AppUtils INSTANCE = new AppUtils();

    private StorageManager store;

    public static AppUtils getInstance() {
        return INSTANCE;
    }

    /** The database holding the cached country list (set once at start-up). */
    public void setStore(StorageManager store) {
        this.store = store;
    }

    /**
     * Loads the country list in the background: the cached list, or when none is cached the
     * list of the server's select-country servlet (a JSON array of {place_name, place_num}),
     * which is then cached. An empty list is delivered when both fail.
     */
    public void fetchPlaces(final PlaceLoadCallback callback, Activity activity) {
        // Uses the store given to setStore, otherwise the StorageManager for the application
        // context; the background thread captures only this store and the handler, not the
        // Activity.
        final StorageManager places = store != null ? store : StorageManager.getInstance(activity.getApplicationContext());
        // The Handler is bound to the main looper, so the callback runs on the UI thread no matter
        // which thread called fetchPlaces.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PlaceBean> list = places.getPlaces();
                // Only an empty cache leads to a download; a cached list is returned without
                // contacting the server.
                if (list.isEmpty()) {
                    list = downloadPlaces();
                    // An empty download is not saved, so the next call tries the server again.
                    if (!list.isEmpty()) {
                        places.savePlaces(list);
                    }
                }
                final ArrayList<PlaceBean> result = list;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPlacesLoaded(result);
                    }
                });
            }
        }, "fetchPlaces").start();
    }

    private static ArrayList<PlaceBean> downloadPlaces() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ServerUrls.getSelectCountryUrl()).openConnection();
            // Each timeout is 10 s, so a stalled server holds the worker thread at most about 10 s
            // to connect and 10 s per read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in 4 KiB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Gson returns null for an empty body, which becomes an empty list; malformed JSON
            // throws JsonSyntaxException, a RuntimeException caught below.
            PlaceBean[] beans = new Gson().fromJson(out.toString("UTF-8"), PlaceBean[].class);
            return beans == null ? new ArrayList<PlaceBean>() : new ArrayList<>(Arrays.asList(beans));
        } catch (IOException | RuntimeException e) {
            Log.w("AppUtils", "cannot load the country list", e);
            // Every failure gives an empty list rather than null, so the isEmpty check in
            // fetchPlaces and the callback never see null.
            return new ArrayList<>();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The user's country: the one stored at sign-in, else TApplication's current place, else
     * China (+86), the app's default dialling code.
     */
    public static PlaceBean getPlace(Activity activity) {
        AwsStatusManager stored = AwsStatusManager.getInstance();
        String num = stored.getString("place_num", "");
        // A non-empty stored dialling code wins; the stored name may still be empty, since "" is
        // its default.
        if (!TextUtils.isEmpty(num)) {
            return place(stored.getString("place_name", ""), num);
        }
        if (TApplication.getPlace() != null) {
            return TApplication.getPlace();
        }
        // getDisplayCountry names China in the device's language, so this fallback's name varies
        // with the locale while its code stays "+86".
        return place(new Locale("", "CN").getDisplayCountry(), "+86");
    }

    private static PlaceBean place(String name, String num) {
        PlaceBean bean = new PlaceBean();
        bean.setPlace_name(name);
        bean.setPlace_num(num);
        return bean;
    }

    public static PlaceBean getPlaceBean(Activity activity) {
        return getPlace(activity);
    }

    public static PlaceBean getCurrentPlace(Activity activity) {
        return getPlace(activity);
    }

    public static PlaceBean getDefaultPlace(Activity activity) {
        return getPlace(activity);
    }

    /** Account of a phone number in the country (join of the number without blanks and the dialling code). */
    public static String buildAccount(String phone, PlaceBean place) {
        // Spaces and hyphens are removed before joining, e.g. "138 0000-0000" with "+86" gives
        // "0086-13800000000"; a null phone gives "0086-", and a null place throws.
        return join(phone == null ? "" : phone.replace(" ", "").replace("-", ""), place.getPlace_num());
    }

    public static String buildAccountName(String phone, PlaceBean place) {
        return buildAccount(phone, place);
    }

    public static String getFullPhone(String phone, PlaceBean place) {
        return buildAccount(phone, place);
    }

    public static String formatPhoneNumber(String phone, PlaceBean place) {
        return buildAccount(phone, place);
    }

    /** The account reported to a robot as its user (see buildAccount). */
    public static String buildPlaceJson(String loginName, PlaceBean place) {
        return buildAccount(loginName, place);
    }

    public static String buildPlaceInfo(String loginName, PlaceBean place) {
        return buildAccount(loginName, place);
    }

    /**
     * Checks a phone number, given plain or as an account (with the dialling code in front):
     * mainland China ("+86") needs 11 digits starting with 1, other countries 4 to 14 digits.
     */
    public static boolean checkPhone(String phone, String placeNum) {
        if (phone == null || placeNum == null) {
            return false;
        }
        // The prefix removed is join("", placeNum), e.g. "0086-" for "+86", so "0086-13800000000"
        // is checked as "13800000000"; a phone without that prefix is checked whole.
        String number = phone.startsWith(join("", placeNum)) ? phone.substring(join("", placeNum).length()) : phone;
        if ("+86".equals(placeNum)) {
            // matches needs the whole string to fit: "13800000000" passes, while "+8613800000000"
            // and "138 0000 0000" fail.
            return number.matches("1\\d{10}");
        }
        // e.g. "12345" passes, while "123", a 15-digit number and anything with a sign or a blank
        // fail.
        return number.matches("\\d{4,14}");
    }

    public static boolean isValidPhoneNumber(String phone, String placeNum) {
        return checkPhone(phone, placeNum);
    }

    public static boolean isPhoneValid(String phone, String placeNum) {
        return checkPhone(phone, placeNum);
    }

    /** Login name of the signed-in user ("" when nobody signed in). */
    public static String getUserName() {
        return AwsStatusManager.getInstance().getString("loginName", "");
    }

    /** Dialling code of the signed-in user's country, the front part of the account. */
    public static String getHost() {
        // The raw stored code such as "+86", not the "0086" form that join produces.
        return AwsStatusManager.getInstance().getString("place_num", "");
    }

    /**
     * Account from login name and dialling code: the code with "+" as "00", "-", the name ("+86", "u" give
     * "0086-u", the admin account WifiConfigActivity hands a robot; accounts split at "-" give the area code,
     * RobotAddFamilyActivity). It names the user's MQTT topics, where "+" is a wildcard.
     */
    public static String join(String userName, String placeNum) {
        // Another example: "+1" and "u" give "001-u"; a null or empty code returns the name
        // unchanged, so ("u", "") gives "u".
        return placeNum == null || placeNum.isEmpty() ? userName : placeNum.replace("+", "00") + "-" + userName;
    }

    /**
     * Push token saved at the last XMPP sign-in (TApplication keeps it under the name
     * "region"); null when none was saved.
     */
    public static String loadRegion(Context context) {
        return AwsStatusManager.getInstance().getString("app_token", null);
    }
}
