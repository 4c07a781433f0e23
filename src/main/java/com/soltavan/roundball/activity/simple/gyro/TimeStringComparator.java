/*
 * Orders time strings by the "HH:mm" text before the first underscore, so "08:30_x" comes before
 * "09:00_y". A string that cannot be parsed makes the pair compare as equal after its stack trace
 * is printed.
 */
package com.soltavan.roundball.activity.simple.gyro;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

final class TimeStringComparator implements Comparator<String> {

	@Override
	public int compare(String o1, String o2) {
		// A new formatter is made on each call, so every comparison parses with its own instance.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try {
			String[] ws = o1.split("_");
			String[] ws2 = o2.split("_");

			Date date1 = sdf.parse(ws[0]);
			Date date2 = sdf.parse(ws2[0]);

			if (date1.getTime() > date2.getTime()) return 1;
			if (date1.getTime() < date2.getTime()) return -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
