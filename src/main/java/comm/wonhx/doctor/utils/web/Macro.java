/*
 * Shared constants for the app: storage paths built from the external storage root, broadcast
 * action strings, numeric type and status codes, page sizes, header names and an enum of response
 * errors. Most fields are static final, but several ints and strings are plain static fields that
 * any class can reassign. The two path constants are computed once, at class initialization, by
 * querying Environment.
 */
package comm.wonhx.doctor.utils.web;

import android.os.Environment;

public class Macro {
	
	/**
	 * Root + "/" + "juyi/"; AsyncImageLoader sends paths that start with it to full-size decoding.
	 * IMAGE_DIR is a compile-time constant, so it is already resolved here even though it is
	 * declared further down.
	 */
	public static final String TEXT_IMAGE_PREFIX = Environment.getExternalStorageDirectory()
			.getPath()
			+ "/"
			+ Macro.IMAGE_DIR;
	
	//头像
	public static final String HEAD_PHOTO_FILE = Environment.getExternalStorageDirectory()
			.getPath()
			+ "/"
			+ Macro.IMAGE_DIR
			+ "header_photo.jpg";
	
	/**
	 * Single-letter type tags, "I" for image and "T" for text.
	 */
	public static final String IMAGE_TYPE = "I";
	
	public static final String TEXT_TYPE = "T";
	
	/**
	 * Broadcast action strings; intent action matching compares the whole string, so a sender and
	 * its receiver must use the same constant.
	 */
	public static final String broadcast_retransmit_image = "com.hisense.mix.retransmitImg";
	
	public static final String broadcast_profile_refresh = "com.hisense.mix.refresh";

	public static final String broadcast_send_standby_image = "com.hisense.mix.sendStandbyImg";

	public static final String broadcast_notice_show = "com.hisense.mix.noticeShow";

	public static final String broadcast_notice_hide = "com.hisense.mix.noticeHide";

	public static final String broadcast_ugc_show = "com.hisense.mix.ugcShow";

	public static final String broadcast_ugc_hide = "com.hisense.mix.ugcHide";

	public static final String broadcast_upload_image = "com.hisense.mix.uploadImage";
	
	public static final String broadcast_image_upload_failed = "com.hisense.mix.imgUploadFailed";
	
	public static final String broadcast_msg_upload_failed = "com.hisense.mix.msgUploadFailed";
	
	public static final String broadcast_clear_retransmit_queue = "com.hisense.mix.clearRetransmitQueue";
	
	public static final String broadcast_token_expired = "com.hisense.mix.tokenExpired";
	
	public static final String broadcast_comment_update = "com.hisense.mix.commentUpdate";
	
	public static final String broadcast_like_update = "com.hisense.mix.likeUpdate";
	
	public static final String broadcast_comment_publish = "com.hisense.mix.commentPublish";
	
	public static final String broadcast_tv_list_refresh = "com.hisense.mix.tvListRefresh";
	
	public static final String broadcast_tv_list_refresh_http = "com.hisense.mix.tvListRefreshHttp";
	
	public static final String broadcast_tv_member_counter = "com.hisense.mix.tvMemberCounter";
	
	public static final String broadcast_tv_member_name_update = "com.hisense.mix.tvMemberNameUpdate";
	
	public static final String broadcast_user_guide_hide = "com.hisense.mix.hideUserGuide";
	
	public static final String broadcast_version_update = "com.hisense.mix.versionUpdate"; 
	
	public static final String broadcast_action_hide = "com.hisense.mix.hideTab";
	
	public static final String broadcast_action_show = "com.hisense.mix.showTab";

    /**
     * These five use a different prefix from the group above; only the full string matters for
     * matching.
     */
    public static final String broadcast_new_msg_comming = "com.wonhx.newMsgComming";

    public static final String broadcast_change_head_photo = "com.wonhx.changeHeadPhoto";

    public static final String broadcast_add_more_img = "com.wonhx.addMoreImg";

    public static final String broadcast_check_chat_onfront = "com.wonhx.checkChatOnfront";

    public static final String broadcast_new_msg_center = "com.wonhx.newMsgCenter";
	
	public static final String broadcast_album_close = "com.hisense.mix.albumClose";
	public static final String broadcast_close_gallery = "com.hisense.mix.closeGallery";
	
