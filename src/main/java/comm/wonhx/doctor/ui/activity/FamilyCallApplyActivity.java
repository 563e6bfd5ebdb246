/*
 * Shows a family-doctor callback request and lets the doctor confirm it. The callback id from the
 * intent drives a GET for the logo, name and description, made on create and again on every
 * restart; confirming posts the same id. Both replies arrive in requestJsonOnSucceed, split by
 * flag 1 and 2. A successful callback request disables the confirm button and deletes the matching
 * local message.
 */
package comm.wonhx.doctor.ui.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.db.MessageDBHelper;
import comm.wonhx.doctor.model.FamilyDescribeInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ImageLoaderUtils;
import comm.wonhx.doctor.utils.ShowToast;

/**家庭医生-确认电话回拨申请页面
 * 
 */
public class FamilyCallApplyActivity extends BaseAc implements
	android.view.View.OnClickListener {
    private CommonBaseTitle common_title;
    private CircleImageView img_circle_photo;
    private TextView txt_name, txt_describe;
    private Button btn_yes, btn_no;
    /**
     * Opened only inside delMsg and closed there.
     */
    private SQLiteDatabase db;
    /**
     * Taken from the intent's callback_id extra; used for the GET, the POST and the local delete.
     */
    private String callback_idstring;
    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_family_callapply);
	initView();
	initData();
	initHttp();

    }
    
    
    /**
     * Reloads the description each time the activity restarts after being stopped.
     */
    @Override
	protected void onRestart() {
		super.onRestart();
		 initHttp();
	}

    // 绑定控件
    private void initView() {
	common_title = (CommonBaseTitle) findViewById(R.id.common_title);
	common_title.setTitle("电话回拨申请");
	img_circle_photo = (CircleImageView) findViewById(R.id.img_circle_photo);
	txt_name = (TextView) findViewById(R.id.txt_name);
	txt_describe = (TextView) findViewById(R.id.txt_describe);
	btn_yes = (Button) findViewById(R.id.btn_yes);
	btn_no = (Button) findViewById(R.id.btn_no);
	btn_yes.setOnClickListener(this);
	btn_no.setOnClickListener(this);
    }

    public void initData() {
	Bundle bundle = getIntent().getExtras();
	if (bundle != null) {
	    this.callback_idstring = bundle.getString("callback_id");
	}
    }

    // 请求数据
    private void initHttp() {
    	buildProgressData();
	String url = ConfigHttpUrl.getFamilyDescribeUrl(callback_idstring);
	
	// Flag 1 routes the reply to the description branch of requestJsonOnSucceed.
	webHttpconnection.getValue(url, 1);

    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// 确定
	case R.id.btn_yes:
	    sendHttp();
	    break;
	// 取消
	case R.id.btn_no:
	    finish();
	    break;

	default:
	    break;
	}

    }

    /**
     * 请求电话回拨
     */
    private void sendHttp() {
    	buildProgressData();
	String url = ConfigHttpUrl.setFamilyCallReturnUrl();
	// A fresh RequestParams carries only callback_id.
	RequestParams params = new RequestParams();
	params.addBodyParameter("callback_id", callback_idstring);
	// Flag 2 routes the reply to the callback-request branch.
	webHttpconnection.postValue(url, params, 2);

    }

    /**
     * 返回
     */
    @Override
    public void requestJsonOnSucceed(String json, int msgFlag) {

	super.requestJsonOnSucceed(json, msgFlag);
	if (msgFlag == 1) {
	    Log.i("===家庭医生-并请描述=json====", json);
	    FamilyDescribeInfo temp = JSON.parseObject(json,
		    FamilyDescribeInfo.class);
	    if (temp != null) {
		if (temp.getCode().equals("0")) {
		    FamilyDescribeInfo.FamilyDescribe data = temp.getData();
		    // Image errors are swallowed, so a bad logo path still lets the name and description
		    // be filled in.
		    try{
		    imageLoader.displayImage(
		    		ConfigHttpUrl.getAllWebFile(data.getLogo_img_path()), img_circle_photo,
		    ImageLoaderUtils.getAvatarOption());}
		    catch(Exception ex)
		    {
		    	
		    }
		    txt_name.setText(data.getName());
		    txt_describe.setText(data.getBack_desc());
		} else {
		    ShowToast.Short(this, temp.getMsg());
		}
	    }

	}
	if (msgFlag == 2) {
	    Log.i("===家庭医生-电话回拨=json====", json);
	    FamilyDescribeInfo temp = JSON.parseObject(json,
		    FamilyDescribeInfo.class);
	    if (temp != null) {
		if (temp.getCode().equals("0")) {
		    // Disabling the button blocks a second callback request for the same id.
		    btn_yes.setEnabled(false);
		    Short(temp.getMsg());
		    //成功删除本地
		    delMsg();
		} else {
		    Short(temp.getMsg());
		}
	    }
	}

    }

    /**
     * 成功删除数据库
     */

    private void delMsg() {

	// Each doctor has a separate table named familymessage plus the user id; the row whose
	// consult_id equals this callback id is removed, and the database is closed right after.
	MessageDBHelper familyMedicalDBHelper = new MessageDBHelper(this);
	db = familyMedicalDBHelper.getWritableDatabase();
	String doctorID = DoctorUserManager.getUserID(getApplicationContext());        	
	db.delete("familymessage" + doctorID, "consult_id=?",
		new String[] { callback_idstring });
	db.close();
    }
}
