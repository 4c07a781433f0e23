/*
 * Shared string and integer constants: intent extra keys, activity request codes, on/off and
 * true/false values, region names, user attribute names and device type suffixes. None of them is
 * computed, and other classes compare against these values or pass them on directly.
 */
package com.soltavan.roundball.configs;

public class AppConstants {

    /**
     * Boolean flags carried as text, for places that store or send "true"/"false" strings rather
     * than booleans.
     */
    public static final String FLAG_FALSE = "false";
    public static final String FLAG_TRUE = "true";
    /**
     * Same values as LightKeys.STATE_ON and STATE_OFF, so the two sets compare equal.
     */
    public static final String STATE_OFF = "off";
    public static final String STATE_ON = "on";
    public static final String INTER_SEN_CAL_KEY = "inter_sen_cal";
    public static final String OUTER_SEN_CAL_KEY = "outer_sen_cal";
    public static final String OUTER_SEN_TOP_KEY = "outer_sen_top";
    /**
     * Request codes only need to be distinct among those one screen handles; reusing a value from
     * this class there would make two results indistinguishable in the result callback.
     */
    public static final int REQUEST_CODE_8111 = 8111;
    public static final int REQUEST_CODE_8112 = 8112;
    public static final int REQUEST_CODE_8113 = 8113;
    public static final int REQUEST_CODE_8114 = 8114;
    public static final int REQUEST_CODE_8115 = 8115;
    public static final int REQUEST_CODE_8116 = 8116;
    public static final int REQUEST_CODE_8117 = 8117;
    public static final int REQUEST_CODE_8118 = 8118;
    public static final String POWER_PRICE_KEY = "power_price";
    public static final int REQUEST_CODE_8119 = 8119;
    public static final int REQUEST_CODE_8120 = 8120;
    public static final int REQUEST_CODE_8121 = 8121;
    public static final int REQUEST_CODE_8122 = 8122;
    public static final String EXTRA_DATA = "intent_data";
    public static final String EXTRA_STR_TARGET = "intent_str_target";
    public static final String EXTRA_STR_DATA = "intent_str_data";
    public static final String EXTRA_STR_DATA2 = "intent_str_data2";
    public static final String EXTRA_ADD_BOOLEAN = "intent_add_boolean";
    /**
     * Same key as IntentKeys.EXTRA_BOOLEAN, so an extra put under either name is read under the
     * other.
     */
    public static final String EXTRA_BOOLEAN = "intent_boolean";
    public static final String POSITION_SELECTED_KEY = "position_selected";
    /**
     * Region names match the strings that ServerUrls and TApplication compare against, ignoring
     * case; ServerUrls maps any value it does not list to its us-east-1 endpoints.
     */
    public static final String REGION_EU_CENTRAL = "eu-central-1";
    public static final String EXTRA_DATA_AUTO = "intent_data_auto";
    public static final String REGION_AP_SOUTHEAST = "ap-southeast-1";
    public static final String EXTRA_REGISTER_BOOLEAN = "intent_register_boolean";
    public static final String REGION_US_EAST = "us-east-1";
    public static final String EXTRA_RELOGIN = "intent_relogin";
    public static final String REGION_CN_NORTH = "cn-north-1";
    public static final String EXTRA_INT_DATA2 = "intent_int_data2";
    /**
     * Also the value TApplication.initAwsIdentity falls back to when no place number is stored.
     */
    public static final String COUNTRY_CODE_CN = "+86";
    public static final String APP_NAME_DEALDIG = "Dealdig";
    public static final int REQUEST_CODE_8100 = 8100;
    public static final int REQUEST_CODE_8123 = 8123;
    public static final int REQUEST_CODE_8101 = 8101;
    public static final int REQUEST_CODE_8124 = 8124;
    public static final int REQUEST_CODE_8102 = 8102;
    public static final int REQUEST_CODE_8125 = 8125;
    public static final String EXTRA_DELETE_DEVICES = "delete_devices";
    /**
     * The "custom:" prefix is how Cognito user pools name custom user attributes.
     */
    public static final String ATTR_AVATAR_VERSION = "custom:avatarVersion";
    public static final int REQUEST_CODE_1010 = 1010;
    public static final String ATTR_NICKNAME = "custom:nickname";
    public static final String AP_WIFI_CONFIG_KEY = "AP_WIFI_CONFIG";
    public static final int REQUEST_CODE_8126 = 8126;
    public static final int REQUEST_CODE_8103 = 8103;
    public static final int REQUEST_CODE_8104 = 8104;
    public static final String CURRENT_CONTAINER_INFO_KEY = "current_container_info";
    public static final String QUERY_DEFAULT_FAMILY_KEY = "qury_default_family";
    public static final int REQUEST_CODE_8106 = 8106;
    public static final int REQUEST_CODE_8107 = 8107;
    public static final String SUFFIX_COLOR_LAMPBULB = "_COLOR_LAMPBULB";
    public static final String SUFFIX_SMART_SOCKET = "_SMART_SOCKET";
    public static final String SUFFIX_THERMOSTAT = "_THERMOSTAT";
    public static final String SUFFIX_STBOX = "_STBOX";
    public static final String SUFFIX_CLEAN_ROBOT_AV = "_CLEAN_ROBOT_AV";
    public static final int REQUEST_CODE_8108 = 8108;
    public static final int REQUEST_CODE_8109 = 8109;
    public static final int REQUEST_CODE_8110 = 8110;
    /**
     * CODE_0B and CODE_1B repeat the values of CODE_0 and CODE_1; each is a separate constant, so
     * changing one leaves the other as it was.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_0B = 0;
    public static final int CODE_1B = 1;
}
