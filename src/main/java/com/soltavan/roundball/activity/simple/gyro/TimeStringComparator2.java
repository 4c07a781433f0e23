/*
 * Orders "HH:mm" strings by time of day, ignoring anything after the first underscore; strings
 * that fail to parse compare as equal.
 */
package com.soltavan.roundball.activity.simple.gyro;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

final class TimeStringComparator2 implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            //可能带有"_"后缀，因此需要截串
            String[] sep1 = o1.split("_");
            String[] sep2 = o2.split("_");
            // Example: "08:30_1" against "07:45" compares 08:30 with 07:45 and returns 1.
            Date d1 = sdf.parse(sep1[0]);
            Date d2 = sdf.parse(sep2[0]);
            if (d1.getTime() > d2.getTime()) {
                return 1;
            } else if (d1.getTime() < d2.getTime()) {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
