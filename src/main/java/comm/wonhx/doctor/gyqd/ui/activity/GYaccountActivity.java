/*
 * Checkout screen for a drug list. It reads the drugs, medicine sum, patient fields and saved
 * address from the launching intent, then fetches a postage threshold with a GET request. From
 * that it shows the total and fills the address fields. The payer choice comes back from
 * GYpayTypeActivity, and the region text is written into txt_region by a city popup. On submit it
 * builds a JSON order and POSTs it. The fields postage, dd and lenginResult carry state between
 * the postage response, the submit handler and the submit response.
 */
package comm.wonhx.doctor.gyqd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.model.GYaccountOrderIdInfo;
import comm.wonhx.doctor.gyqd.model.GYdrugInfo;
import comm.wonhx.doctor.gyqd.ui.popupwindow.GYcityPopupWindow;
import comm.wonhx.doctor.gyqd.ui.popupwindow.GYpaymentPopupWindow;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.DoctorUserManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 结算
 */
public class GYaccountActivity extends BaseAc implements View.OnClickListener {
	private CommonBaseTitle common_title;
	private TextView txt_money;
	private RelativeLayout llayout_region;
	private EditText edit_detailed_address;
	private EditText edit_remark;
	private Button btn_submit;
	private TextView txt_region;
	/**
	 * Compared with "" in setView to choose the region placeholder; no shown code assigns it.
	 */
	private String location = "";
	/**
	 * Screen width in pixels, read in onCreate before initView, where half of it caps the region
	 * text width.
	 */
	private int width;
	private TextView txt_postage;
	private LinearLayout llayout_all;
	/**
	 * Medicine subtotal from the "medicine_sum" extra; it stays 0 when the intent has no extras.
	 */
	private float medicine_sumstring;
	/**
	 * Formatted total with two decimals, set by setView and sent as "txnAmt" to the payment popup.
	 */
	String dd;
	private List<GYdrugInfo.GYdrug> list;
	private String pAddressstring;
	private String patient_idstring;
	private String patient_phonestring;
	private String diseasestring;
	/**
	 * Payer code: "0" means the doctor pays and "1" means the patient pays; it starts as "0" and
	 * is replaced by the result from GYpayTypeActivity.
	 */
	private String lenginResult = "0";
	private LinearLayout llayout_doctor_location;
	private TextView txt_pay_type;
	/**
	 * Stays null until a postage response with code "0" reaches setView; the submit button checks
	 * it before building an order.
	 */
	private String postage;
	private RelativeLayout llayout_pay_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gy_account);

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();

		// Views must exist before initData and initHttp, whose callback writes into them, and
		// before payTaye sets the payer label.
		initView();
		initData();
		initHttp();

		payTaye(lenginResult);
	}

	private void initView() {

		llayout_all = (LinearLayout) findViewById(R.id.llayout_all);
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("购药清单结算");
		txt_money = (TextView) findViewById(R.id.txt_money);
		llayout_region = (RelativeLayout) findViewById(R.id.llayout_region);
		edit_detailed_address = (EditText) findViewById(R.id.edit_detailed_address);
		edit_remark = (EditText) findViewById(R.id.edit_remark);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		txt_region = (TextView) findViewById(R.id.txt_region);
		txt_region.setMaxWidth(width / 2);
		txt_postage = (TextView) findViewById(R.id.txt_postage);
		llayout_doctor_location = (LinearLayout) findViewById(R.id.llayout_doctor_location);
		llayout_pay_type = (RelativeLayout) findViewById(R.id.llayout_pay_type);
		txt_pay_type = (TextView) findViewById(R.id.txt_pay_type);

		llayout_pay_type.setOnClickListener(this);
		llayout_region.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	private void initData() {

		// With no extras, list, the patient strings and pAddressstring stay null and
		// medicine_sumstring stays 0.
		Bundle extras = getIntent().getExtras();
		// 接收in传递过来的数据
		if (extras != null) {
			// Read through the intent rather than the bundle; the extra must hold a serialized
			// ArrayList of GYdrug.
			list = (ArrayList<GYdrugInfo.GYdrug>) getIntent().getSerializableExtra("list");
			medicine_sumstring = extras.getFloat("medicine_sum");
			patient_idstring = extras.getString("patient_id");
			patient_phonestring = extras.getString("patient_phone");
			diseasestring = extras.getString("disease");
			pAddressstring = extras.getString("address");

		}
	}

	/**
	 * 获取邮费
	 */
	private void initHttp() {

		// Every buildProgressData here is paired with a cancleProgressData in both the success and
		// the failure callbacks.
		this.buildProgressData();
		String url = ConfigHttpUrl.getPostageUrl();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				GYaccountActivity.this.cancleProgressData();
				System.out
						.println("GYnewInventoryActivity=获取邮费  返回json数据==========="
								+ response.result.toString());

				GYaccountOrderIdInfo gYaccountOrderIdInfo = JSON.parseObject(
						response.result.toString(), GYaccountOrderIdInfo.class);
				// Code "0" marks success; on any other code or a null parse, setView is not called
				// and postage stays null.
				String code = gYaccountOrderIdInfo != null ? gYaccountOrderIdInfo.getCode() : null;
				if (gYaccountOrderIdInfo != null && code.equals("0")) {
					GYaccountOrderIdInfo.GYaccountOrderId data = gYaccountOrderIdInfo
							.getData();

					if (data != null) {
						// The server value is passed to setView as a threshold compared against
						// the medicine subtotal.
						String toltal_amount = data.getToltal_amount();
						setView(toltal_amount);

					}
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				GYaccountActivity.this.cancleProgressData();
				Toast.makeText(GYaccountActivity.this.mContext, "获取邮费失败,请检查网络",
						Toast.LENGTH_LONG).show();

			}
		});

	}

	/**
	 * 提交购药信息
	 * 
	 * @param logisticsListJson
	 *            订单的json数据
	 */
	private void sendHttp(String logisticsListJson) {

		this.buildProgressData();
		String url = ConfigHttpUrl.submitAccount();
		RequestParams params = new RequestParams();
		// The whole order travels as one JSON string in the "medicine_msg" body field.
		params.addBodyParameter("medicine_msg", logisticsListJson + "");

		// Socket and connection timeout of 60000 ms; cached responses expire after 5000 ms.
		HttpUtils httpUtils = new HttpUtils(60000);
		httpUtils.configCurrentHttpCacheExpiry(5000);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						GYaccountActivity.this.cancleProgressData();
						System.out.println("提交订单失败：" + message);
						Toast.makeText(GYaccountActivity.this.mContext,
								"提交订单失败,请检查网络", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						GYaccountActivity.this.cancleProgressData();
						System.out.println("====提交信息====json==========="
								+ response.result.toString());

						GYaccountOrderIdInfo gYaccountOrderIdInfo = JSON
								.parseObject(response.result.toString(),
										GYaccountOrderIdInfo.class);
						if (gYaccountOrderIdInfo != null) {
							if (gYaccountOrderIdInfo.getCode().equals("0")) {
								Toast.makeText(
										GYaccountActivity.this.mContext,
										gYaccountOrderIdInfo.getMsg()+"",
										Toast.LENGTH_LONG).show();

								// 医生支付结算
								if (lenginResult.equals("0")) {
									String orderId = gYaccountOrderIdInfo
											.getOrderId();
									Bundle bundle = new Bundle();
									bundle.putString("txnAmt", dd + "");
									bundle.putString("orderId", orderId + "");
									showPopFormBottom(bundle);
								}
								// 患者支付 关闭
								if (lenginResult.equals("1")) {
									Intent mIntent = new Intent();
									GYaccountActivity.this.setResult(3, mIntent);

									finish();

								}

							} else {
								Toast.makeText(GYaccountActivity.this.mContext,
										gYaccountOrderIdInfo.getMsg(), Toast.LENGTH_LONG)
										.show();
							}
						}

					}
				});
	}

	private void setView(String toltal_amount) {
		// Parses the threshold as a float; postage ends as "10.00" whichever way the comparison
		// goes.
		float toltal_amount_float = Float.parseFloat(toltal_amount);
		if (medicine_sumstring >= toltal_amount_float) {
			txt_postage.setText("（含运费10元）");
			postage = "10.00";
		} else {

			txt_postage.setText("（含运费10元）");
			postage = "10.00";
		}

		// Example: subtotal 25.5 plus postage 10.00 gives 35.5, which is formatted as "35.50".
		float total = medicine_sumstring + Float.parseFloat(postage);

		DecimalFormat df = new DecimalFormat("0.00");

		dd = df.format(total);

		txt_money.setText(dd + "");

		// 如果没有选择，则显示请选择，否则显示选择的省市区等

		Log.i("收货地址", pAddressstring + "");
		if (!pAddressstring.equals("")) {
			try {
				// The saved address uses the same format that submit builds: "region,detail". For
				// "Province City,Road 1" the region is "Province City" and the detail is "Road 1".
				String region = pAddressstring.substring(0,
						pAddressstring.indexOf(","));
				String detailed = pAddressstring.substring(
						pAddressstring.indexOf(",") + 1, pAddressstring.length());

				txt_region.setText(region);
				edit_detailed_address.setText(detailed);
			} catch (Exception e) {
				txt_region.setText(pAddressstring);
			}

		} else if (location.equals("")) {
			// This placeholder text is what the submit check compares against to detect a missing
			// region.
			txt_region.setText("请选择");
		} else {
			txt_region.setText("省市区");
			edit_detailed_address.setText("详细地址");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llayout_pay_type:// 选择支付方式
			Intent intent = new Intent(this, GYpayTypeActivity.class);
			// The current payer code is sent as an int under "lengin"; the choice comes back
			// through onActivityResult.
			intent.putExtra("lengin", Integer.parseInt(lenginResult));
			startActivityForResult(intent, 1);

			break;

		case R.id.llayout_region:

			showPopFormBottom2();

			break;

		case R.id.btn_submit:
			// A failed or pending postage fetch blocks submission and starts a new fetch.
			if (postage == null) {
				Toast.makeText(mContext, "获取邮费失败,请检查网络", Toast.LENGTH_LONG).show();
				initHttp();
				return;
			}
			// 如果支付是医生支付的话，则提示填写地址
			if (lenginResult.equals("0")) {
				if (txt_region.getText().toString().equals("请选择")) {
					Toast.makeText(mContext, "请填写收货地址", Toast.LENGTH_LONG).show();
					return;
				} else if (edit_detailed_address.getText().toString()
						.equals("")) {
					Toast.makeText(mContext, "请填写详细地址", Toast.LENGTH_LONG).show();
					return;
				}
			}

			String txt_regionstring = txt_region.getText().toString();
			String edit_detailed_addressstring = edit_detailed_address
					.getText().toString();
			// Region and detail are joined with a comma, the format setView splits when the
			// address is shown again.
			String address = txt_regionstring + "," + edit_detailed_addressstring;

			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();

			// Each drug becomes one object in the "data" array, with ids, count and dosage turned
			// into strings.
			for (GYdrugInfo.GYdrug gYdrug : list) {

				JSONObject jsonObject2 = new JSONObject();
				jsonObject2
						.put("commodity_id", gYdrug.getCommodityId() + "");
				jsonObject2.put("medicine_id", gYdrug.getMedicine_id() + "");
				jsonObject2.put("medicine_num", gYdrug.getNum() + "");
				jsonObject2.put("usage", gYdrug.getUsageDosage());
				jsonObject2.put("times", gYdrug.getDosage() + "");
				jsonArray.add(jsonObject2);
			}

			jsonObject.put("medicine_sum", medicine_sumstring + "");
			jsonObject.put("postage_price", postage + "");
			jsonObject.put("address", address + "");
			jsonObject.put("doctor_advice",
					edit_remark.getText().toString());
			// Tells the server who pays; sendHttp branches on the same value after the order
			// succeeds.
			jsonObject.put("payer", lenginResult);

			jsonObject.put("patient_id", patient_idstring);
			jsonObject.put("patient_phone", patient_phonestring);
			jsonObject.put("member_id", DoctorUserManager.getUserID(mContext));
			jsonObject.put("disease", diseasestring);

			jsonObject.put("data", jsonArray);

			Log.i("===GYaccountActivity=组拼json数据===========",
					jsonObject.toString());

			sendHttp(jsonObject.toString());

			break;

		default:
			break;
		}

	}

	/**
	 * The payment popup opens from the bottom of the root layout, using the order id and amount in
	 * the bundle.
	 */
	public void showPopFormBottom(Bundle bundle) {
		GYpaymentPopupWindow paymentPopWin = new GYpaymentPopupWindow(this,
				bundle, 1);
		// 设置Popupwindow显示位置（从底部弹出）
		paymentPopWin.showAtLocation(llayout_all, Gravity.BOTTOM, 0, 0);

	}

	public void showPopFormBottom2() {
		// The popup receives txt_region so it can write the chosen province and city text into it.
		GYcityPopupWindow cityPopWin = new GYcityPopupWindow(this,
				txt_region);
		cityPopWin.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		cityPopWin
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		cityPopWin.showAtLocation(llayout_all, Gravity.BOTTOM, 0, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is handled, whatever the request code; the new payer is read as a
		// String extra.
		if (resultCode == 1) {
			lenginResult = data.getStringExtra("lengin");

			payTaye(lenginResult);
		}
	}

	private void payTaye(String lenginResult2) {

		// The doctor payer shows the delivery address section and the patient payer hides it; any
		// other code leaves the label and section unchanged.
		if (lenginResult2.equals("0")) {
			txt_pay_type.setText("医生付款");
			llayout_doctor_location.setVisibility(View.VISIBLE);
		} else if (lenginResult2.equals("1")) {
			txt_pay_type.setText("患者付款");
			llayout_doctor_location.setVisibility(View.GONE);
		}
	}
}
