/*
 * Stores the current user id and doctor id, each under its own key in its own private preferences
 * file. "0" is both the default when nothing is stored and the value the clean methods write, so
 * callers treat "0" as no id. Writes use commit, which saves synchronously.
 */
package comm.wonhx.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DoctorUserManager {

	public static String getUserID(Context context) {
		String usrID = get(context).getString("userid", "0");
		return usrID;
	}

	public static void setUserID(Context context, String usrID) {
		get(context).edit().putString("userid", usrID).commit();
	}

	public static void CleanUserID(Context context) {
		setUserID(context, "0");
	}

	private static SharedPreferences get(Context context) {
		SharedPreferences temp = context.getSharedPreferences("userid",
				Context.MODE_PRIVATE);
		return temp;
	}

	public static String getDoctorID(Context context) {
		String usrID = getDoctor(context).getString("doctorid", "0");
		return usrID;
	}

	public static void setDoctorID(Context context, String usrID) {
		getDoctor(context).edit().putString("doctorid", usrID).commit();
	}

	public static void CleanDoctorID(Context context) {
		setDoctorID(context, "0");
	}

	private static SharedPreferences getDoctor(Context context) {
		SharedPreferences temp = context.getSharedPreferences("doctorid",
				Context.MODE_PRIVATE);
		return temp;
	}
}
