package comm.wonhx.doctor.gyqd.utils;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time texts for the message lists.
 */
public class Controller {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A timestamp in milliseconds since the epoch (as text) as "yyyy-MM-dd HH:mm:ss" in the
	 * device's time zone.
	 */
	public static String timestamp2Date(String timestamp) {
		return new SimpleDateFormat(PATTERN).format(new Date(Long.parseLong(timestamp)));
	}

	/**
	 * Shows a "yyyy-MM-dd HH:mm:ss" time in textView by how long ago it was: "HH:mm" today,
	 * "昨天 HH:mm" yesterday, "MM-dd" earlier this year, "yyyy-MM-dd" before that. Text that
	 * cannot be read is shown as it is.
	 */
	public static void compareDateTime(String dateTime, TextView textView) {
		Date date;
		try {
			date = new SimpleDateFormat(PATTERN).parse(dateTime);
		} catch (ParseException e) {
			textView.setText(dateTime);
			return;
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar today = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(then, today)) {
			textView.setText(new SimpleDateFormat("HH:mm").format(date));
		} else if (sameDay(then, yesterday)) {
			textView.setText("昨天 " + new SimpleDateFormat("HH:mm").format(date));
		} else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			textView.setText(new SimpleDateFormat("MM-dd").format(date));
		} else {
			textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
		}
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
