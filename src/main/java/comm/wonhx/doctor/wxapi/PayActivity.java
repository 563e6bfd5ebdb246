/*
 * Starts a WeChat payment for an order and closes itself once the request is handed to WeChat.
 * onCreate reads the amount and order ID from the intent extras and posts the order ID to the
 * server with flag 1. requestJsonOnSucceed parses the reply into PaymentInfo, and when its code is
 * "0", mySendReq builds a PayReq from the returned fields and sends it through the shared IWXAPI.
 * A code other than "0", or a request error, instead shows the failure panel with the amount and a
 * reason. The result of a payment that was sent is shown by WXPayEntryActivity, not here.
 */
package comm.wonhx.doctor.wxapi;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.utils.payment.PaymentInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

/**
 * 微信支付
 *
 */
public class PayActivity extends BaseAc implements View.OnClickListener,
        IWXAPIEventHandler {
    private LinearLayout llayout_content;
    private CommonBaseTitle common_title;
    private TextView txt_price;//￥100.00
    private ImageView img_issucceed;//图片
    private TextView txt_issucceed;//支付未完成
    private TextView txt_cause;//交易取消
    private TextView txt_submit;//重新支付

    /**
     * Amount and order ID taken from the launching intent's extras; both stay null when no extras
     * were passed.
     */
    private String txnAmtString;
    private String orderIdString;

    private IWXAPI api;



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gy_payment);

        // The app ID is registered through a first instance; the field is then replaced by an
        // instance bound to this activity, and that one is what mySendReq uses.
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp(ConfigConstant.WXappId);

        api = WXAPIFactory.createWXAPI(this, ConfigConstant.WXappId);

        // Order matters: the views must exist before the callbacks write to them, and initData
        // must fill orderIdString before initHttp sends it.
        initView();
        initData();
        initHttp();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        llayout_content=(LinearLayout) findViewById(R.id.llayout_content);
        common_title=(CommonBaseTitle) findViewById(R.id.common_title);
        common_title.setTitle("支付");
        txt_price=(TextView) findViewById(R.id.txt_price);
        img_issucceed=(ImageView) findViewById(R.id.img_issucceed);
        txt_issucceed=(TextView) findViewById(R.id.txt_issucceed);
        txt_cause=(TextView) findViewById(R.id.txt_cause);
        txt_submit=(TextView) findViewById(R.id.txt_submit);
        txt_submit.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            txnAmtString = bundle.getString("txnAmt");// 支付金额
            orderIdString = bundle.getString("orderId");// 订单ID
        }
    }

    /**
     * 微信支付
     */
    private void initHttp(){
        buildProgressData();
        final String url = ConfigHttpUrl.getWeixinPayment();
        RequestParams pa = new RequestParams();
        // String concatenation turns a missing order ID into the text "null" rather than an empty
        // value.
        pa.addBodyParameter("out_trade_no", orderIdString+"");
        pa.addBodyParameter("business_type","B2");
        // Flag 1 is the key that requestJsonOnSucceed switches on to recognise this reply.
        webHttpconnection.postValue(url, pa, 1);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {


            // Whatever label the button carries, pressing it only closes the page; no new payment
            // is started here.
            case R.id.txt_submit:

                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 解析数据
     */
    @Override
    public void requestJsonOnSucceed(String json, int msgFlag) {
        super.requestJsonOnSucceed(json, msgFlag);
        cancleProgressData();
        switch (msgFlag) {
            case 1:
                Log.i("=====获取微信支付==json===========", json + "");
                PaymentInfo paymentInfo = JSON.parseObject(json, PaymentInfo.class);
                // If parsing yields null, only the progress indicator is dismissed and the result
                // panel is never shown.
                if (paymentInfo != null) {
                    if (paymentInfo.getCode().equals( "0" )) {
                        // Code "0" means the server prepared the order; its signed fields are
                        // passed straight into the WeChat request.
                        mySendReq(paymentInfo.getAppid(), paymentInfo.getPartnerid(), paymentInfo.getPrepayid(),paymentInfo.getNoncestr(),paymentInfo.getTimestamp(),paymentInfo.getPackages(),paymentInfo.getSign());
                    }else {//支付失败
                        llayout_content.setVisibility(View.VISIBLE);
                        txt_price.setText(txnAmtString+"");
                        img_issucceed.setImageResource(R.drawable.gy_payment_no);
                        txt_issucceed.setText("支付未完成");
                        txt_cause.setText(paymentInfo.getMsg() );
                        txt_submit.setText("重新支付");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestJsonOnError(int msgFlag) {
        super.requestJsonOnError(msgFlag);
        cancleProgressData();

        // Network or server errors show the same panel as a code other than "0", but with a fixed
        // reason instead of the server message.
        llayout_content.setVisibility(View.VISIBLE);
        txt_price.setText(txnAmtString+"");
        img_issucceed.setImageResource(R.drawable.gy_payment_no);
        txt_issucceed.setText("支付未完成");
        txt_cause.setText("支付失败" );
        txt_submit.setText("重新支付");
    }
    /**微信全部支付**/
    private void mySendReq(String appid,String partnerid,String prepayid,String noncestr,String timestamp,String packages,String sign) {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packages;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        // The activity finishes right after sending, so the outcome is shown by
        // WXPayEntryActivity, not by this class's onResp.
        api.sendReq(req);

        finish();
    }

    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(BaseResp arg0) {

    }
}
