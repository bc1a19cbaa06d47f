/*
 * Date helpers that compare a shown time with now, in whole calendar days or in hours of the day.
 */
package com.telreto.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	
	public static int Interceptionhours(Date showntime)
	{
		// Returns 0 for any date.
		return 0;
		
	}

	public static boolean isAfteraFewHours(Date showntime) {
		// True only when the shown date is not before today and the current hour is below the
		// shown hour plus 4: shown at 10:xx, now 13:xx gives 13 < 14, true; 14:xx gives false.
		if (!isNextDay(showntime)) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
			int nowHour=Integer.parseInt(dateFormat.format(new Date()));
			int shownHour=Integer.parseInt(dateFormat.format(showntime));
			
			if (nowHour < shownHour+4)
				return true;
		}
		return false;
	}

	public static boolean isNextDay(Date showntime) {
		// Both dates are cut to midnight, so any later calendar day counts, not only the next one.
		Date shownDate = transformYYYYMMDD(showntime);
		Date nowDate = transformYYYYMMDD(new Date());
		if (nowDate.after(shownDate))
			return true;
		return false;
	}

	public static Date transformYYYYMMDD(Date date) {
		Date ndate = null;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			String strdate = dateFormat.format(date);
			// Formatting then parsing drops the time of day, giving midnight of that date in the
			// default time zone; null if parsing fails.
			ndate = dateFormat.parse(strdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ndate;
	}
}
