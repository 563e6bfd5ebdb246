/*
 * Shared static state that other classes read and write directly: verification and signing status
 * strings, service toggles, the current doctor profile, screen heights and foreground flags, plus
 * fixed key names for a Bundle.
 */
package comm.wonhx.doctor.config;

import android.os.Bundle;

import comm.wonhx.doctor.model.DoctorMaterialInfo;

public class ConfigConstant {

    //认证状态
    public static String DoctorState="0";
    //认证时bandge状态
    public static String ReasonState="1";
    //图问
    public static boolean TuwinStatus=false;
    //电话状态
    public static boolean PhoneStatus=false;
    //视频状态
    public static boolean VideoStatus=false;
    public static boolean FamilyStatus=false;
    public static boolean IsjpDebug=false;

    /**
     * Stays null until some caller assigns it.
     */
    public static DoctorMaterialInfo.DoctorMaterial doctorMaterial;

    //签约服务状态
    public static String SignState="0";

    public static boolean isForeground = true;

    public static int height=1280;

    /**
     * Starts at 0, unlike height, which starts at 1280.
     */
    public static int realheight=0;

    public static boolean isChatOnFront = false;

    public final static String KEY_TITLE = "title";
    public final static String KEY_MESSAGE = "message";
    public final static String KEY_EXTRAS = "extras";

    public static Bundle infobundle;

    public static String WXappId = "YOUR_WX_APP_ID";

}
