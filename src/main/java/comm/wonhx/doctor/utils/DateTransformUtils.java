package comm.wonhx.doctor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Dates travel as text in the form "yyyy-MM-dd HH:mm:ss".
 */
public class DateTransformUtils {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Full years from birthday to today; a birthday later in the year than today does not count
	 * yet. For example, born 1990-05-01 gives 34 on 2025-04-30 and 35 on 2025-05-01.
	 */
	public static int getAge(Date birthday) {
		Calendar now = Calendar.getInstance();
		Calendar born = Calendar.getInstance();
		born.setTime(birthday);
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
						&& now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	/**
	 * The date as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String dateToString(Date date) {
		return new SimpleDateFormat(PATTERN).format(date);
	}

	/**
	 * Compares two "yyyy-MM-dd HH:mm:ss" texts: 1 when date1 is later, -1 when it is earlier, 0
	 * when they are equal or either cannot be read (an empty end time, say).
	 */
	public static int compare_date(String date1, String date2) {
		SimpleDateFormat df = new SimpleDateFormat(PATTERN);
		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(date2);
			if (dt1.getTime() > dt2.getTime()) {
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				return -1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
