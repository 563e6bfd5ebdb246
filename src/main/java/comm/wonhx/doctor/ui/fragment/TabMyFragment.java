/*
 * Builds the doctor's profile tab. onCreateView binds the click targets and sets the certification
 * label from ConfigConstant.DoctorState, and each onResume fetches the doctor's profile through
 * one shared WebHttpConnection. Both requests answer into the single callback `back`, told apart
 * by flag: 1 fills the header and caches part of it in ConfigConstant.doctorMaterial, and 2 is the
 * logout reply. A logout reply with code "0" starts the chat-client logout. Only that logout's
 * success resets the stored user ID and opens the login screen.
 */
package comm.wonhx.doctor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.DoctorMaterialInfo;
import comm.wonhx.doctor.model.ServiceVersionInfo;
import comm.wonhx.doctor.ui.activity.DoctorInfoActivity;
import comm.wonhx.doctor.ui.activity.LoginActivity;
import comm.wonhx.doctor.ui.activity.MyClauseActivity;
import comm.wonhx.doctor.ui.activity.MyCodeActivity;
import comm.wonhx.doctor.ui.activity.MyHelpAcvitiy;
import comm.wonhx.doctor.ui.activity.MyServiceSetActivity;
import comm.wonhx.doctor.ui.activity.MySuggestionAcvitiy;
import comm.wonhx.doctor.ui.activity.PasswordChangeActivity;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.fragment.base.BaseFragment;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.CheckUpdateManager;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ImageLoaderUtils;
import comm.wonhx.doctor.utils.ShowToast;
import comm.wonhx.doctor.utils.web.ICallBackJson;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

@SuppressLint("NewApi") public class TabMyFragment extends BaseFragment implements View.OnClickListener {
	
	CircleImageView doctorinfotTextView ;
	LinearLayout linearLayoutmy;
	TextView updaTextView;
	LinearLayout pwdchangeteView;
	LinearLayout	ll_price,  ll_erweima;
	/**
	 * Shared ImageLoader singleton: it draws the avatar, and its cache is cleared on logout.
	 */
	ImageLoader iamgeload=ImageLoader.getInstance();
	LinearLayout linear_banben;
	LinearLayout messlayout;
	LinearLayout suggestionlayout;
	TextView neiketext;
	TextView yishitext;
	TextView tv_name11;
	
	TextView tv_hospital;
	private TextView tv_renzheng;
	private ScrollView findViewById;
	private LinearLayout llayout_info;
	private WebHttpConnection webt;
	/**
	 * Counts setUserVisibleHint calls that did not refresh the label; see setUserVisibleHint.
	 */
	private int flag=0;
	ServiceVersionInfo app;
	
