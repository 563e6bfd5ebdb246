/*
 * Shared attribute-key strings; MingPianChatRow reads cardDoctor as a JSON string.
 */
package com.hyphenate.easeui;

public class MinPianConstant {

    public final static String cardExt = "em_apns_ext";// 推送ext

    public final static String myExtType = "type";

    public final static String cardDoctor = "doctor";// 名片json
}
