/*
 * Shows an introduction page for one of seven doctor services and then sends the doctor on to that
 * service's setup screen. The integer extra "type" is read once in initData, which fills the icon,
 * title, description, button text and up to five numbered service lines. The same value picks the
 * target activity when the button is tapped in onClick. For type 6 only, the button starts grey
 * and disabled while a clinic eligibility request is sent, and requestJsonOnSucceed enables it
 * only when the reply allows it.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.ui.activity.GYnewSignActivity;
import comm.wonhx.doctor.hj.ui.activity.HJserveSetActivity;
import comm.wonhx.doctor.model.ClinicIsCanInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;

/**
 * 服务界面
 */
public class WorkDredgeActivity extends BaseAc implements View.OnClickListener {
	private LinearLayout llayout_return;
	private TextView txt_title, txt_describe, txt_service1, txt_service2, txt_service3, txt_service4,txt_service5;
	private ImageView img_icon;
	private Button btn_dredge;
	/**
	 * Selects the service shown, from 1 to 7; it stays 0 when the intent has no extras, so no
	 * branch matches, the layout's own text stays and tapping the button does nothing.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dredge_service);
		initView();
		initData();
	}
	private void initView() {
		llayout_return = (LinearLayout) findViewById(R.id.llayout_return);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_describe = (TextView) findViewById(R.id.txt_describe);
		img_icon = (ImageView) findViewById(R.id.img_icon);
		txt_service1 = (TextView) findViewById(R.id.txt_service1);
		txt_service2 = (TextView) findViewById(R.id.txt_service2);
		txt_service3 = (TextView) findViewById(R.id.txt_service3);
		txt_service4 = (TextView) findViewById(R.id.txt_service4);
		txt_service5 = (TextView) findViewById(R.id.txt_service5);
		btn_dredge = (Button) findViewById(R.id.btn_dredge);

		// Both the back row and the action button go to this activity's onClick, which tells them
		// apart by view id.
		llayout_return.setOnClickListener(this);
		btn_dredge.setOnClickListener(this);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getInt returns 0 when the key is missing, which matches the field's default.
			type = bundle.getInt("type");
		}
		if (type == 1) {
			img_icon.setImageResource(R.drawable.dredge_serve_txt);
			txt_title.setText("图文咨询");
			txt_describe.setText("文字" + "  " + "语音" + "  " + "图片" + "  " + "快速解答");
			txt_service1.setText("1、图文语音服务适合您用碎片时间进行解答，耗时少、问题简单、使用量大，建议您尽快开通。");
			txt_service2.setText("2、患者单次购买本服务，付费成功后，系统将会提示您进行解答，在48小时内请尽最大可能解答患者的疑问。");
			txt_service3.setText("3、您可设置您在平台的服务状态，在您不能提供服务时可以暂时关闭本服务。");
			btn_dredge.setText("开通服务");
		} else if (type == 2) {
			img_icon.setImageResource(R.drawable.dredge_serve_phone);
			txt_title.setText("电话咨询");
			txt_describe.setText("电话问专家，快速可信赖");
			txt_service1.setText("1、本服务为预约服务，提前设置您可以进行通话的时间，建议每次通话时间不超过15分钟。");
			txt_service2.setText("2、系统转接，您的个人号码会被隐藏，无后顾之忧。");
			txt_service3.setText("3、到预约时间前30分钟，平台将短信或微信提醒您。");
			btn_dredge.setText("开通服务");
		} else if (type == 3) {
			img_icon.setImageResource(R.drawable.dredge_serve_video);
			txt_title.setText("视频咨询");
			txt_describe.setText("远程视频，一对一会诊");
			txt_service1.setText("1、本服务为预约服务，您提前设置您可以进行视频通话的时间，建议每次通话时间不超过15分钟。");
			txt_service2.setText("2、患者购买您的视频服务后，我们将会及时提醒您进行查看，请您放心开通！");
			btn_dredge.setText("开通服务");
		} else if (type == 4) {
			img_icon.setImageResource(R.drawable.gy_dredge);
			txt_title.setText("购药清单");
			txt_describe.setText("马上开药，邮寄到手");
			txt_service1.setText("1、开通本服务需为脑科名医注册医生，并完整上传医生签字或签章。");
			txt_service2.setText("2、所有药品符合相关法律规定，医生可参照医院处方管理办法书写并上传。");
			txt_service3.setText("3、这是完整购药清单，请填写完整。");
			btn_dredge.setText("开通服务");
		}else if (type == 5) {
			img_icon.setImageResource(R.drawable.hj_dredge_serve_doctor);
			txt_title.setText("呼叫医生");
			txt_describe.setText("列车急救，一键呼叫医生");
			txt_service1.setText("1、本服务主要服务于列车行驶中乘客突发健康问题的治疗指导，主要包括：①随车过程中旅客突发急症的医护指导，包括心脑急救指导、孕妇突发不适、儿童急症等。②随车过程中旅客感到各种身体不适的用药和护理指导。");
			txt_service2.setText("2、本服务主要针对突然健康问题，所以要求医生在接到请求后2分钟内予以回复。");
			txt_service3.setText("3、本服务的服务方式是“电话沟通”和“视频沟通”两种方式。");
			txt_service4.setText("4、本服务费用将每月按照服务数量定期结算。");
			btn_dredge.setText("开通服务");
		}else if (type == 6) {
			// The button is locked before the request goes out, so clinic creation cannot be
			// opened until a reply confirms eligibility; if the request fails it stays locked,
			// since requestJsonOnError only calls super.
			btn_dredge.setBackgroundResource(R.drawable.shape_bank_button_gray);
			btn_dredge.setEnabled(false);
			initHttp();
			img_icon.setImageResource(R.drawable.clinic_dredge);
			txt_title.setText("移动诊所");
			txt_describe.setText("随时接诊，患者无忧");
			txt_service1.setText("1、如果您有大量的患者，但是却没有时间进行管理，欢迎创建移动诊所招募合伙人一块服务您的患者。");
			txt_service2.setText("注：个人创建移动诊所，创建人需为副主任医师及以上，如果不符合，可以选择加入感兴趣的诊所。");
			txt_service2.setTextColor(getResources().getColor(R.color.work_txt_red));
			btn_dredge.setText("创建医疗诊所");
		}else if (type == 7) {
			img_icon.setImageResource(R.drawable.hj_dredge_serve_doctor);
			txt_title.setText("家庭医生");
			txt_describe.setText("慢性病管理，健康管理");
			txt_service1.setText("1、患者购买家庭医生服务后，在购买的服务期限内可以随时在线图文或者语音咨询家庭医生。");
			txt_service2.setText("2、患者遇到复杂的病情可申请电话回拨。");
			txt_service3.setText("3、患者遇到紧急病情可直接拨打家庭医生电话（每月限额为2次）");
			txt_service4.setText("4、如果签约患者有家庭医生专业外的咨询，可以转诊到线上的其他医生。");
			txt_service5.setText("5、签约期内的体检报告可以上传由家庭医生做出针对性的健康调整计划。");
			btn_dredge.setText("开通服务");
		}

	}
	
	/**
	 * 查询是否有资格建诊所
	 */
	private void initHttp(){
		String url = ConfigHttpUrl.getClinicIsCanUrl(mContext);
		// The request is tagged with flag 1, the same flag requestJsonOnSucceed checks to
		// recognise this reply.
		webHttpconnection.getValue(url, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_return:
			finish();
			break;
		case R.id.btn_dredge:
			// The type-to-screen mapping here must stay in step with the branches in initData;
			// type 6 only gets here after the eligibility reply has enabled the button.
			if (type == 1) {
				startNextActivity(null, ConsultSetTuwenActivity.class, true);
			} else if (type == 2) {
				startNextActivity(null, ConsultSetPhoneActivity.class, true);
			} else if (type == 3) {
				startNextActivity(null, ConsultSetVideoActivity.class, true);
			} else if (type == 4) {
				startNextActivity(null, GYnewSignActivity.class, true);
			}else if (type == 5) {
				Bundle serveList = new Bundle();
				serveList.putInt("type", 1); // after saving, HJserveSetActivity opens the serve list
				startNextActivity(serveList, HJserveSetActivity.class, true);
			}else if (type == 6) {
				startNextActivity(null, ClinicNewActivity.class, true);
			}else if (type == 7) {
				startNextActivity(null, FamilyServiceSetActivity.class, true);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// Only the flag 1 eligibility reply is handled here; other flags are only passed to super.
		if (1 == msgFlag) {
			Log.i("====是否有资格建诊所=json=======", json + "");
			ClinicIsCanInfo clinicIsCanInfo = JSON.parseObject(json , ClinicIsCanInfo.class);
			if (clinicIsCanInfo != null) {
				// The button is enabled only for code "0", status "3" and title "1" or "2"; for
				// example, status "3" with title "3" keeps it grey and shows the associate chief
				// physician notice, and any other status shows the server's reason instead.
				if (clinicIsCanInfo.getCode().equals("0")) {
					ClinicIsCanInfo.ClinicIsCan data = clinicIsCanInfo.getData();
					if (data.getStatus().equals("3")) {
						if (data.getTitle().equals("1") || data.getTitle().equals("2")) {
							btn_dredge.setBackgroundResource(R.drawable.shape_bank_button_blue);
							btn_dredge.setEnabled(true);
						}else {
							btn_dredge.setBackgroundResource(R.drawable.shape_bank_button_gray);
							btn_dredge.setEnabled(false);
							// The literal 1 passed as the duration equals Toast.LENGTH_LONG.
							Toast.makeText(mContext, "创建人需为副主任医师及以上", 1).show();
						}
					}else {
						btn_dredge.setBackgroundResource(R.drawable.shape_bank_button_gray);
						btn_dredge.setEnabled(false);
						// Appending "" turns a null reason into the text "null" instead of passing
						// null to makeText.
						Toast.makeText(mContext, data.getReason()+"", 1).show();
					}
					
				} else {
					// A non-"0" code only shows the server message, so the button keeps the grey,
					// disabled state set in initData.
					Toast.makeText(mContext, clinicIsCanInfo.getMsg(), 1).show();
				}
			}
		}
		
	}
	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
	}
}
