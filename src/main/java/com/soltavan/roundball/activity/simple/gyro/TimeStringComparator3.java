/*
 * Orders strings by the HH:mm time before the first underscore, so "07:30_a" sorts before
 * "18:00_b". A string that fails to parse prints its stack trace and the pair compares as equal
 * (0).
 */
package com.soltavan.roundball.activity.simple.gyro;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

final class TimeStringComparator3 implements Comparator<String> {
    @Override
    public int compare(String str, String str2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        try {
            Date parse = simpleDateFormat.parse(str.split("_")[0]);
            Date parse2 = simpleDateFormat.parse(str2.split("_")[0]);
            if (parse.getTime() > parse2.getTime()) {
                return 1;
            }
            return parse.getTime() < parse2.getTime() ? -1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
