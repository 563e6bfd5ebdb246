/*
 * Lists patients for selection in an Activity, which the adapter casts its context to: tapping a
 * row or its select text returns the patient's fields through setResult and finishes that
 * Activity, while tapping the avatar opens PatientDetailActivity. Row taps also record the patient
 * in the local "patient" table unless a row with the same name already exists. resultPhone sets a
 * phone number, and the next bind of a row with that phone returns the patient at once. The delete
 * area opens a confirmation dialog whose shared btnOnClick sends a GET request and, on success
 * code "0", removes the row; positionall, patientuserid and com_2 carry the pending deletion
 * between the two listeners, so only one is tracked at a time.
 */
package comm.wonhx.doctor.gyqd.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.db.GYhistoryDBHelper;
import comm.wonhx.doctor.gyqd.model.GYselectPatientInfo;
import comm.wonhx.doctor.gyqd.model.GYselectPatientInfo.GYselectPatient;
import comm.wonhx.doctor.ui.activity.PatientDetailActivity;
import comm.wonhx.doctor.ui.dialog.CommonDialog;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.util.List;

public class GYpatientAdapter extends BaseAdapter {
	private Context context;
	private List<GYselectPatient> list;
	/**
	 * Compared in getView against each bound row's phone; null disables the automatic return.
	 */
	private String phoneResult;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set by the row's delete tap and read later by btnOnClick and its success callback.
	 */
	private int positionall;
	private String patientuserid;
	/**
	 * One HttpUtils per adapter, used only for the delete request.
	 */
	HttpUtils httpUtils = new HttpUtils();
	private Dialog progressDialog;
	private CommonDialog com_2;
	/**
	 * Value 2 hides the delete area and makes row taps return result code 2; the two-argument
	 * constructor leaves it 0.
	 */
	private int queryType;

	public GYpatientAdapter(Context context, List<GYselectPatient> list) {
		this.context = context;
		this.list = list;
	}

	public GYpatientAdapter(Context context, List<GYselectPatient> list, int queryType) {
		this.context = context;
		this.list = list;
		this.queryType = queryType;
	}

	/**
	 * Does not refresh the list; the match only happens when getView next binds a row with that
	 * phone.
	 */
	public void resultPhone(String phone) {
		this.phoneResult = phone;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodle viewhodle = null;
		final GYselectPatient data = list.get(position);
		if (convertView == null) {
			viewhodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_gy_select_patient_item, null);
			viewhodle.img_photo = (CircleImageView) convertView
					.findViewById(R.id.img_photo);
			viewhodle.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);

