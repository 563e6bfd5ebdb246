/*
 * Orders chat messages by send time, oldest first, at whole-second precision. Times are formatted
 * to seconds and parsed back, so messages within the same second, or ones that fail to parse,
 * compare equal.
 */
package comm.wonhx.doctor.utils;

import com.hyphenate.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ComparatorDateSort implements Comparator<EMMessage> {
	@Override
	public int compare(EMMessage o1, EMMessage o2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dt1 = sdf.parse(sdf.format(o1.getMsgTime()));
			Date dt2 = sdf.parse(sdf.format(o2.getMsgTime()));
			long diff = dt1.getTime() - dt2.getTime();
			if (diff > 0)
				return 1;
			else if (diff < 0)
				return -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

}