	TextView quitTextView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_my, null);
		initView(view);
		// DoctorState must be a decimal integer string, or parseInt throws; values outside 1 to 7
		// leave the label text as the layout set it.
		changeState(Integer.parseInt(ConfigConstant.DoctorState));
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, so returning from any child activity reloads the header;
		// relies on webt having been created in initView, which onCreateView runs first.
		initHttp();
	}
	
	public void initView(View view){
		doctorinfotTextView = (CircleImageView)view.findViewById(R.id.tv_info);
		llayout_info = (LinearLayout)view.findViewById(R.id.llayout_info);
		tv_name11 = (TextView)view.findViewById(R.id.tv_lichuname);
		linearLayoutmy = (LinearLayout)view.findViewById(R.id.ll_renzheng); 
		messlayout=(LinearLayout)view.findViewById(R.id.ll_message);
		suggestionlayout=(LinearLayout)view.findViewById(R.id.ll_suggestion);

		quitTextView=(TextView)view.findViewById(R.id.quit);
 		yishitext=(TextView)view.findViewById(R.id.tv_yishi);
 		neiketext=(TextView)view.findViewById(R.id.tv_neike);
 		pwdchangeteView=(LinearLayout)view.findViewById(R.id.pwdchange);
 		
 		LinearLayout bangzhuzhongxin= (LinearLayout)view.findViewById(R.id.bangzhuzhongxin);
 		LinearLayout zhucefuwutiaokuan= (LinearLayout)view.findViewById(R.id.zhucefuwutiaokuan);
 
 		tv_hospital=(TextView)view.findViewById(R.id.tv_hospital);
 		linear_banben=(LinearLayout)view.findViewById(R.id.linear_version);
		ll_price=(LinearLayout)view.findViewById(R.id.ll_price);
		ll_erweima=(LinearLayout)view.findViewById(R.id.ll_erweima);
		tv_renzheng = (TextView)view.findViewById(R.id.tv_renzheng);
		findViewById = (ScrollView)view.findViewById(R.id.all);
		
 		bangzhuzhongxin.setOnClickListener(this);
 		zhucefuwutiaokuan.setOnClickListener(this);
 		pwdchangeteView.setOnClickListener(this);
 		linear_banben.setOnClickListener(this);
 		ll_price.setOnClickListener(this);
 		ll_erweima.setOnClickListener(this);
 		llayout_info.setOnClickListener(this);
		tv_name11.setOnClickListener(this);
		linearLayoutmy.setOnClickListener(this);
		messlayout.setOnClickListener(this);
		suggestionlayout.setOnClickListener(this);
		quitTextView.setOnClickListener(this);
 	
		// One connection and one callback serve both the profile fetch (flag 1) and the logout
		// post (flag 2).
		webt = new WebHttpConnection(back);
	}
	private void initHttp(){
		String url = ConfigHttpUrl.getDoctorMaterialUrl(DoctorUserManager.getUserID(mContext));
		webt.getValue(url, 1);
	}
	@Override
	public void onClick(View v) {
		// The switch runs only when the doctor is certified (state "3"), when quit was tapped, or
		// when the host is not a BaseAc. An uncertified doctor can therefore still log out, while
		// every other row shows the BaseAc state prompt instead.
		if(ConfigConstant.DoctorState.equals("3") || v.getId()==R.id.quit || !(getActivity() instanceof BaseAc)){
			switch (v.getId()) {
			case R.id.llayout_info:
				startActivity(new Intent(getActivity(), DoctorInfoActivity.class));
				break;
			case R.id.ll_renzheng:
				// Only re-reads DoctorState into the label; no screen is opened.
				changeState(Integer.parseInt(ConfigConstant.DoctorState));
				break;
			case R.id.ll_price://我的服务设置
				startActivity(new Intent(getActivity(), MyServiceSetActivity.class));
				break;
			case R.id.ll_erweima://我的二维码
				startActivity(new Intent(getActivity(), MyCodeActivity.class));
				break;
			case R.id.ll_message://消息通知
				ShowToast.Short(getActivity(), "系统当前没有发布新消息");
				break;
			case R.id.ll_suggestion://意见反馈
				startActivity(new Intent(getActivity(), MySuggestionAcvitiy.class));
				break;
			case R.id.linear_version://检查版本更新
				((BaseAc)getActivity()).buildProgressDialog(R.string.check_update);
				CheckUpdateManager mCheckUpdateManager = new CheckUpdateManager(getActivity(), 1);
				mCheckUpdateManager.checkVersion();
				break;
			case R.id.pwdchange:
				startActivity(new Intent(getActivity(), PasswordChangeActivity.class));
				break;
			case R.id.zhucefuwutiaokuan:
				Bundle bundel2 = new Bundle();
				// A bundled asset page is passed as extras keyed "url" and "titleName", which the
				// receiving activity reads.
				bundel2.putString("url", "file:///android_asset/zhuce.html");
				bundel2.putString("titleName", "脑科名医医生注册服务协议");
				Intent intent2 = new Intent(getActivity(), MyClauseActivity.class);
				intent2.putExtras(bundel2);
				startActivity(intent2);
				break;
			case R.id.bangzhuzhongxin:
				startActivity(new Intent(getActivity(), MyHelpAcvitiy.class));
				break;
			case R.id.quit:
				quitUser();
				break;
			}
		}else{
			((BaseAc) getActivity()).ShowDoctorState();
		}
		
	}
	
	public void quitUser(){
		// Posts member_id as a body parameter; flag 2 routes the reply to the logout branch of
		// `back`.
		String url = ConfigHttpUrl.setQuitUserUrl();
		RequestParams params = new RequestParams();
		params.addBodyParameter("member_id", DoctorUserManager.getUserID(getActivity()));
		webt.postValue(url, params, 2);
		
	}
	
	/**
	 * Every reply first dismisses any BaseAc progress dialog, whichever request it answers,
	 * including the one shown for the version check.
	 */
	ICallBackJson back=new ICallBackJson() {
		
		@Override
		public void requestJsonOnSucceed(String json, int msgFlag) {
			if(getActivity() instanceof BaseAc){
				((BaseAc)getActivity()).cancleProgressDialog();
			}
			if(msgFlag==1){
				Log.i("==个人中心=我的资料=json====", json);
				DoctorMaterialInfo dMaterialInfo = JSON.parseObject(json, DoctorMaterialInfo.class);
				// Code "0" means success; any other code, or a null parse, leaves the header as it
				// was.
				if(dMaterialInfo!=null && dMaterialInfo.getCode().equals("0")){
					DoctorMaterialInfo.DoctorMaterial data = dMaterialInfo.getData();
						// A fresh object gets only the image path, name and title, so other reply
						// fields are not kept in the shared cache.
						ConfigConstant.doctorMaterial = new DoctorMaterialInfo.DoctorMaterial();
						ConfigConstant.doctorMaterial.setLog_img_path(data.getLog_img_path());
						ConfigConstant.doctorMaterial.setName(data.getName());
						ConfigConstant.doctorMaterial.setTitle(data.getTitle());
						// Avatar failures are swallowed so the text fields below are still filled.
						try {
							iamgeload.displayImage(ConfigHttpUrl.getAllWebFile(data.getLog_img_path()),
									doctorinfotTextView, ImageLoaderUtils.getAvatarOption());
						} catch (Exception e) {}
						tv_name11.setText(data.getName());
						tv_hospital.setText(data.getHospitalName());
						yishitext.setText(data.getTitle());

				}
			
			}
			if(msgFlag==2){
				Log.i("==退出登录=json====", json);
				DoctorMaterialInfo dMaterialInfo = JSON.parseObject(json, DoctorMaterialInfo.class);
				// Only code "0" proceeds to the chat logout; otherwise the server's msg is shown,
				// with +"" turning a null msg into the text "null".
				if(dMaterialInfo!=null){
					if(dMaterialInfo.getCode().equals("0")){
						Huanxin_quit();
					}else{
						ShowToast.Short(getActivity(), dMaterialInfo.getMsg()+"");
					}
				}
			}
		}
		
		@Override
		public void requestJsonOnError(int msgFlag) {
			// Both flags show the same network toast, so a failed logout post leaves the user
			// signed in on this screen.
			if(getActivity() instanceof BaseAc){
				((BaseAc)getActivity()).cancleProgressDialog();
			}
			ShowToast.Short(getActivity(), "请检查网络连接");
		}
	};
	
	/**
	 * The local session is cleared only when the chat logout succeeds. On error nothing is reset
	 * and the error is shown, so the user stays on this screen.
	 */
	public void Huanxin_quit()
	{
		EMClient.getInstance().logout(true,new EMCallBack() {
			
			@Override
			public void onSuccess() {
				// "0" marks no signed-in user; the avatar cache and profile cache are cleared
				// before the login screen opens, and this activity is finished so back does not
				// return here.
				DoctorUserManager.setUserID(getActivity(), "0");
				ImageLoaderUtils.cleanCache(iamgeload);
				ConfigConstant.doctorMaterial = null;
				startActivity(new Intent(getActivity(), LoginActivity.class));
				getActivity().finish();
			}
			
			@Override
			public void onProgress(int progress, String status) {	
			}
			
			@Override
			public void onError(int code, final String error) {
				// The error toast is posted to the UI thread because it is raised inside the chat
				// SDK callback.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ShowToast.Short(getActivity(), error + "");
					}
				});
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Refreshes only when visible and flag is exactly 1; every other call adds one. Example: a
		// first call with false moves flag from 0 to 1, and the next call with true refreshes the
		// label. Once flag passes 1, this path stops refreshing.
		if (isVisibleToUser && 1 == flag) {
			changeState(Integer.parseInt(ConfigConstant.DoctorState));
		} else {
			flag++;
		}
	}
	/**
	 * Maps DoctorState codes to label text; 5, 6 and 7 share one text, and unknown codes keep the
	 * current text.
	 */
	private void changeState(int state){
		switch (state) {
		case 1:
			tv_renzheng.setText("未认证");
			break;
		case 2:
			tv_renzheng.setText("审核中");
			break;
		case 3:
			tv_renzheng.setText("已认证");
			break;
		case 4:
			tv_renzheng.setText("未通过审核");
			break;
		case 5:
			tv_renzheng.setText("资料不完善");
			break;
		case 6:
			tv_renzheng.setText("资料不完善");
			break;
		case 7:
			tv_renzheng.setText("资料不完善");
			break;

		default:
			break;
		}
	}
}