			viewhodle.img_min_photo = (ImageView) convertView
					.findViewById(R.id.img_min_photo);
			viewhodle.txt_age = (TextView) convertView
					.findViewById(R.id.txt_age);
			viewhodle.txt_select = (TextView) convertView
					.findViewById(R.id.txt_select);
			viewhodle.llayout_left = (LinearLayout) convertView
					.findViewById(R.id.llayout_left);
			viewhodle.llayout_patient_del = (LinearLayout) convertView
					.findViewById(R.id.llayout_patient_del);
			convertView.setTag(viewhodle);
		} else {
			viewhodle = (ViewHodle) convertView.getTag();
		}
		// sex must be non-null; "1" selects the male icon and every other value the female icon.
		String sex = data.getSex();
		// queryType 为 2 时不显示删除图标
		if (queryType == 2) {
			viewhodle.llayout_patient_del.setVisibility(View.GONE);
		} else {
			viewhodle.llayout_patient_del.setVisibility(View.VISIBLE);
		}
		if (sex.equals("1")) {
			viewhodle.img_min_photo.setImageResource(R.drawable.gy_min_photo_man);
		} else {
			viewhodle.img_min_photo.setImageResource(R.drawable.gy_min_photo_woman);
		}
		try {
			imageLoader.displayImage(ConfigHttpUrl
					.getAllWebFile(data.getLogoImgPath()), viewhodle.img_photo,
					ImageLoaderUtils.getAvatarOption());
		} catch (Exception e) {
		}
		viewhodle.txt_name.setText(data.getName());
		viewhodle.txt_age.setText(data.getAge());

		// Runs during binding, not on a tap: the matching patient is returned with code 1 and the
		// Activity finished regardless of queryType. The phone is compared in string form, so a
		// null phone becomes "null".
		if (phoneResult != null
				&& phoneResult.equals(data.getPhone() + "")) {
			Intent mIntent = new Intent();
			mIntent.putExtra("patientId", data.getPatientId());
			mIntent.putExtra("name", data.getName());
			mIntent.putExtra("phone", data.getPhone());
			mIntent.putExtra("logo", data.getLogoImgPath());
			mIntent.putExtra("age", data.getAge());
			mIntent.putExtra("sex", data.getSex());
			mIntent.putExtra("address", data.getAddress() + "");
			// 设置结果，并进行传送
			((Activity) context).setResult(1, mIntent);
			((Activity) context).finish();
		}

		// Sets the result, records history, then finishes; the result is set first so it is in
		// place when finish runs.
		viewhodle.llayout_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.putExtra("patientId", data.getPatientId());
				mIntent.putExtra("name", data.getName());
				mIntent.putExtra("phone", data.getPhone());
				mIntent.putExtra("logo", data.getLogoImgPath());
				mIntent.putExtra("age", data.getAge());
				mIntent.putExtra("sex", data.getSex());
				mIntent.putExtra("address", data.getAddress() + "");
				// 设置结果，并进行传送
				if (queryType == 2) {
					((Activity) context).setResult(2, mIntent);
				} else {
					((Activity) context).setResult(1, mIntent);
				}

				// Duplicates are detected by name alone, read from column index 2 of "select *",
				// so two patients sharing a name get only one history row.
				boolean isInsert = true;
				// A new helper and database handle are opened per tap and closed before the
				// Activity finishes.
				GYhistoryDBHelper dbHelper3 = new GYhistoryDBHelper(context);
				SQLiteDatabase db3 = dbHelper3.getWritableDatabase();
				Cursor mCursor = db3.rawQuery("select * from patient", null);
				while (mCursor.moveToNext()) {
					String name = mCursor.getString(2);
					if (data.getName().equals(name)) {// 数据库中已有数据
						isInsert = false;
						break;
					}
				}
				mCursor.close();
				if (isInsert) {
					ContentValues values = new ContentValues();
					values.put("patientId", data.getPatientId());
					values.put("patientname", data.getName());
					values.put("patientphone", data.getPhone());
					values.put("patientlogo", data.getLogoImgPath());
					values.put("patientage", data.getAge());
					values.put("patientsex", data.getSex());
					values.put("patientaddress", data.getAddress());
					db3.insert("patient", null, values);
				}
				db3.close();
				dbHelper3.close();
				((Activity) context).finish();

			}
		});
		// Unlike the row tap, this always returns code 1 and writes no history row.
		viewhodle.txt_select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent mIntent = new Intent();
				mIntent.putExtra("patientId", data.getPatientId());
				mIntent.putExtra("name", data.getName());
				mIntent.putExtra("phone", data.getPhone());
				mIntent.putExtra("logo", data.getLogoImgPath());
				mIntent.putExtra("age", data.getAge());
				mIntent.putExtra("sex", data.getSex());
				mIntent.putExtra("address", data.getAddress() + "");

				// 设置结果，并进行传送
				((Activity) context).setResult(1, mIntent);
				((Activity) context).finish();

			}
		});
		// Opens the detail screen without finishing the selection Activity.
		viewhodle.img_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转患者详情
				Intent intent = new Intent(context,
						PatientDetailActivity.class);
				intent.putExtra("pMemberId", data.getMemberId());
				context.startActivity(intent);
			}
		});
		viewhodle.llayout_patient_del
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 删除患者
						positionall = position;
						patientuserid = data.getPatientUserId();
						Log.i("删除患者", "条目position：" + positionall
								+ "\t\tpatientuserid:" + patientuserid);
						// A new dialog is created on every delete tap, replacing the reference in
						// com_2.
						com_2 = new CommonDialog(context);
						com_2.show();
						com_2.setUpdateMessage("是否删除患者？");
						com_2.setCancel(true, "温馨提示");
						com_2.setBtnOnClick(btnOnClick);

					}
				});
		return convertView;
	}

	/**
	 * Dismisses the confirmation, shows the progress dialog, then requests deletion of
	 * patientuserid; the progress dialog is hidden on both failure and success.
	 */
	private OnClickListener btnOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i("确认-删除患者", "条目position：" + positionall + "\t\tpatientuserid:"
					+ patientuserid);
			com_2.dismiss();

			buildProgressData();
			String url = ConfigHttpUrl.delPatient(patientuserid + "");
			httpUtils.send(HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							cancleProgressData();
							Toast.makeText(context, "删除患者失败", Toast.LENGTH_LONG)
									.show();

						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							cancleProgressData();
							Log.i("===GYpatientAdapter=删除患者=json=========",
									result.result.toString() + "");
							// The reply is parsed as GYselectPatientInfo only to read its code and
							// message.
							GYselectPatientInfo info = JSON.parseObject(
									result.result.toString(),
									GYselectPatientInfo.class);
							if (info != null && info.getCode().equals("0")) {
								// Removes by the stored index from the caller's list, so the
								// caller's list shrinks too, and redraws the rows.
								list.remove(positionall);
								GYpatientAdapter.this.notifyDataSetChanged();
								Toast.makeText(context, info.getMsg() + "",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(context, "删除患者失败",
										Toast.LENGTH_LONG).show();
							}
						}

					});
		}
	};

	public class ViewHodle {
		private CircleImageView img_photo;// 头像
		private ImageView img_min_photo;// 性别
		private TextView txt_name;
		private TextView txt_age;
		private TextView txt_select;// 选择
		private LinearLayout llayout_left;// 选择
		private LinearLayout llayout_patient_del;
	}

	/**
	 * Reuses one dialog across calls but resets its content view and message each time.
	 */
	public void buildProgressData() {
		if (progressDialog == null) {
			progressDialog = new Dialog(context, R.style.progress_dialog);
		}
		progressDialog.setContentView(R.layout.dialog_my);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("加载中");
		progressDialog.show();
	}

	/**
	 * Safe to call before buildProgressData, since a null dialog is skipped.
	 */
	public void cancleProgressData() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