	/**
	 * Consultation type codes; 1 is not assigned here.
	 */
	public static final int CONSULT_PIC = 2;
	public static final int CONSULT_PHONE = 3;
	public static final int CONSULT_VIDEO = 4;
	
	public static final int MAX_UPLOAD_TIMES = 3;
	
	/**
	 * Failure and standby flags, 0 and 1.
	 */
	public static final int IMAGE_FAIL_FLAG = 0;
	
	public static final int IMAGE_STANDBY_FLAG = 1;

	/**
	 * Non-final, like several fields below, so any class can change these values at run time.
	 */
	public static String CONTACT_APPLY_TYPE = "contact_apply";
	
	public static String CONTACT_INVITE_TYPE = "contact_invite";

	/**
	 * 1 means checked and 0 means not checked.
	 */
	public static int IS_CHECKED = 1;

	public static int NOT_CHECKED = 0;

	/**
	 * Comment and like types use distinct codes 1 through 5.
	 */
	public static int COMMENT_PHOTO_TYPE = 1;

	public static int COMMENT_MESSAGE_TYPE = 2;

	public static int REPLY_COMMENT_TYPE = 3;

	public static int ZAN_PHOTO_TYPE = 4;

	public static int ZAN_MESSAGE_TYPE = 5;

	/**
	 * A single comma, declared non-final.
	 */
	public static String ZAN_SEPERATER = ",";

    public static int NOT_PUBLISH_COMMENT = 0;

    public static int IS_PUBLISH_COMMENT = 1;

	/**
	 * Ends with a slash, so text appended after it lands inside the directory, as HEAD_PHOTO_FILE
	 * does with its file name.
	 */
	public static final String IMAGE_DIR = "juyi/";

	/**
	 * Unlike IMGCACHDIR, this has no trailing slash, so a separator must be added when joining it
	 * to a path.
	 */
	public static final String CACHDIR = "MIXImgCache";
	
	public static final String IMGCACHDIR = "juyicach/";

	public static final String WHOLESALE_CONV = ".cach";

	/**
	 * Size names as strings; the _ID constants below number them in a different order, with ORG as
	 * 0, then 148, 400 and 640 as 1 to 3.
	 */
	public static final String IMG_148 = "148";

	public static final String IMG_400 = "400";

	public static final String IMG_640 = "640";

	public static final String IMG_ORG = "org";
	
	
	public static final int IMG_ORG_ID = 0;

	public static final int IMG_148_ID = 1;

	public static final int IMG_400_ID = 2;

	public static final int IMG_640_ID = 3;
	
	
	/**
	 * Log tags; AsyncImageLoader logs its download results under DEBUG_TAG.
	 */
	public static String DEBUG_TAG = "mix-debug";

	public static String DEBUG_ACTIVE_TAG = "mix-activity";

	public static String DEBUG_SERVICE = "mix-service";

	public static String DEBUG_LOCATION = "mix-location";

	// 朋友圈里第一张图ID 临时将其设置为 0
	public static final int TEMP_MOMENT_ID = 0;

	/**
	 * Status strings for a failed image upload and an upload waiting its turn.
	 */
	public static final String MSG_UPLOAD_FAIL = "image_upload_fail";

	public static final String IMG_UPLOAD_STANDBY = "image_upload_standby"; 
	
	// 朋友圈一页最多显示的条目
	public static final int FRESH_MAX_NUM = 20;

	// 说说一页显示最多的条目
	public static final int UGC_MAX_NUM = 20;

	// UGC 上拉刷新
	public static final String UGC_UP_PULLING = "ugc_up_pulling";

	// UGC 下拉刷新
	public static final String UGC_DOWN_PULLING = "ugc_down_pulling";

	// UGC 刷新
	public static final String UGC_REFRESH_PULLING = "ugc_refresh_pulling";

	// FRESH 上拉刷新
	public static final String FRESH_UP_PULLING = "fresh_up_pulling";

	// FRESH 下拉刷新
	public static final String FRESH_DOWN_PULLING = "fresh_down_pulling";

	// FRESH 刷新
	public static final String FRESH_REFRESH_PULLING = "fresh_refresh_pulling";

	// add_more_img
	public static final String ADD_MORE_IMG = "add_more_img";
	
