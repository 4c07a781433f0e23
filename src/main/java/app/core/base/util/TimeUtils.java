/*
 * Converts schedule times between the phone's zone and UTC using minute offsets taken at the
 * current instant. convertTime returns the day change next to hour and minute, and callers pass it
 * to shiftRepeatFlag so the weekday flags follow the time across midnight. Offsets are read for
 * now, so a daylight-saving change before the scheduled day is not taken into account.
 */
package app.core.base.util;

import java.util.TimeZone;

/**
 * Schedule times between the phone's time zone and the devices' time zone (UTC): appointments
 * and countdowns are stored in UTC together with their zone id, and shown in local time. A
 * conversion can move the time to the previous or next day, so the repeat flag (7 characters,
 * one per weekday in day order, '1' = repeat on that day) moves with it. Several names exist
 * for one job; they share one implementation.
 */
public class TimeUtils {

    private static final String SERVER_ZONE = "UTC";

    /** Zone id stored with a schedule: its times are in UTC. */
    public static String getTimeZoneId() {
        return SERVER_ZONE;
    }

    public static TimeZone getServerTimeZone() {
        return TimeZone.getTimeZone(SERVER_ZONE);
    }

    /** Current offset of the zone from UTC in minutes. */
    public static int getZoneOffset(TimeZone zone) {
        // getOffset gives milliseconds at that instant, daylight saving included; dividing by
        // 60000 turns 28800000 for +08:00 into 480.
        return zone.getOffset(System.currentTimeMillis()) / 60000;
    }

    /** Offset in minutes of the zone with this id (unknown ids count as UTC). */
    public static int parseTimeZone(String zoneId) {
        // A null id is also treated as UTC.
        return getZoneOffset(TimeZone.getTimeZone(zoneId == null ? SERVER_ZONE : zoneId));
    }

    /** Offset of the phone's zone in minutes. */
    public static int currentTimeZone() {
        return getZoneOffset(TimeZone.getDefault());
    }

    public static int getLocalZoneOffset() {
        return currentTimeZone();
    }

    /**
     * hour:minute in the zone with offset fromOffset, expressed in the zone with offset
     * toOffset: {hour, minute, day shift (-1, 0 or 1)}. E.g. 01:30 from +480 to 0 gives
     * {17, 30, -1}.
     */
    public static int[] convertTime(int hour, int minute, int fromOffset, int toOffset) {
        // Example: 23:30 from 0 to +480 gives 1410 + 480 = 1890 minutes, which is at least 1440,
        // so day is 1 and total becomes 450, i.e. {7, 30, 1}.
        int total = hour * 60 + minute - fromOffset + toOffset;
        int day = total < 0 ? -1 : total >= 24 * 60 ? 1 : 0;
        // Only one day is added or removed, so the result lands in 00:00 to 23:59 only while the
        // shifted total stays within one day on either side.
        total -= day * 24 * 60;
        return new int[]{total / 60, total % 60, day};
    }

    /** Local time to UTC (see convertTime). */
    public static int[] toUtcTime(int hour, int minute) {
        return convertTime(hour, minute, currentTimeZone(), getZoneOffset(getServerTimeZone()));
    }

    public static int[] toTimeArray(int hour, int minute) {
        return toUtcTime(hour, minute);
    }

    /**
     * The repeat flag with every day moved by dayShift days, e.g. "1000000" shifted by -1
     * gives "0000001". Flags that are not 7 characters long are returned unchanged.
     */
    public static String shiftRepeatFlag(String flag, int dayShift) {
        // A shift that is a multiple of 7 leaves every day in place, so the flag is returned as
        // is; null and wrong lengths pass through too.
        if (flag == null || flag.length() != 7 || dayShift % 7 == 0) {
            return flag;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // Java's % can be negative, hence the +7 and second %7; with dayShift -1, position 6
            // reads flag[0], turning "1000000" into "0000001".
            sb.append(flag.charAt(((i - dayShift) % 7 + 7) % 7));
        }
        return sb.toString();
    }

    public static String adjustRepeatFlag(String flag, int dayShift) {
        return shiftRepeatFlag(flag, dayShift);
    }

    public static String toRepeatFlag(String flag, int dayShift) {
        return shiftRepeatFlag(flag, dayShift);
    }

    public static String convertRepeatFlag(String flag, int dayShift) {
        return shiftRepeatFlag(flag, dayShift);
    }
}
