/*
 * Withdrawal request form. The button validates the typed amount with isNumber and shows an error
 * toast on a mismatch; when the amount matches, sendHttp shows a toast saying the service is not
 * yet open. requestJsonOnSucceed logs any tag-1 response.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.ShowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description：申请提现
 */

public class IncomeTiXianActivty extends BaseAc implements View.OnClickListener {
	private CommonBaseTitle common_title;
	TextView txt_money;
	Button btn_money;
	RequestParams request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_tixian);
		common_title = (CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("申请提现");
		txt_money = (TextView) findViewById(R.id.txt_money);
		btn_money = (Button) findViewById(R.id.btn_money);
		btn_money.setOnClickListener(this);
	}

	void sendHttp() {

		ShowToast.Short(mContext, "暂未开通服务");

	}

	@Override
	public void onClick(View view) {
		// Any click on a registered view runs this check, since the view id is not tested.
		if (isNumber() == false) {
			ShowToast.Short(mContext, "请输入正确的钱数");
		} else {
			sendHttp();

		}

	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (1 == msgFlag) {
			Log.i("====提现=json==", json);

		}
	}

	// 金额：整数部分无前导零，最多两位小数
	public boolean isNumber() {
		String money = txt_money.getText().toString();
		// Example: "0", "12", "12.5" and "5." match; "012", "0.123", "-1" and the empty string do
		// not. Only the format is checked, so zero passes and there is no upper limit.
		Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
		Matcher match = pattern.matcher(money);
		return match.matches();
	}
}
