package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Times: the server's dates are Unix seconds; they are shown in the time zone of the settings
 * (GMT offset in hours, {@link Shell#getTimeZoneOffset}), with the texts for today and yesterday from {@link Shell#getText}.
 */
public final class Clock {

	private Clock() {
	}

	/** The current Unix time in seconds. */
	public static int now() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

	/** A Unix time as seconds of the local wall clock. */
	public static int toLocalTime(int time) {
		// The offset is in hours: an offset of 3 adds 10800 seconds.
		return time + Shell.current().getTimeZoneOffset() * 3600;
	}

	/**
	 * "HH:MM" in local time; with @withDate it is preceded by today's or yesterday's text,
	 * or by "DD.MM.YYYY" for other days.
	 */
	public static String formatDate(int time, boolean withDate) {
		final int local = toLocalTime(time);
		// The time is already shifted, so the calendar works in GMT to avoid a second shift by the
		// device's zone.
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.setTime(new Date(local * 1000L));
		final StringBuffer buf = new StringBuffer();
		if (withDate) {
			final int days = dayOf(toLocalTime(now())) - dayOf(local);
			// 0 is today and 1 is yesterday. Future days give a negative count and fall to the
			// date form.
			if (days == 0 || days == 1) {
				buf.append(Shell.getText(days));
			} else {
				buf.append(RecordStoreWrapper.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH))).append('.')
						.append(RecordStoreWrapper.padTwoDigits(calendar.get(Calendar.MONTH) + 1)).append('.')
						.append(calendar.get(Calendar.YEAR));
			}
			buf.append(' ');
		}
		return buf.append(RecordStoreWrapper.padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY))).append(':')
				.append(RecordStoreWrapper.padTwoDigits(calendar.get(Calendar.MINUTE))).toString();
	}

	private static int dayOf(int localTime) {
		// Rounds toward minus infinity for times before 1970: -1 gives day -1, not 0.
		return (int) ((localTime - (localTime < 0 ? 86399L : 0L)) / 86400L);
	}
}
