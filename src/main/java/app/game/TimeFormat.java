/*
 * Static helpers that turn milliseconds into zero-padded text: a time of day and an elapsed
 * duration.
 */
package app.game;

import java.util.Date;

public abstract class TimeFormat
{
	/**
	 * Строит строку вида ЧЧ:ММ для времени суток
	 */
	public static String formatClock(long millis)
	{
		// Date reads hours and minutes in the default time zone, so the same millis can show
		// different clocks in different zones.
		Date date = new Date(millis);
		long hours = date.getHours();
		String h;
		if (hours < 10) h = "0" + hours;
		else h = "" + hours;
		long minutes = date.getMinutes();
		String m;
		if (minutes < 10) m = "0" + minutes;
		else m = "" + minutes;
		return h + ":" + m;
	}

	/**
	 * строит строку вида 00:00:00 (часы:минуты:секунды) для продолжительности в
	 * миллисекундах
	 */
	public static String formatDuration(long millis)
	{
		// Example 3,725,000 ms: 1 hour, 2 minutes and 5 seconds, giving "01:02:05"; leftover
		// milliseconds are dropped.
		long hours = millis / (60 * 60 * 1000);
		millis -= (hours * 60 * 60 * 1000);
		long minutes = millis / (60 * 1000);
		millis -= (minutes * 60 * 1000);
		long seconds = millis / 1000;

		String result;

		// Padding only adds a leading zero below ten, so 100 hours prints as "100:00:00".
		if (hours < 10) result = "0" + hours;
		else result = "" + hours;

		if (minutes < 10) result += ":0" + minutes;
		else result += ":" + minutes;

		if (seconds < 10) result += ":0" + seconds;
		else result += ":" + seconds;

		return result;
	}

}
