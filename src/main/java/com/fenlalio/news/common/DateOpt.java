/*
 * Formats and parses timestamps for display. Most methods build a new SimpleDateFormat per call,
 * some pinned to GMT+8 and others using the device zone. dateFormater2 is a per-thread "MM-dd"
 * formatter reused by the friendly-time methods, since SimpleDateFormat is not thread-safe.
 * Str2YYYYNN, LongToStr and LongToyyyMMddStr take seconds, while the other string-taking
 * formatters and both friendly-time methods take milliseconds.
 */
package com.fenlalio.news.common;

import com.fenlalio.news.application.CNApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateOpt {
	/**
	 * No time zone is set, so this formatter uses the device zone.
	 */
	private final static ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("MM-dd");
		}
	};

	/**
	 * 功能描述：时间戳转换为Date
	 * 
	 * @param longdate
	 *            long型的时间戳
	 * @return java.util.Date.
	 */
	public static Date LongToDate(long longdate) {
		return new Date(longdate);
	}

	/**
	 * 功能描述：返回月-日 时：分
	 * 
	 * @param date
	 *            java.util.Date.
	 * @return MM-dd HH:mm.
	 */
	public static String DatatoString(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
				Locale.getDefault());
		TimeZone timeZoneSh = TimeZone.getTimeZone("GMT+8");
		sdf.setTimeZone(timeZoneSh);
		return sdf.format(date);
	}

	/**
	 * 功能描述：返回年-月
	 * 
	 * @param str
	 *            时间戳
	 * @return String 年-月.
	 */
	public static String Str2YYYYNN(String str) {
		// Appending "000" turns seconds into milliseconds, e.g. "1700000000" becomes
		// 1700000000000; the Calendar then uses the device zone.
		Date date = new Date(Long.parseLong(str + "000"));// 秒转毫秒
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		String reStr = "";
		// Pads the month to two digits, so month 3 gives "year-03".
		if (month < 10) {
			reStr = year + "-0" + month;
		} else {
			reStr = year + "-" + month + "";
		}
		return reStr;
	}

	/**
	 * 功能描述：返回年-月-日
	 * 
	 * @param date
	 *            时间戳
	 * @return String 年-月-日.
	 */
	public static String DatatoStringYYYYMMDD(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * 功能描述：时：分
	 * 
	 * @param time
	 *            时间戳
	 * @return String时：分.
	 */
	public static String LongToHHMMStr(String time) {
		// A non-numeric string throws NumberFormatException to the caller.
		long longtime = Long.valueOf(time);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		TimeZone timeZoneSh = TimeZone.getTimeZone("GMT+8");
		sdf.setTimeZone(timeZoneSh);
		return sdf.format(longtime);
	}

	/**
	 * 功能描述：返回月-日 时：分
	 * 
	 * @param time
	 *            时间戳
	 * @return String月-日 时：分.
	 */
	public static String LongToMMddHHMMStr(String time) {
		long longtime = Long.valueOf(time);
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		TimeZone timeZoneSh = TimeZone.getTimeZone("GMT+8");
		sdf.setTimeZone(timeZoneSh);
		return sdf.format(longtime);
	}

	/**
	 * 功能描述：返回月-日
	 * 
	 * @param time
	 *            时间戳
	 * @return String月-日.
	 */
	public static String LongToMMddStr(String time) {
		long longtime = Long.valueOf(time);
		// Unlike the neighbouring formatters, this one uses the device zone, not GMT+8.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		return sdf.format(longtime);
	}

	/**
	 * 功能描述：转换为年-月-日 时：分
	 * 
	 * @param time
	 *            时间戳
	 * @return String .
	 */
	public static String LongToStr(long time) {
		long longtime = time * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		TimeZone timeZoneSh = TimeZone.getTimeZone("GMT+8");
		sdf.setTimeZone(timeZoneSh);
		return sdf.format(longtime);
	}

	/**
	 * 功能描述：返回年-月-日
	 * 
	 * @param time
	 *            时间戳
	 * @return String年-月-日.
	 */
	public static String LongToyyyMMddStr(long time) {
		long longtime = time * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(longtime);
	}

	/**
	 * 把年-月-日 时：分 转成时间戳
	 * 
	 * @param str
	 *            年-月-日 时：分
	 * @return long 时间戳
	 */
	public static long StringToTimeStamp(String str) {
		SimpleDateFormat simpleDateFormatString1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		TimeZone timeZoneSh = TimeZone.getTimeZone("GMT+8");
		simpleDateFormatString1.setTimeZone(timeZoneSh);
		try {
			return simpleDateFormatString1.parse(str).getTime();
		} catch (Exception e) {
			// Unparsable input yields 0, which callers cannot tell apart from the epoch.
			return 0;
		}
	}

	/**
	 * 功能描述：友好的时间 大于24小时：月-日 小于24小时: x小时前 小于1小时：x分钟前 小于1分钟：刚刚
	 * 
	 * @param strDate
	 *            时间戳
	 * @return String友好的时间.
	 */
	public static String friendly_time(String strDate) {
		Date date = new Date(Long.valueOf(strDate));
		// 使用服务器时间
		Long l_CurrentTime = CNApplication.getCurrentServiceTime();
		long ltDate = date.getTime();
		String ftime = "";

		SimpleDateFormat formatTodayTime = dateFormater2.get();
		// "Today" is taken from the server clock, not the device clock.
		String stringTodayTime = formatTodayTime.format(new Date(Long.valueOf(CNApplication.getCurrentServiceTime())));

		SimpleDateFormat formatDateTime = dateFormater2.get();
		String stringDateTime = formatDateTime.format(date);

		// "MM-dd" is compared, and the time span rules out the same date in another year.
		if (stringTodayTime.equals(stringDateTime) && l_CurrentTime - ltDate < 2L * 24 * 60 * 60 * 1000) {
			// Whole hours, rounded down: 90 minutes gives 1 and shows "1小时前".
			int hours = (int) ((l_CurrentTime - ltDate) / (60 * 60 * 1000));
			if (hours == 0) {
				long seconds = (l_CurrentTime - ltDate) / 1000;
				if (seconds >= 60) {
					// 至少1分钟
					long minutes = Math.max(seconds / 60, 1);
					ftime = minutes + "分钟前";
				} else {
					// Also reached for timestamps up to an hour in the future, since the negative
					// difference truncates to 0 hours and under 60 seconds.
					ftime = "刚刚";
				}
			} else {
				ftime = hours + "小时前";
			}
		} else {
			// 计算两个日期相差天数
			long iDays = date.getTime() / (1000 * 60 * 60 * 24);
			long currentTimeDays = l_CurrentTime / (1000 * 60 * 60 * 24);
			int cs = (int) (currentTimeDays - iDays);
			// A zero day difference here means the MM-dd strings differed but the UTC day matched,
			// so the same hour and minute rules apply.
			if (cs == 0) {
				int hours = (int) ((l_CurrentTime - ltDate) / (60 * 60 * 1000));
				if (hours == 0) {
					long seconds = (l_CurrentTime - ltDate) / 1000;
					if (seconds >= 60) {
						// 至少1分钟
						long minutes = Math.max(seconds / 60, 1);
						ftime = minutes + "分钟前";
					} else {
						ftime = "刚刚";
					}
				} else {
					ftime = hours + "小时前";
				}
			} else {
				// Any other day difference, in either direction, shows month-day.
				SimpleDateFormat formatDateTime2 = dateFormater2.get();
				ftime = formatDateTime2.format(date);
			}
		}
		return ftime;
	}

	/**
	 * 功能描述：友好的时间 当天：时：分 其他：月-日
	 * 
	 * @param strDate
	 *            时间戳
	 * @return String友好的时间.
	 */
	public static String friendly_time2(String strDate) {
		Date date = new Date(Long.valueOf(strDate));
		// Unlike friendly_time, this uses the device clock rather than server time.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatTodayTime = dateFormater2.get();
		String stringTodayTime = formatTodayTime.format(calendar.getTime());

		SimpleDateFormat formatDateTime = dateFormater2.get();
		String stringDateTime = formatDateTime.format(date);
		if (stringTodayTime.equals(stringDateTime) && calendar.getTimeInMillis() - date.getTime() < 2L * 24 * 60 * 60 * 1000) {
			// The time is printed in GMT+8, while the same-day test used the device zone.
			return LongToHHMMStr(strDate);
		}

		// 计算两个日期相差天数
		long iDays = date.getTime() / (1000 * 60 * 60 * 24);
		long currentTimeDays = calendar.getTimeInMillis() / (1000 * 60 * 60 * 24);
		int cs = (int) (currentTimeDays - iDays);
		if (cs == 0) {
			return LongToHHMMStr(strDate);
		} else {
			return LongToMMddStr(strDate);
		}
	}

}