    /**
     * The values match AsyncImageLoader's imageType test, where 0 downsamples downloads to half
     * size and 1 keeps full size.
     */
    public static final int BIG_IMAGE_TYPE = 1; //大图
    public static final int SAMLL_IMAGE_TYPE = 0; //缩略图
	//polling api common tag
	public static final String POLLING_API_POLLING = "polling";
	
	/**
	 * Polling API names for groups, members and invites.
	 */
	public static final String POLLING_API_GROUP = "groups";
	
	public static final String POLLING_API_MEMBER = "members";
	
	public static final String POLLING_API_INVITE = "invites";
    
    //polling api of fresh count
 	public static final String POLLING_API_FRESH_COUNT = "fresh";
 	
 	/**
 	 * Limit of 9 photos per share.
 	 */
 	public static final int MAX_SHARE_PHOTO_NUM = 9;
 	
 	/*app版本*/
 	public final static String CLIENT_VERSION = "X-CLIENT-VERSION";
 	/**
 	 * Value prefix paired with the CLIENT_VERSION header name above.
 	 */
 	public final static String CLIEN_VERSION_PREFIX = "android V";
 	
 	/*绑定电视中*/
	public static final String LOGIN_TYPE_BOTH = "both";
	/**
	 * Login type strings for TV, mobile, both or none.
	 */
	public static final String LOGIN_TYPE_TVLOGIN = "tvlogin";
	public static final String LOGIN_TYPE_MOBILELOGIN = "mobilelogin";
	public static final String LOGIN_TYPE_NONE = "none";
	
	/*TOKEN&&DEVICE TYPE*/
    public static final String MX_TOKEN_HEADER = "X-MX-TOKEN";
    /**
     * Header names for the two tokens.
     */
    public static final String BS_TOKEN_HEADER = "X-BS-TOKEN";

    /**
     * Country calling code prefix.
     */
    public static final String COUNTRY_INDEX = "+86";
    
    //此条为之前成员共享许可
    public static final int CONTACT_PRIVACY_NOT_ALLOW = 0;
    /**
     * Here 1 means allowed, but in the enable/disable pair below 0 means enabled, so the two pairs
     * use opposite senses.
     */
    public static final int CONTACT_PRIVACY_ALLOW = 1;
    
    //此条为开启关闭成员共享
    public static final int CONTACT_ENABLE_STATUS = 0;
    public static final int CONTACT_DISABLE_STATUS = 1;
    
    /**
     * Cap of 50 items.
     */
    public static final int MAX_UGC_COUNT = 50;
    
    /** the error code of http response data*/
	public enum errorCode {
		/**
		 * Ordinals follow declaration order, with RESULT_NO_ERROR at 0, so inserting a constant
		 * shifts the ordinal of every constant after it.
		 */
		RESULT_NO_ERROR, RESULT_PASSWD_ERROR,
		RESULT_PARAM_ERROR, RESULT_IMG_ERROR,
		RESULT_EXCEPTION_ERROR, RESULT_SAME_NAME_ERROR,
		RESULT_AGREE_GROUP_FULL_ERROR, RESULT_APPLY_GROUP_FULL_ERROR,
		RESULT_APPLY_LIMIT_ERROR, RESULT_APPLY_MEMBER_EXISTED_ERROR,
		RESULT_APPLY_TELEPHONE_NOT_EXIST_ERROR, RESULT_APPLY_IS_SELF_ERROR,
		RESULT_APPLY_NO_TV_ERROR, RESULT_TOKEN_ERROR
	}
	
	/**
	 * Completion codes for pull-down and pull-up refresh.
	 */
	public final static int DRAG_DOWN_REFRESH_DONE = 0;
	public final static int DRAG_UP_REFRESH_DONE = 1;
	
	/**
	 * Purpose codes: 1 for adding images, 2 for changing the head photo.
	 */
	public final static int TYPE_ADD_MORE_IMG = 1;
	public final static int TYPE_CHANGE_HEAD_PHOTO = 2;
	
	/**
	 * Thread states: 0 standby, 1 active.
	 */
	public static final int THREAD_STANDBY_STATUS = 0;
	public static final int THREAD_ACTIVE_STATUS = 1;
	
	/**
	 * Token states 0 to 2: normal, expired, alarm.
	 */
	public final static int TOKEN_NORMAL_STATE = 0;
	public final static int TOKEN_EXPIRED_STATE = 1;
	public final static int TOKEN_ALARM_STATE = 2;
}
