/*
 * Wraps the "save_user_message" preferences file with type-dispatched save and read, choosing the
 * typed call from the runtime class name of the value or default.
 */
package comm.wonhx.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: SharedPreferencesUtil
 * @Description:数据本地化保存工具类
 */
public class SharedPreferencesUtil {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private final String FILE_NAME = "save_user_message";

	public SharedPreferencesUtil(Context context) {
		super();
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// One editor is created here and reused by every save.
		editor = sp.edit();
	}

	public void saveData(String key, Object data) {
		// Types other than Integer, Boolean, String, Float and Long are not stored, though commit
		// still runs.
		String type = data.getClass().getSimpleName();

		if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) data);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) data);
		} else if ("String".equals(type)) {
			editor.putString(key, (String) data);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) data);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) data);
		}

		editor.commit();
	}

	public Object getData(String key, Object defValue) {
		// The default's class also decides the type read back. Callers cast the result, and an
		// unsupported type returns null.
		String type = defValue.getClass().getSimpleName();
		// defValue为为默认值，如果当前获取不到数据就返回它
		if ("Integer".equals(type)) {
			return sp.getInt(key, (Integer) defValue);
		} else if ("Boolean".equals(type)) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if ("String".equals(type)) {
			return sp.getString(key, (String) defValue);
		} else if ("Float".equals(type)) {
			return sp.getFloat(key, (Float) defValue);
		} else if ("Long".equals(type)) {
			return sp.getLong(key, (Long) defValue);
		}

		return null;
	}
}
