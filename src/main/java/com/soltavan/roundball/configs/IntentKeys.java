/*
 * Intent extra keys and activity request codes, plus three mutable notification flags that
 * TApplication.onCreate loads from stored settings at startup and the rest of the app can read.
 */
package com.soltavan.roundball.configs;

public class IntentKeys {

    /**
     * Keys only identify extras; the sender and the receiver must use the same constant for a
     * value to arrive.
     */
    public static final String EXTRA_STR = "intent_str";
    public static final String EXTRA_STR2 = "intent_str2";
    public static final String EXTRA_STR3 = "intent_str3";
    public static final String EXTRA_BOOL_LIST = "intent_bl";
    public static final String EXTRA_ID = "intent_id";
    public static final String EXTRA_TYPE = "intent_type";
    public static final String EXTRA_BEAN = "intent_bean";
    public static final String EXTRA_BEAN2 = "intent_bean2";
    public static final String EXTRA_BEANS = "intent_beans";
    public static final String EXTRA_BEANS2 = "intent_beans2";
    public static final String EXTRA_STRS = "intent_strs";
    public static final String EXTRA_BS = "intent_bs";
    public static final String EXTRA_BSSID = "intent_bssid";
    public static final String EXTRA_NETWORK_BAND = "intent_network_band";
    public static final String EXTRA_ROBOT_BEAN = "intent_robot_bean";
    /**
     * Same string as AppConstants.EXTRA_BOOLEAN, so the two names address one extra.
     */
    public static final String EXTRA_BOOLEAN = "intent_boolean";

    /**
     * Codes in the 2001–2025 and 2101–2110 runs must stay unique among those a single screen
     * handles, or results from two launches cannot be told apart.
     */
    public static final int REQUEST_CODE_2001 = 2001;
    public static final int REQUEST_CODE_2002 = 2002;
    public static final int REQUEST_CODE_2003 = 2003;
    public static final int REQUEST_CODE_2004 = 2004;
    public static final int REQUEST_CODE_2005 = 2005;
    public static final int REQUEST_CODE_2006 = 2006;
    public static final int REQUEST_CODE_2007 = 2007;
    public static final int REQUEST_CODE_2008 = 2008;
    public static final int REQUEST_CODE_2009 = 2009;
    public static final int REQUEST_CODE_2010 = 2010;
    public static final int REQUEST_CODE_2011 = 2011;
    public static final int REQUEST_CODE_2012 = 2012;
    public static final int REQUEST_CODE_2013 = 2013;
    public static final int REQUEST_CODE_2014 = 2014;
    public static final int REQUEST_CODE_2015 = 2015;
    public static final int REQUEST_CODE_2016 = 2016;
    public static final int REQUEST_CODE_2017 = 2017;
    public static final int REQUEST_CODE_2018 = 2018;
    public static final int REQUEST_CODE_2019 = 2019;
    public static final int REQUEST_CODE_2020 = 2020;
    public static final int REQUEST_CODE_2021 = 2021;
    public static final int REQUEST_CODE_2022 = 2022;
    public static final int REQUEST_CODE_2023 = 2023;
    public static final int REQUEST_CODE_2024 = 2024;
    public static final int REQUEST_CODE_2025 = 2025;

    public static final int REQUEST_CODE_2101 = 2101;
    public static final int REQUEST_CODE_2102 = 2102;
    public static final int REQUEST_CODE_2103 = 2103;
    public static final int REQUEST_CODE_2104 = 2104;
    public static final int REQUEST_CODE_2105 = 2105;
    public static final int REQUEST_CODE_2106 = 2106;
    public static final int REQUEST_CODE_2107 = 2107;
    public static final int REQUEST_CODE_2108 = 2108;
    /**
     * Not final: it starts true, then TApplication.onCreate overwrites it with the stored
     * "notify_accept" setting, which itself defaults to true when absent. Nothing here writes a
     * changed value back to storage.
     */
    public static boolean notifyAccept = true;
    public static final int REQUEST_CODE_2109 = 2109;
    /**
     * Loaded the same way from the "notify_sound" setting, default true.
     */
    public static boolean notifySound = true;
    public static final int REQUEST_CODE_2110 = 2110;
    /**
     * Loaded the same way from the "notify_vibrate" setting, default true.
     */
    public static boolean notifyVibrate = true;
    public static final int REQUEST_CODE_2201 = 2201;
    public static final int REQUEST_CODE_2202 = 2202;
    public static final int REQUEST_CODE_80000 = 80000;
    public static final int REQUEST_CODE_80001 = 80001;
    public static final int REQUEST_CODE_3000 = 3000;
    public static final int REQUEST_CODE_3001 = 3001;
    public static final int REQUEST_CODE_3002 = 3002;
}
