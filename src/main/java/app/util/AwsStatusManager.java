/*
 * Singleton over one SharedPreferences file and one in-memory map. Typed get and put calls go
 * straight to the preferences, and objects are stored as Gson JSON strings. The identity is saved
 * together with the time it was received, so isIdentityExpired() and getCredentialsProvider() can
 * rebuild its state after a restart. Robot statuses live only in a map keyed by thing name and are
 * lost when the process ends.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.amazonaws.regions.Regions;
import com.google.gson.JsonSyntaxException;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.IdentityInfo;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.auth.identity.IdentityProvider;
import app.core.base.util.GsonUtil;
import app.core.base.util.Logger;

/**
 * App-wide store: key/value settings in SharedPreferences (objects as Gson JSON), the signed-in
 * account, the AWS identity of "+86" accounts and the last shadow status of each AWS robot
 * (in memory, filled from MQTT shadow documents). Several names exist for one job; they share
 * one implementation.
 */
public class AwsStatusManager {

    private static final String PREFS = "aws_status";
    private static final String KEY_IDENTITY = "identity_info";
    /**
     * Wall-clock millis of the last saveIdentityInfo(); it is read with a default of 0, so a
     * missing time makes any stored identity look long expired.
     */
    private static final String KEY_IDENTITY_TIME = "identity_time";
    private static final String KEY_POWER_PRICE = "power_price";
    /** Validity of a developer-identity OpenID token (Cognito default: 15 minutes). */
    private static final long IDENTITY_LIFETIME = 15 * 60 * 1000L;

    private static AwsStatusManager instance;

    private final SharedPreferences prefs;
    /**
     * ConcurrentHashMap lets threads read and write it at the same time, but it rejects null keys.
     * A status whose getThing_Name() is null makes saveRobotStatus throw, and getRobotStatus
     * guards its null argument itself.
     */
    private final Map<String, AwsRobotStatus> robotStatus = new ConcurrentHashMap<>();

    private AwsStatusManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AwsStatusManager getInstance() {
        if (instance == null) {
            instance = new AwsStatusManager(TApplication.getAppContext());
        }
        return instance;
    }

    /**
     * get and getValue only forward here; a missing key returns defValue unchanged.
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public String getValue(String key, String defValue) {
        return getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** The object stored under key, null when absent or unreadable. */
    public <T> T getObject(String key, Class<T> type) {
        // A null default tells a key that was never stored apart from any stored JSON.
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Only JsonSyntaxException is caught here, so any other runtime exception from Gson
            // reaches the caller.
            return GsonUtil.getGson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Logger.d("AwsStatusManager", "unreadable " + key + ": " + e.getMessage());
            return null;
        }
    }

    /** Stores the object as JSON; null removes the key. */
    public void putObject(String key, Object value) {
        // The key is removed rather than stored as JSON null, so getObject takes its absent branch
        // and returns null.
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, GsonUtil.getGson().toJson(value)).apply();
        }
    }

    /** Remembers the signed-in account: login name, password and country. */
    public void saveLogin(String loginName, String password, String placeName, String placeNum) {
        // One editor and a single apply() write all four values together. The keys are plain
        // literals, so readers elsewhere must use exactly these strings.
        prefs.edit().putString("loginName", loginName).putString("password", password)
                .putString("place_name", placeName).putString("place_num", placeNum).apply();
    }

    public void saveAccount(String loginName, String password, String placeName, String placeNum) {
        saveLogin(loginName, password, placeName, placeNum);
    }

    public void setIdentity(String loginName, String password, String placeName, String placeNum) {
        saveLogin(loginName, password, placeName, placeNum);
    }

    /** Stores the AWS identity and the time it was received. */
    public void saveIdentityInfo(IdentityInfo info) {
        putObject(KEY_IDENTITY, info);
        // The time is taken when this method runs, so expiry counts from this call, whatever age
        // the token already had.
        putLong(KEY_IDENTITY_TIME, System.currentTimeMillis());
    }

    public void setIdentityInfo(IdentityInfo info) {
        saveIdentityInfo(info);
    }

    public void saveIdentity(IdentityInfo info) {
        saveIdentityInfo(info);
    }

    public IdentityInfo getIdentityInfo() {
        return getObject(KEY_IDENTITY, IdentityInfo.class);
    }

    public IdentityInfo getIdentity() {
        return getIdentityInfo();
    }

    /** True when no identity is stored or its token is older than its lifetime. */
    public boolean isIdentityExpired() {
        // Example: if the identity was saved at time t, a check at t + 900,000 ms still gives
        // false and a check at t + 900,001 ms gives true, because the test is strictly greater
        // than the lifetime.
        return getIdentityInfo() == null
                || System.currentTimeMillis() - getLong(KEY_IDENTITY_TIME, 0L) > IDENTITY_LIFETIME;
    }

    /**
     * Developer identity provider for the stored identity (its getIdentityId() is the stored
     * identity id); null when no identity is stored.
     */
    public IdentityProvider getCredentialsProvider() {
        IdentityInfo info = getIdentityInfo();
        // Regions.fromName throws on a name it does not know, so an empty region is turned into a
        // null result here instead.
        if (info == null || TextUtils.isEmpty(info.getRegion())) {
            return null;
        }
        // A new provider is built on every call, so a provider obtained earlier does not see
        // identities saved after it was made.
        IdentityProvider provider = new IdentityProvider(null, info.getIdentityPoolId(), Regions.fromName(info.getRegion()));
        provider.setIdentity(info.getDeveloper_provider_name(), info.getIdentityId(), info.getToken());
        return provider;
    }

    public void saveRobotStatus(AwsRobotStatus status) {
        // A later document for the same thing replaces the earlier one; only the newest is kept.
        robotStatus.put(status.getThing_Name(), status);
    }

    /** Last shadow status of the thing, null before the first document arrived. */
    public AwsRobotStatus getRobotStatus(String thingName) {
        return thingName == null ? null : robotStatus.get(thingName);
    }

    public AwsRobotStatus getStatus(String thingName) {
        return getRobotStatus(thingName);
    }

    /** Electricity price per kWh as typed by the user, "0" until set. */
    public String getPowerPrice() {
        // The value is stored as text with no parsing or checking, so callers must convert it
        // themselves.
        return prefs.getString(KEY_POWER_PRICE, "0");
    }

    public void setPowerPrice(String price) {
        putString(KEY_POWER_PRICE, price);
    }
}
