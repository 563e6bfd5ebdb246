/*
 * Shows one consultation, identified by the DT_RowId extra, in a header plus three tabbed
 * fragments, and offers actions on it. Each onResume requests the details (flag 1). A successful
 * reply fills the header and stores name, pMemberId and status, then sends a second request (flag
 * 2) for the patient's HuanXin username, which the chat button needs. The answer and chat actions
 * work only when status equals "已购买". Returning from the answer screen with answerResult makes the
 * patient-info fragment reload. The fragments are created lazily, kept, and hidden or shown inside
 * one FrameLayout.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ConsultDetailsInfo;
import comm.wonhx.doctor.model.HuanXinDataInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.fragment.ConsultCaseFragment;
import comm.wonhx.doctor.ui.fragment.ConsultChattingFragment;
import comm.wonhx.doctor.ui.fragment.ConsultPatientInfoFragment;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DateTransformUtils;
import comm.wonhx.doctor.utils.ImageLoaderUtils;
import comm.wonhx.doctor.utils.SharedPreferencesUtil;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConsultDetailsActivity extends BaseAc implements View.OnClickListener {

	private String logo_img_path;
	int i;
	private int cid;
	private WebHttpConnection webCon;
	private FrameLayout pic_frameLayout;
	private FragmentManager fragmentManager;
	private ConsultPatientInfoFragment patientInfoFragment;
	private ConsultCaseFragment gridImageFragment;
	private ConsultChattingFragment picMessageFragment;
	public SharedPreferencesUtil preferenceUtil;
	private ImageView img_min_photo;
	int sexNum;
	/**
	 * Index of the visible tab: 0 patient info, 1 case, 2 chat. The radio listener writes it,
	 * while onCreate always starts on tab 0.
	 */
	int selectFragment = 0;
	private RadioGroup radioGroup1;
	private CircleImageView iv_photo;
	private TextView tv_name, tv_yearold,tv_submit;
	private LinearLayout llayout_health,tv_conn,llayout_submit;
	private CommonBaseTitle common_title;
	private RadioButton radio1,radio3,radio2;
	private String pName,followedinfo;
	TextView tv_appointtime;
	/**
	 * Null until the flag 2 request succeeds, and the chat click does nothing while it is null.
	 */
	private String huanxin_username;
	String DT_RowId,pMemberId;
	private ConsultDetailsInfo consultDetailInfo;
	/**
	 * Status text from the details reply; "已购买" is the only value that enables answering and
	 * chatting.
	 */
	String name,type,content,status;
	String historytime, medicaldescription, medical, replyDate, reply, startTime, hospitalhistory,
			relationofpatient;
	
	public static final int msgRequest = 1001;
	public static final int msgResult = 1002;
	/**
	 * Request code for ConsultAnswerActivity; answerResult is the result code that makes
	 * onActivityResult reload the patient-info tab.
	 */
	public static final int answerRequest = 1003;
	public static final int answerResult = 1004;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture);
		initView();
		initData();
		// After recreation the fragment manager already holds the fragments added before, so they
		// are found again by the tags setTabSelection gave them. Without this, setTabSelection
		// would see null fields and add a second copy of each fragment.
		if (savedInstanceState != null) {
			patientInfoFragment = (ConsultPatientInfoFragment) fragmentManager.findFragmentByTag("patientInfoFragment");
			gridImageFragment = (ConsultCaseFragment) fragmentManager.findFragmentByTag("gridImageFragment");
			picMessageFragment = (ConsultChattingFragment) fragmentManager.findFragmentByTag("picMessageFragment");
		}
		setTabSelection(0);
		setRadioListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the header, status and button states refresh
		// after answering or visiting the health record.
		initHttp();
	}

	public void initData() {

		// DT_RowId stays null without extras. It feeds the details URL, every fragment's arguments
		// and the answer and chat screens.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			DT_RowId = extras.getString("DT_RowId");
		}
	}

	private void initView() {
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("咨询详情");
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		img_min_photo = (ImageView) this.findViewById(R.id.img_min_photo);
		tv_yearold = (TextView) this.findViewById(R.id.tv_yearold);
		iv_photo = (CircleImageView) this.findViewById(R.id.iv_photo);
		tv_conn = (LinearLayout) this.findViewById(R.id.tv_conn);
		tv_submit = (TextView) this.findViewById(R.id.tv_submit);
		llayout_submit = (LinearLayout) findViewById(R.id.llayout_submit);
		radioGroup1 = (RadioGroup) this.findViewById(R.id.radioGroup1);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		pic_frameLayout = (FrameLayout) this.findViewById(R.id.pic_framelayout);
		tv_appointtime = (TextView) this.findViewById(R.id.tv_appointtime);
		llayout_health = (LinearLayout) this.findViewById(R.id.llayout_health);
		llayout_health.setOnClickListener(this);
		llayout_submit.setOnClickListener(this);
		tv_conn.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		webCon = new WebHttpConnection(this);
		preferenceUtil = new SharedPreferencesUtil(this);

	}

	/**
	 * 发送咨询请求
	 */
	private void initHttp() {
		// url and webHttpconnection come from BaseAc; flag 1 routes the reply to the details
		// branch of requestJsonOnSucceed.
		url = ConfigHttpUrl.getConsultDetailsUrl(DT_RowId);
		webHttpconnection.getValue(url, 1);
	}

	/**
	 * 获取环信username的请求
	 */
	private void getHuanXinDataHttp(String member_id) {
		url = ConfigHttpUrl.getHuanXinDataUrl(member_id);
		// Flag 2 routes the reply to the branch that stores huanxin_username.
		webHttpconnection.getValue(url, 2);
		Log.i("======咨询详情=环信数据==url====", url);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.llayout_health:// 患者健康档案
			intent = new Intent(getApplicationContext(), PatientDetailActivity.class);
			// pMemberId is null until the details reply arrives, so a tap before then passes a
			// null extra.
			intent.putExtra("pMemberId", pMemberId);
			startActivityForResult(intent, 12);
			break;

		case R.id.llayout_submit:// 提交解答
			// status is null until the details load, so the tap is ignored. Any status other than
			// "已购买" is only shown as a toast.
			if (status == null) {
				break;
			}
			if (!status.equals("已购买")) {
				Short(status);
			} else {
				Intent in = new Intent(this, ConsultAnswerActivity.class);
				in.putExtra("cid", DT_RowId);
				startActivityForResult(in, answerRequest);
			}
			break;

		case R.id.tv_conn:// 发起环信聊天
			
			
			if (huanxin_username == null) {
				break;
			}
			// The chat screen receives the patient's HuanXin id, patient name, consult id and the
			// doctor's stored name, falling back to "医生".
			intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", huanxin_username);
			intent.putExtra("pName", name);
			intent.putExtra("DT_RowId", DT_RowId);
			intent.putExtra("myName", preferenceUtil.getData("doctorname", "医生") + "");
			startActivity(intent);
			
			break;


		default:
			break;
		}
	}

	/**
	 * RadioGroup单选按钮监听
	 */
	private void setRadioListener() {
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
				// radio2 selects index 1 (case) and radio3 selects index 2 (chat); the mapping
				// goes by these ids, not by the button names.
				switch (checkedId) {
				case R.id.radio1:
					selectFragment = 0;
					setTabSelection(0);
					break;

				case R.id.radio3:
					selectFragment = 2;
					setTabSelection(2);
					break;

				case R.id.radio2:
					selectFragment = 1;
					setTabSelection(1);
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * 初始化FragmentTransaction
	 * 
	 * @param index
	 */
	private void setTabSelection(int index) {
		// One transaction hides every existing fragment and then adds or shows the target. This
		// keeps at most one fragment visible, and fragments already created keep their state.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		
		switch (index) {
		case 0:
			if (patientInfoFragment == null) {

				// The fragment is created only on first selection, with DT_RowId as its argument
				// and the tag that onCreate uses to find it again.
				patientInfoFragment = new ConsultPatientInfoFragment();
				// 添加到数据配置
				Bundle bundle = new Bundle();
				bundle.putString("DT_RowId", DT_RowId);
				patientInfoFragment.setArguments(bundle);

				transaction.add(R.id.pic_framelayout, patientInfoFragment, "patientInfoFragment");
			} else {
				transaction.show(patientInfoFragment);
			}
			break;
		case 1:
			if (gridImageFragment == null) {
				gridImageFragment = new ConsultCaseFragment();
				// 添加到数据配置
				Bundle bundle = new Bundle();
				bundle.putString("DT_RowId", DT_RowId);
				gridImageFragment.setArguments(bundle);

				transaction.add(R.id.pic_framelayout, gridImageFragment, "gridImageFragment");
			} else {
				transaction.show(gridImageFragment);
			}
			break;
		case 2:
			if (picMessageFragment == null) {
				picMessageFragment = new ConsultChattingFragment();
				// 添加到数据配置
				Bundle bundle = new Bundle();
				bundle.putString("DT_RowId", DT_RowId);
				picMessageFragment.setArguments(bundle);

				transaction.add(R.id.pic_framelayout, picMessageFragment, "picMessageFragment");
			} else {
				transaction.show(picMessageFragment);
			}
			break;
		}
		
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (patientInfoFragment != null) {
			transaction.hide(patientInfoFragment);
		}
		if (gridImageFragment != null) {
			transaction.hide(gridImageFragment);
		}
		if (picMessageFragment != null) {
			transaction.hide(picMessageFragment);
		}
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (1 == msgFlag) {
			Log.i("======咨询详情===json====", json);
			consultDetailInfo = JSON.parseObject(json, ConsultDetailsInfo.class);
			if (consultDetailInfo != null) {
				if (consultDetailInfo.getCode().equals("0")) {

					ConsultDetailsInfo.ConsultDetails data = consultDetailInfo.getData();
					name = data.getName();
					pMemberId = data.getpMemberId();
					status = data.getStatus();
					
					
					// The HuanXin lookup is chained here because it needs pMemberId from this
					// reply.
					getHuanXinDataHttp(pMemberId);
					// Avatar errors are swallowed so the rest of the header still fills.
					try {
						ImageLoader.getInstance().displayImage(ConfigHttpUrl.getAllWebFile(data.getLogoImgPath()),
								iv_photo, ImageLoaderUtils.getAvatarOption()); // 加载成员头像
					} catch (Exception e1) {
					}
					// Repeats the onClick status check: "已购买" enables submit and chat; any other
					// status replaces the button label and disables both.
					if (data.getStatus().equals("已购买")) {

						tv_submit.setText("提交解答");
						llayout_submit.setEnabled(true);
						tv_conn.setEnabled(true);
					} else {
						tv_submit.setText(data.getStatus());
						llayout_submit.setEnabled(false);
						tv_conn.setEnabled(false);						
					}
					
					tv_name.setText(data.getName());
					// "1" selects the male icon and "2" the female icon; any other value leaves
					// the layout's default image.
					if ("1".equals(data.getSex())) {
						img_min_photo.setImageResource(R.drawable.gy_min_photo_man);
					} else if ("2".equals(data.getSex())) {
						img_min_photo.setImageResource(R.drawable.gy_min_photo_woman);
					}
                   // The birthday must parse as yyyy-MM-dd. A parse failure leaves the age text
                   // unchanged.
                   try {
                	   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                	   Date date;
                	   date = sdf.parse(data.getBirthday());
                	   int age = DateTransformUtils.getAge(date);
                	   tv_yearold.setText(age + "岁");
				} catch (Exception e) {
				}
                   // A missing start time hides the line. Otherwise only the first 19 characters
                   // are shown, so the string must be at least that long or substring throws.
                   if (data.getStartTime()==null) {
                	   tv_appointtime.setVisibility(View.GONE);
					} else {
						tv_appointtime.setText(data.getStartTime().substring(0, 19));
					}
					
					

				} else {
					// A code other than "0" shows the server message and leaves the header as it
					// was.
					Short(consultDetailInfo.getMsg());
				}
			}
		}
		if (2 == msgFlag) {
			Log.i("====环信数据=json========", json);
			HuanXinDataInfo huanXinDataInfo = JSON.parseObject(json, HuanXinDataInfo.class);
			if (huanXinDataInfo != null) {
				if (huanXinDataInfo.getCode().equals("0")) {

					huanxin_username = huanXinDataInfo.getHuanxin_username();

				} else {
					Short(huanXinDataInfo.getMsg());
				}
			}

		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case answerRequest:
			switch (resultCode) {
			case answerResult:
				// sendHttp makes the patient-info tab fetch its data again, while onResume
				// refreshes the header.
				if (patientInfoFragment!=null) {
					patientInfoFragment.sendHttp();
				}
				break;
			}
			break;
		}
	}

	
}
