/*
 * Opens a per-doctor message database: the current user ID from DoctorUserManager is appended to
 * the file name and to every table name. A brand-new database gets the system, instant and clinic
 * message tables, and then runs the same version-2 step an upgrade runs. That way fresh installs
 * and upgraded ones end up with the same four tables.
 */
package comm.wonhx.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import comm.wonhx.doctor.utils.DoctorUserManager;

/*
 * 医生端数据库
 */
public class MessageDBHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes existing databases go through onUpgrade. Each new version needs a
     * matching case in its loop.
     */
    private static final int DATABASE_VERSION = 2;
    private Context context;

    public MessageDBHelper(Context context) {
        // CursorFactory设置为null,使用默认值
        super(context, "message_db" + DoctorUserManager.getUserID(context),
                null, DATABASE_VERSION);
        // Kept so the create and upgrade callbacks can read the user ID when they build table
        // names.
        this.context = context;
    }

    // 数据库第一次被创建时onCreate会被调用
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("医生数据库", "第一次运行,没有数据库,生成数据库");
        // The table name is systemmessage followed directly by the user ID, so each user's tables
        // have distinct names.
        String sql = "create table systemmessage"
                + DoctorUserManager.getUserID(context)
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,action varchar(20),timestamp varchar(20),alert varchar(20),title varchar(20),messageId varchar(20),messageType varchar(20),serveId varchar(20),serviceType varchar(20),isread varchar(20))";
        db.execSQL(sql);
        String sql2 = "create table instantmessage"
                + DoctorUserManager.getUserID(context)
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,icon varchar(20),name varchar(20),message varchar(20),time varchar(20),globule varchar(20),from2 varchar(20),clinic_type varchar(20),clinic_medicine_id varchar(20),clinic_status varchar(20),consult_id varchar(20))";
        db.execSQL(sql2);
        String sql3 = "create table clinicmessage"
                + DoctorUserManager.getUserID(context)
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,icon varchar(20),name varchar(20),message varchar(20),time varchar(20),clinic_id varchar(20),globule varchar(20),clinic varchar(20),from2 varchar(20))";
        db.execSQL(sql3);

        // Calling onUpgrade from 1 to 2 here adds familymessage to new databases, so
        // updateToVersion2 stays the one place that creates it.
        this.onUpgrade(db, 1, 2);// 第一次运行与数据库修改的时候直接调用onUpgrade
    }

    // 如果DATABASE_VERSION值被改为2,系统发现现有数据库版本不同,即会调用onUpgrade
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("医生数据库", "数据库更新了");
        // Applies each step from oldVersion up to newVersion one at a time. For example, 1 to 2
        // runs case 1 once, while a 2 to 3 upgrade falls to default and changes nothing.
        for (int version = oldVersion; version < newVersion; version++) {
            switch (version) {
                case 1:
                    updateToVersion2(db);
                    break;
                default:
                    break;
            }
        }
    }

    // 这个方法是示意添加了一个新的表
    private void updateToVersion2(SQLiteDatabase db) {
        // 添加数据库中家庭医生表单
        String sql4 = "create table familymessage"
                + DoctorUserManager.getUserID(context)
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,icon varchar(20),name varchar(20),message varchar(20),time varchar(20),globule varchar(20),familytype varchar(20),from2 varchar(20),consult_id varchar(20))";
        // The table name uses the user ID read at call time, matching the other tables created in
        // onCreate.
        db.execSQL(sql4);
    }

}
