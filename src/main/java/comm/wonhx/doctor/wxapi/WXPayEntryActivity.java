/*
 * Shows the outcome of a WeChat payment. WeChat delivers the result as an intent, and both
 * onCreate and onNewIntent pass it to IWXAPI.handleIntent, which calls onResp with the response.
 * onResp reveals the result panel, hides rlayout_p, and sets the icon and texts from errCode. The
 * button only closes the page.
 */
package comm.wonhx.doctor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

public class WXPayEntryActivity extends Activity implements View.OnClickListener,IWXAPIEventHandler {
    private LinearLayout llayout_content;
    private CommonBaseTitle common_title;
    private RelativeLayout rlayout_p;

    private TextView txt_price;//￥100.00
    private ImageView img_issucceed;//图片
    private TextView txt_issucceed;//支付未完成
    private TextView txt_cause;//交易取消
    private TextView txt_submit;//重新支付

    private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gy_payment);

		initView();
		// initView runs before handleIntent so the view fields are set before onResp writes to
		// them.
		api = WXAPIFactory.createWXAPI(this, ConfigConstant.WXappId);

        api.handleIntent(getIntent(), this);
	}

    /**
     * 初始化控件
     */
    private void initView() {
        llayout_content=(LinearLayout) findViewById(R.id.llayout_content);
        common_title=(CommonBaseTitle) findViewById(R.id.common_title);
        common_title.setTitle("支付");
        rlayout_p=(RelativeLayout) findViewById(R.id.rlayout_p);
        txt_price=(TextView) findViewById(R.id.txt_price);
        img_issucceed=(ImageView) findViewById(R.id.img_issucceed);
        txt_issucceed=(TextView) findViewById(R.id.txt_issucceed);
        txt_cause=(TextView) findViewById(R.id.txt_cause);
        txt_submit=(TextView) findViewById(R.id.txt_submit);
        txt_submit.setOnClickListener(this);
    }

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

        // Both the "完成" and "重新支付" states end here by closing the page.
        case R.id.txt_submit:

            finish();
            break;
        default:
            break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent pointing at the newest result when an existing instance is
		// reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("微信付款结果页onResp", resp.errCode+"");

        // The panel is shown before the code is checked, so a code other than 0, -1 or -2 shows it
        // with the layout's default icon and texts.
        llayout_content.setVisibility(View.VISIBLE);
        rlayout_p.setVisibility(View.GONE);

        // 0 is success; -1 (failure) and -2 (user cancel) are both labelled incomplete and differ
        // only in the reason text.
        if (resp.errCode == 0) {//成功
            img_issucceed.setImageResource(R.drawable.gy_payment_yes);
            txt_issucceed.setText("支付成功");
            txt_cause.setText("");
            txt_submit.setText("完成");
        }else if (resp.errCode==-1) {//支付失败
            img_issucceed.setImageResource(R.drawable.gy_payment_no);
            txt_issucceed.setText("支付未完成");
            txt_cause.setText("支付失败" );
            txt_submit.setText("重新支付");
        }else if(resp.errCode==-2){//-2支付取消
            img_issucceed.setImageResource(R.drawable.gy_payment_no);
            txt_issucceed.setText("支付未完成");
            txt_cause.setText("支付取消" );
            txt_submit.setText("重新支付");
        }
    }
}
