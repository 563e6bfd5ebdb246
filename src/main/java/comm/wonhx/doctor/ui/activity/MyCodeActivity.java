/*
 * Shows the signed-in doctor's card. The doctor id line is filled from DoctorUserManager right
 * away. The avatar, name, title and hospital come from a single material request sent with the
 * progress dialog shown. Its reply fills those views only when it parses with code "0" and has
 * data; otherwise, and on error, the layout's own texts stay.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.DoctorMaterialInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

/**
 * 我的二维码：the doctor's card for patients to find him: avatar, name, title, hospital and the code
 * (the doctor's id). No code image is drawn; im_erweim keeps the layout's picture.
 */
public class MyCodeActivity extends BaseAc {

	private CircleImageView tv_info;
	private TextView txt_name, txt_zhicheng, txt_hospital, txt_describe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erweima);
		setBack(R.id.iv_bar_left11);
		tv_info = (CircleImageView) findViewById(R.id.tv_info);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_zhicheng = (TextView) findViewById(R.id.txt_zhicheng);
		txt_hospital = (TextView) findViewById(R.id.txt_hospital);
		txt_describe = (TextView) findViewById(R.id.txt_describe);
		// Comes from local data rather than the reply, so the id shows even when the material
		// request fails.
		txt_describe.setText("医生编号：" + DoctorUserManager.getDoctorID(mContext));

		buildProgressData();
		// Flag 1 is the only request this screen sends. The reply reaches requestJsonOnSucceed
		// because BaseAc built webHttpconnection with this screen as its listener.
		webHttpconnection.getValue(ConfigHttpUrl.getDoctorMaterialUrl(DoctorUserManager.getUserID(mContext)), 1);
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		cancleProgressDialog();
		if (1 == msgFlag) {
			Log.i("==我的二维码=我的资料=json====", json);
			DoctorMaterialInfo materialInfo = JSON.parseObject(json, DoctorMaterialInfo.class);
			// A null parse result, a code other than "0" or missing data leaves every field as the
			// layout set it.
			if (materialInfo != null && materialInfo.getCode().equals("0") && materialInfo.getData() != null) {
				DoctorMaterialInfo.DoctorMaterial data = materialInfo.getData();
				// A failure while starting the avatar load is swallowed, so the name, title and
				// hospital below are still set.
				try {
					ImageLoader.getInstance().displayImage(ConfigHttpUrl.getAllWebFile(data.getLog_img_path()),
							tv_info, ImageLoaderUtils.getAvatarOption());
				} catch (Exception e) {
				}
				txt_name.setText(data.getName());
				txt_zhicheng.setText(data.getTitle());
				txt_hospital.setText(data.getHospitalName());
			}
		}
	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
		// On failure only the dialog closes; no message is shown and the card keeps its layout
		// texts.
		cancleProgressDialog();
	}
}
