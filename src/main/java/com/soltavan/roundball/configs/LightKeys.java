/*
 * String keys and values for a light's status fields, RGB color channels, brightness, color
 * temperature and RGB effect modes.
 */
package com.soltavan.roundball.configs;

public class LightKeys {

    public static final String RGB_MODE_KEY = "rgb_mode";
    public static final String RGB_LIGHT_STATUS_KEY = "rgb_light_status";
    public static final String MAIN_LIGHT_STATUS_KEY = "main_light_status";
    public static final String NIGHT_LIGHT_STATUS_KEY = "night_light_status";
    public static final String COLOR_TEMPERATURE_KEY = "color_temperature";
    public static final String COLOR_BRIGHTNESS_KEY = "color_brightness";
    public static final String COLOR_RED_KEY = "color_red_value";
    public static final String COLOR_GREEN_KEY = "color_green_value";
    public static final String COLOR_BLUE_KEY = "color_blue_value";
    /**
     * Same "on"/"off" values as AppConstants.STATE_ON and STATE_OFF, so either pair compares equal
     * to stored status strings.
     */
    public static final String STATE_ON = "on";
    public static final String STATE_OFF = "off";
    public static final String RGB_8_JUMP = "rgb_8_jump";
    public static final String RGB_8_CYCLE = "rgb_8_cycle";
    public static final String RGB_STOP = "rgb_stop";
}
