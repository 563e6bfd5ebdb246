/*
 * Creates and versions a local SQLite database with a history table of names and a patient table
 * of patient details. Android's open-helper calls onCreate when the database file is new, and
 * onUpgrade when the stored version differs from 1.
 */
package comm.wonhx.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GYhistoryDBHelper extends SQLiteOpenHelper {

    public GYhistoryDBHelper(Context context) {
        // CursorFactory设置为null,使用默认值
        super(context, "gy_history_db", null, 1);
    }

    // 数据库第一次被创建时onCreate会被调用
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table history(id INTEGER PRIMARY KEY AUTOINCREMENT,name varchar(20))";
        db.execSQL(sql);
        // Unlike history's id, the patient key column is named _id.
        String sql2 = "create table patient(_id INTEGER PRIMARY KEY AUTOINCREMENT,patientId varchar(20),patientname varchar(20),patientphone varchar(20),patientlogo varchar(50),patientage varchar(20),patientsex varchar(20),patientaddress varchar(50))";
        db.execSQL(sql2);
    }

    // 如果数据库版本号被修改,系统发现现有数据库版本不同,即会调用onUpgrade
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and all their rows. onCreate then rebuilds them
        // empty.
        db.execSQL("DROP TABLE IF EXISTS history");
        db.execSQL("DROP TABLE IF EXISTS patient");

        onCreate(db);
    }

}
