/*
 * Shows the details of one drug purchase list. The patient header comes from the launching
 * Intent's extras, while the drug rows and the signature image come from two HTTP requests.
 * onCreate binds the views, reads the extras, fires both requests and then fills the static
 * fields. Replies arrive in requestJsonOnSucceed, routed by msgFlag: 1 for the drug list and 2 for
 * the signature path. The extras "type" and "payType" together decide which bottom bar, labels and
 * location row are shown. Tapping submit opens a payment popup, and tapping the signature opens a
 * dialog that half-fades the activity window until it is cancelled.
 */
package comm.wonhx.doctor.gyqd.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.adapter.GYdrugAdapter;
import comm.wonhx.doctor.gyqd.model.GYdrugInfo;
import comm.wonhx.doctor.gyqd.model.GYsignStatusInfo;
import comm.wonhx.doctor.gyqd.ui.popupwindow.GYpaymentPopupWindow;
import comm.wonhx.doctor.gyqd.ui.popupwindow.GYqueryPopupWindow;
import comm.wonhx.doctor.gyqd.ui.view.ListViewForScrollView;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 购药清单详情
 */
public class GYdetailsActivity extends BaseAc implements View.OnClickListener{
	private RelativeLayout llayout_all;
	private CommonBaseTitle common_title;
	private LinearLayout llayout_info,llayout_bottom,llayout_remark,llayout_location,llayout_loca;
	private CircleImageView img_photo;
	private TextView txt_name,txt_phone,txt_symptom,txt_add,txt_submit,txt_payment,txt_price,txt_freight,txt_remark,
		txt_location,txt_user_type;
	private ImageView img_r_arrow,img_signature;
	private ListViewForScrollView list_drug;
	private GYdrugAdapter adapter;
	/**
	 * Created lazily on the first signature tap and reused on later taps; only the signature
	 * dialog in onClick uses it.
	 */
	private Dialog progressDialog;//加载
	/**
	 * Any value other than 0 or 1 leaves txt_payment untouched and skips the bottom-bar logic in
	 * setView.
	 */
	private int type;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * sign_img_path stays null until the msgFlag 2 reply sets it; all other fields come from the
	 * Intent extras in initData.
	 */
	private String orderId,name,phone,logoImgPath,disease,doctorAdvice,address,sign_img_path,payType,
		price,postage,totalPrice;
	private ScrollView scrollview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gy_details);
		// The order matters: views must be bound before setView writes into them, and orderId must
		// be read before initHttp builds its URL.
		initView();
		initData();
		initHttp();
		setView();
	}
	
	private void initView() {
		llayout_all=(RelativeLayout) findViewById(R.id.llayout_all);
		common_title=(CommonBaseTitle) findViewById(R.id.common_title);
		common_title.setTitle("查看购药清单");
		llayout_info=(LinearLayout) findViewById(R.id.llayout_info);
		img_photo=(CircleImageView) findViewById(R.id.img_photo);
		txt_name=(TextView) findViewById(R.id.txt_name);
		txt_phone=(TextView) findViewById(R.id.txt_phone);
		img_r_arrow=(ImageView) findViewById(R.id.img_r_arrow);
		txt_symptom=(TextView) findViewById(R.id.txt_symptom);
		list_drug=(ListViewForScrollView) findViewById(R.id.list_drug);
		txt_add=(TextView) findViewById(R.id.txt_add);
		txt_payment=(TextView) findViewById(R.id.txt_payment);
		img_signature=(ImageView) findViewById(R.id.img_signature);
		llayout_bottom=(LinearLayout) findViewById(R.id.llayout_bottom);
		txt_price=(TextView) findViewById(R.id.txt_price);
		txt_freight=(TextView) findViewById(R.id.txt_freight);
		txt_submit=(TextView) findViewById(R.id.txt_submit);
		scrollview=(ScrollView) findViewById(R.id.scrollview);
		scrollview.smoothScrollTo(0, 0);//滑到顶部
		llayout_remark=(LinearLayout) findViewById(R.id.llayout_remark);
		llayout_location=(LinearLayout) findViewById(R.id.llayout_location);
		txt_remark=(TextView) findViewById(R.id.txt_remark);
		txt_location=(TextView) findViewById(R.id.txt_location);
		txt_user_type=(TextView) findViewById(R.id.txt_user_type);
		llayout_loca=(LinearLayout) findViewById(R.id.llayout_loca);//定位布局 
		
		llayout_info.setOnClickListener(this);
		txt_add.setOnClickListener(this);
		txt_submit.setOnClickListener(this);
		img_signature.setOnClickListener(this);
	}
	
	private void initData() {
		// getInt returns 0 when "type" is absent, which selects the unpaid branch; getString
		// returns null for absent keys, and setView calls payType.equals, so "payType" must be
		// supplied.
		type=getIntent().getExtras().getInt("type");//0,待支付;1,已支付
		orderId=getIntent().getExtras().getString("orderId");
		name=getIntent().getExtras().getString("name");
		phone=getIntent().getExtras().getString("phone");
		logoImgPath=getIntent().getExtras().getString("logoImgPath");
		disease=getIntent().getExtras().getString("disease");
		doctorAdvice=getIntent().getExtras().getString("doctorAdvice");
		address=getIntent().getExtras().getString("address");
		price=getIntent().getExtras().getString("price");
		postage=getIntent().getExtras().getString("postage");
		totalPrice=getIntent().getExtras().getString("totalPrice");
		payType=getIntent().getExtras().getString("payType");//0,有定位 ;1,无定位
	}
	
	private void initHttp() {
		//获取详情
		String url_drugs=ConfigHttpUrl.getDrugDetails(orderId+"");
		// Each request opens its own progress display, and each reply or error closes one through
		// cancleProgressData.
		buildProgressData();
		webHttpconnection.getValue(url_drugs, 1);
		
		//签字签章图路径
		String url_sign=ConfigHttpUrl.getSignHttpPath(mContext);
		buildProgressData();
		// The second argument is echoed back as msgFlag, so 1 and 2 must match the branches in
		// requestJsonOnSucceed.
		webHttpconnection.getValue(url_sign, 2);
	}
	
	private void setView(){
		// Any exception from building the logo URL or displaying it is swallowed, so the text
		// fields below still get filled.
		try {
			imageLoader.displayImage(ConfigHttpUrl.getAllWebFile(logoImgPath), img_photo,ImageLoaderUtils.getAvatarOption());
		} catch (Exception e) {
		}
		txt_name.setText(name);
		txt_phone.setText(phone);
		txt_symptom.setText(disease);
		txt_remark.setText(doctorAdvice);
		txt_location.setText(address);
		// Always hidden here, so its click case in onClick is not reached while it stays GONE.
		txt_add.setVisibility(View.GONE);
		
		// Example: type=0 with payType="0" shows "未付款", the bottom bar with price and postage,
		// "医生" and the location row. type=1 with payType="1" shows a green "已付款", hides the bar,
		// shows "患者" and hides the location row.
		if(type==1){//已支付,就隐藏底部布局 
			txt_payment.setText("已付款");
			llayout_bottom.setVisibility(View.GONE);
			txt_payment.setTextColor(getResources().getColor(R.color.gy_txt_green));
			txt_user_type.setTextColor(getResources().getColor(R.color.gy_txt_green));
		}else if(type==0){//待付款
			txt_payment.setText("未付款");
			if(payType.equals("0")){//有定位 
				llayout_bottom.setVisibility(View.VISIBLE);
				txt_price.setText(price);
				txt_freight.setText(postage);
			}else if(payType.equals("1")){//无定位
				llayout_bottom.setVisibility(View.GONE);
			}
		}
		// Checked independently of type, so the user label and the location row follow payType
		// even for paid orders.
		if(payType.equals("0")){
			txt_user_type.setText("医生");
			llayout_loca.setVisibility(View.VISIBLE);
		}else if(payType.equals("1")){
			txt_user_type.setText("患者");
			llayout_loca.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_submit://点击提交,调起支付方式选择弹窗 ,弹起底部充值界面
			Bundle bundle=new Bundle();
			// GYpaymentPopupWindow receives the amount under the key "txnAmt" and the order under
			// "orderId".
			bundle.putString("txnAmt", totalPrice+"");
			bundle.putString("orderId",orderId+"");
			showPopFormBottomToPay(bundle);
			break;
		case R.id.txt_add:
			showPopFormBottom();
			break;
		case R.id.img_signature:
			if (progressDialog == null) {
				progressDialog = new Dialog(this, R.style.Dialog);
			}
			// setContentView runs on every tap, so the views looked up below belong to the layout
			// just installed.
			progressDialog.setContentView(R.layout.dialog_gy_new_sign);
			progressDialog.setCancelable(true);// 设置Dialog可取消
			progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);// 设置dialog背景透明默认一片白色
			final ImageView img_dialog_sign = (ImageView) progressDialog.findViewById(R.id.img_dialog_sign);
			LinearLayout llayout_dialog_bottom = (LinearLayout) progressDialog.findViewById(R.id.llayout_dialog_bottom);
			// The dialog's bottom bar is hidden, leaving only the image.
			llayout_dialog_bottom.setVisibility(View.GONE);
			// Shows a placeholder until the asynchronous load below finishes. A failure swaps in
			// patient_detail_photo, and success swaps in the bitmap.
			img_dialog_sign.setImageResource(R.drawable.gy_add_patient_photo);
			
			// Before the msgFlag 2 reply arrives, sign_img_path is still null when this URL is
			// built.
			imageLoader.loadImage(ConfigHttpUrl.getAllWebFile(sign_img_path), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
				}
				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					img_dialog_sign.setImageResource(R.drawable.patient_detail_photo);
				}
				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					img_dialog_sign.setImageBitmap(bitmap);
				}
				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
			progressDialog.show();
			// Fades the whole activity window to half opacity after the dialog shows. Only the
			// cancel listener below sets it back to 1.
			backgroundAlpha((Activity) mContext, (float) 0.5);// 0.0-1.0
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							backgroundAlpha((Activity) mContext, (float) 1);
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 *            屏幕透明度0.0-1.0 1表示完全不透明
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		// The window's own attribute object is changed and then reapplied with setAttributes. With
		// bgAlpha 0.5 the activity window draws at half opacity.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
	
	/**
	 * 支付方式选择
	 */
	public void showPopFormBottomToPay(Bundle bundle) {
		GYpaymentPopupWindow menuWindow = new GYpaymentPopupWindow(
				GYdetailsActivity.this, bundle, 2);
		// Anchored to the root layout and pinned to the bottom edge. The constant 2 is passed to
		// the popup as given.
		menuWindow.showAtLocation(llayout_all, Gravity.BOTTOM, 0, 0);
	}
	
	/** 弹出查询框 */
	public void showPopFormBottom() {
		GYqueryPopupWindow menuWindow = new GYqueryPopupWindow(this,
				llayout_all, 3);
		menuWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		// Each call replaces the previous mode, so ADJUST_RESIZE is the one in effect when the
		// popup shows.
		menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		menuWindow.showAtLocation(llayout_all, Gravity.TOP, 0, 0);
	}
	
	@Override
	public void requestJsonOnSucceed(String jsonData, int msgFlag) {
		super.requestJsonOnSucceed(jsonData, msgFlag);
		if (1 == msgFlag) {
			cancleProgressData();
			Log.i("===GYdetailsActivity=清单详情=返回json===========", jsonData+"");
			
			// A reply counts as success only when it parses and its code is the string "0";
			// otherwise nothing in the list changes.
			GYdrugInfo info = JSON.parseObject(jsonData, GYdrugInfo.class);
			String code=info!=null?info.getCode():null;
			if (info!=null&&"0".equals(code)) {
				List<GYdrugInfo.GYdrug> data=info.getData();
				
				if(data!=null){
					// The adapter built on the first successful reply is kept. Later replies only
					// call notifyDataSetChanged on it and do not pass it the new list.
					if(adapter==null){
						adapter=new GYdrugAdapter(this, data, llayout_all, list_drug, type);
						list_drug.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
		if (2 == msgFlag) {
			cancleProgressData();
			Log.i("===GYdetailsActivity=清单详情=签字签章图路径=返回json===========", jsonData+"");
			GYsignStatusInfo info=JSON.parseObject(jsonData, GYsignStatusInfo.class);
			String code=info!=null?info.getCode():null;
			if(info!=null&&"0".equals(code)){
				GYsignStatusInfo.GYsignStatus data=info.getData();
				// data is dereferenced directly, so a success reply is expected to carry a data
				// object.
				sign_img_path=data.getSign_img_path();
				try {
					imageLoader.displayImage(ConfigHttpUrl.getAllWebFile(sign_img_path), img_signature,ImageLoaderUtils.getAvatarOption());
				} catch (Exception e) {
				}
			} else {
				// Shown both when the code is not "0" and when parsing yields null.
				Toast.makeText(mContext, "获取签字签章图失败", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
		// Both request flags share this path: it only closes one progress display and leaves the
		// fields as they were.
		cancleProgressData();
	}
}
