package comm.wonhx.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NodyangHelp {

	/**
	 * 将时间戳转换为时间
	 */
	public static String getDate(String s) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new Date(Long.parseLong(s)));
		return date;
	}

	/**
	 * 将时间戳转换为时间
	 */
	public static String getDate2(String s) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Takes seconds rather than milliseconds; for example, "1000" becomes 1,000,000 ms.
		String date = sdf.format(new Date(Long.parseLong(s) * 1000));
		return date;
	}

	/**
	 * 将时间戳转换为时间
	 */
	public static String getDate(String f, String s) {
		SimpleDateFormat sdf = new SimpleDateFormat(f);
		String date = sdf.format(new Date(Long.parseLong(s)));
		return date;
	}

	/**
	 * 将时间戳转换为时间
	 */
	public static String getDate(String f, long s) {
		SimpleDateFormat sdf = new SimpleDateFormat(f);
		String date = sdf.format(new Date(s));
		return date;
	}

	/**
	 * 将短时间格式字符串转换为时间 yyyy-MM-dd HH:mm
	 * 
	 */
	public static Date stringToDate(String strDate) {
		// Parsing with a ParsePosition returns null instead of throwing when the text does not
		// match.
		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	// 性别名
	public static String getSexName(String name) {
		String f = "";
		// Code "1" gives the male label and any other non-empty code the female label; an empty,
		// null or "null" input gives an empty string.
		if (todoNull(name).length() != 0) {
			if (name.equals("1")) {
				f = "男";
			} else {
				f = "女";
			}
		}
		return f;
	}

	// 判断是否为null，为null就替换成空值
	public static String todoNull(Object str) {
		String sle = "";
		if (str == null || str.toString().equals("null")) {

		} else {
			sle = str.toString();
		}
		return sle;
	}

	// 病史名
	public static String bs(String name) {
		String f = "无";
		if (todoNull(name).length() != 0) {
			// Codes 2 to 8 map to names; any other number, and an empty input, keep the default
			// label. Non-numeric text throws NumberFormatException.
			switch (Integer.parseInt(name)) {
			case 2:
				f = "高血压";
				break;
			case 3:
				f = "心脏病";
				break;
			case 4:
				f = "糖尿病";
				break;
			case 5:
				f = "脑中风";
				break;
			case 6:
				f = "结核病	";
				break;
			case 7:
				f = "精神疾病";
				break;
			case 8:
				f = "其他";
				break;
			}
		}
		return f;
	}

	public static String getAgeyang(String age) {
		String Age = "0";
		if (todoNull(age).length() != 0) {
			try {
				// Expects yyyy-MM-dd. A parse failure makes getAge return an empty string, which
				// the check below turns into "0".
				Age = getAge(new Date(), age);
			} catch (Exception e) {
				Age = "0";
			}
		} 
		if (Age.length() == 0)
			Age = "0";
		return Age + "岁";
	}

	// 根据生日计算年龄
	public static String getAge(String birth) {
		String s;
		if (birth == null) {
			s = "0岁";
		} else {
			SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy");
			String date3 = formatter3.format(new Date());
			// Takes a millisecond timestamp and subtracts calendar years only, so a birthday later
			// in the year still counts.
			String date4 = formatter3.format(new Date(Long.parseLong(birth)));
			int b = Integer.parseInt(date3) - Integer.parseInt(date4);
			s = String.valueOf(b) + "岁";
		}
		return s;
	}

	// 根据生日计算年龄
	public static String getAge2(String birth) {
		String s;
		if (birth == null) {
			s = "0岁";
		} else {
			SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy");
			String date3 = formatter3.format(new Date());
			// Here birth is already a year number as text.
			String date4 = birth;
			int b = Integer.parseInt(date3) - Integer.parseInt(date4);
			s = String.valueOf(b) + "岁";
		}
		return s;
	}

	/**
	 * 根据日期取得对应年龄
	 * 
	 * @param d
	 * @return String
	 * @throws Exception
	 */
	public static String getAge(Date d, String birth) throws Exception {
		String result = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cd = null;

		try {
			cd = GregorianCalendar.getInstance();
			cd.setTime(d);
			int theYear = cd.get(Calendar.YEAR);
			int theMonth = cd.get(Calendar.MONTH) + 1;
			int theDay = cd.get(Calendar.DAY_OF_MONTH);

			cd.setTime(formatter.parse(birth));
			int birthYear = cd.get(Calendar.YEAR);
			int birthMonth = cd.get(Calendar.MONTH) + 1;
			int birthDay = cd.get(Calendar.DAY_OF_MONTH);

			// The result is the plain year difference. The month difference matters only within
			// the same year, where a later current month raises 0 to 1; for example, born in March
			// and checked in July gives "1".
			int age = theYear - birthYear;
			int mon = theMonth - birthMonth;
			int da = theDay - birthDay;
			int xqmin = da % 7;

			result = age + "";
			if (age == 0 && mon > 0) {
				result = "1";//不足一年按一岁算
			}
		} catch (ParseException e) {
			System.out.println(e);
		}

		return result;
	}

	/**
	 * 将base64位的字符串转换为字节流 随后写入文件
	 * 
	 * @param base64Code
	 * @param savePath
	 * @throws Exception
	 */
	public static void decoderBase64File(String base64Code, String savePath)
			throws Exception {

		byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);

		FileOutputStream out = new FileOutputStream(savePath);

		out.write(buffer);

		out.close();

	}

	public static String getTime(String user_time) {

		String re_time = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date d;

		try {

			d = sdf.parse(user_time);

			long l = d.getTime();

			String str = String.valueOf(l);

			// The first ten digits of a 13-digit millisecond value are the seconds, so
			// 1700000000123 gives "1700000000". Returns null when parsing fails.
			re_time = str.substring(0, 10);

		} catch (ParseException e) {

		}

		return re_time;

	}

	/**
	 * 图片压缩
	 * */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// This first decode reads only the width and height, without allocating pixels.
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		float hh = 800f;
		float ww = 480f;

		int be = 1;
		// Shrinks by the longer side against 480x800. For example, 1920x1080 gives a sample size
		// of 4. Square images are sampled by their width.
		if (w >= h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;

		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap);
	}
	
	private static Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Loops while the JPEG is 101 KB or more (integer division), retrying at quality 100, then
		// 90, 80 and so on. The final bytes are decoded back into a Bitmap.
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}
}
