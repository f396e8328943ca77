/*
 * Packs the current local time and a counter into a long. The counter sits in bits 0-9,
 * milliseconds from bit 10, seconds from 20, minutes 26, hours 32, day 38, zero-based month 43 and
 * year 47.
 */
package com.lx.util;

import java.util.GregorianCalendar;

public class IdCreater {
	int count = 0;
	GregorianCalendar gc = new GregorianCalendar();

	public long createId() {
		gc.setTimeInMillis(System.currentTimeMillis());
		int year = gc.get(GregorianCalendar.YEAR);
		int month = gc.get(GregorianCalendar.MONTH);
		int day = gc.get(GregorianCalendar.DAY_OF_MONTH);
		int hour = gc.get(GregorianCalendar.HOUR_OF_DAY);
		int minute = gc.get(GregorianCalendar.MINUTE);
		int second = gc.get(GregorianCalendar.SECOND);
		int millisecond = gc.get(GregorianCalendar.MILLISECOND);

		count++;
		// Wraps after 1000, so the counter stays within ten bits.
		if (count > 1000)
			count = 0;
		int tag = count;
		return tag + (millisecond << 10) + (second << 20) + ((long) minute << 26) + ((long) hour << 32) + ((long) day << 38)
				+ ((long) month << 43) + ((long) year << 47);
	}
}
