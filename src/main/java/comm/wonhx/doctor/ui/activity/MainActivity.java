/*
 * Hosts four bottom tabs (work, patient, clinic, my) in one frame, switching by hiding the current
 * fragment and showing the chosen one, adding it on first use. On create it redirects to
 * LoginActivity when the inherited userID is "0", starts an update check on a background thread,
 * and registers a chat connection listener that onDestroy removes. A 206 disconnect opens a dialog
 * whose buttons post to the quit URL under flag 1; a "0" reply then logs out of chat, stores
 * userID "0", clears cached images and doctor data, and returns to LoginActivity.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigConstant;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.DoctorMaterialInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.dialog.CommonDialog;
import comm.wonhx.doctor.ui.fragment.TabClinicFragment;
import comm.wonhx.doctor.ui.fragment.TabMyFragment;
import comm.wonhx.doctor.ui.fragment.TabPatientFragment;
import comm.wonhx.doctor.ui.fragment.TabWorkFragment;
import comm.wonhx.doctor.utils.AppManager;
import comm.wonhx.doctor.utils.CheckUpdateManager;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.ImageLoaderUtils;
import comm.wonhx.doctor.utils.ShowToast;

public class MainActivity extends BaseAc implements View.OnClickListener {

	private TabClinicFragment clinicFragment;
	private TabMyFragment myFragment;
	private TabWorkFragment workFragment;
	private TabPatientFragment patientFragment;
	private int currentTabIndex;
	private Fragment[] fragments;
	private LinearLayout[] mTabs;

	public int index;
	CommonDialog commonDialog;
	private MyConnectionListener connectionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// No return follows, so the rest of onCreate still runs when redirecting to login.
		if ("0".equals(userID)) {

			startNextActivity(null, LoginActivity.class, true);
		}
		
		// Logs the class name of the activity AppManager reports as current.
		print();

		initView();
		initTab();
		
		checkUpdate();
		
		connectionListener = new MyConnectionListener();
		EMClient.getInstance().addConnectionListener(connectionListener);

	}

	@Override
	protected void onDestroy() {
		EMClient.getInstance().removeConnectionListener(connectionListener);
		super.onDestroy();
	}

	private void initView() {
		commonDialog = new CommonDialog(this);
		// Order must match fragments in initTab and the index values in onClick: 0 work, 1
		// patient, 2 clinic, 3 my.
		mTabs = new LinearLayout[4];
		mTabs[0] = (LinearLayout) findViewById(R.id.llayout_bottom_work);
		mTabs[1] = (LinearLayout) findViewById(R.id.llayout_bottom_patient);
		mTabs[2] = (LinearLayout) findViewById(R.id.llayout_bottom_clinic);
		mTabs[3] = (LinearLayout) findViewById(R.id.llayout_bottom_my);

		mTabs[0].setOnClickListener(this);
		mTabs[1].setOnClickListener(this);
		mTabs[2].setOnClickListener(this);
		mTabs[3].setOnClickListener(this);
		// Work starts selected, matching currentTabIndex's default of 0.
		mTabs[0].setSelected(true);

	}

	private void initTab() {
		workFragment = new TabWorkFragment();
		patientFragment = new TabPatientFragment();
		clinicFragment = new TabClinicFragment();
		myFragment = new TabMyFragment();
		fragments = new Fragment[] { workFragment, patientFragment,
				clinicFragment, myFragment };

		// Only work and patient are added up front, patient hidden; clinic and my are added the
		// first time onClick selects them.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_frame, workFragment)
				.add(R.id.main_frame, patientFragment)
				.hide(patientFragment).show(workFragment).commit();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_bottom_work:
			index = 0;
			break;
		case R.id.llayout_bottom_patient:
			index = 1;
			break;
		case R.id.llayout_bottom_clinic:
			index = 2;
			break;
		case R.id.llayout_bottom_my:
			index = 3;
			break;
		}

		// Reselecting the current tab skips the transaction. Going from 0 to 2: hide work, add
		// clinic if not yet added, show it, then deselect tab 0 and select tab 2.
		if (currentTabIndex != index) {

			FragmentTransaction tr = getSupportFragmentManager()
					.beginTransaction();
			tr.setCustomAnimations(R.anim.fragment_slide_right_in,
							R.anim.fragment_slide_left_out,
							R.anim.fragment_slide_left_out,
							R.anim.fragment_slide_left_out);

			tr.hide(fragments[currentTabIndex]);

			if (!fragments[index].isAdded()) {

				tr.add(R.id.main_frame, fragments[index]);
			}

			tr.setCustomAnimations(R.anim.fragment_slide_right_in,
					R.anim.fragment_slide_left_out,
					R.anim.fragment_slide_left_out,
					R.anim.fragment_slide_left_out);
			tr.show(fragments[index]).commit();
		}
		// An unmatched id leaves index at its last value, equal to currentTabIndex, so selection
		// stays as it was.
		mTabs[currentTabIndex].setSelected(false);
		mTabs[index].setSelected(true);
		currentTabIndex = index;

	}
	
	void print(){
		AppManager appManger = AppManager.getAppManager();
		String className = appManger.currentActivity().getLocalClassName();
		Log.i("AppManager:",className);
	}
	
	
	// 弹出异地登录提示框
		private void showPlaceDialog() {
			// Skipped while the activity is finishing, so the dialog is not shown on a closing
			// window.
			if (!isFinishing()) {
				commonDialog.show();
				commonDialog.setCancel(true, "您的账号在别的设备上登录，是否重新登录");
				commonDialog.setCanceledOnTouchOutside(false);
				commonDialog.setDialog_cancel_text("取消");
				commonDialog.setDialog_ok_text("确定");
				// OK and Cancel both run toLoginInterface, so either choice signs out; touching
				// outside does not dismiss it.
				commonDialog.setBtnOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toLoginInterface();
						commonDialog.dismiss();
					}
				});
				commonDialog.setCancelOnClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toLoginInterface();
						commonDialog.dismiss();
					}
				});
			}
		}

		private void anewLogin() {

		}

		/**
		 * Posts member_id to the quit URL with flag 1; requestJsonOnSucceed treats that reply as
		 * the logout result.
		 */
		private void toLoginInterface() {

			//调退出接口
					String url = ConfigHttpUrl.setQuitUserUrl();
					RequestParams params = new RequestParams();
					params.addBodyParameter("member_id", DoctorUserManager.getUserID(mContext));
					webHttpconnection.postValue(url, params, 1);
		}
	 private class MyConnectionListener implements EMConnectionListener {

	        @Override
	        public void onConnected() {
	        }
	        @Override
	        public void onDisconnected(final int error) {
	            // The status check runs on the UI thread because showPlaceDialog touches views;
	            // only 206 opens the dialog.
	            runOnUiThread(new Runnable() {

	                @Override
	                public void run() {
	                    // 207：账号被移除；206：账号在其他设备登录
	                    if (error == 207) {
	                    } else if (error == 206) {
	                    	showPlaceDialog();
	                    } else {
	                    	NetUtils.hasNetwork(MainActivity.this);
	                    }
	                }
	            });
	        }
	    }
		void checkUpdate() {
			// CheckUpdateManager is built and checkVersion called on a new thread so onCreate does
			// not wait for it.
			new Thread(new Runnable() {
				@Override
				public void run() {

					CheckUpdateManager mCheckUpdateManager = new CheckUpdateManager(mContext, 0);
					mCheckUpdateManager.checkVersion();

				}
			}).start();

		}
		
	  @Override  
	    public void requestJsonOnSucceed(String json, int msgFlag) {  
	    	super.requestJsonOnSucceed(json, msgFlag);
	    	// Flag 1 here is the quit request; code "0" goes on to chat logout, any other code
	    	// toasts the server msg.
	    	if (1 == msgFlag ) {
	    		Log.i("==退出登录=json====", json);
	    		
	    		DoctorMaterialInfo dMaterialInfo=JSON.parseObject(json, DoctorMaterialInfo.class);
				if(dMaterialInfo != null)
				{
					if (dMaterialInfo.getCode().equals("0")){
						//退出环信
						Huanxin_quit();

					}else {
						ShowToast.Short(mContext, dMaterialInfo.getMsg() + "");
					}
			}
			} 
		}  
	    

		@Override
		public void requestJsonOnError(int msgFlag) {
			super.requestJsonOnError(msgFlag);
			// 网络请求异常
		}
		
	ImageLoader iamgeload = ImageLoader.getInstance();
		public void Huanxin_quit(){
			
			// Local state is reset only in onSuccess; a failed chat logout leaves userID unchanged
			// and just toasts the error on the UI thread.
			EMClient.getInstance().logout(true,new EMCallBack() {
	        @Override
	        public void onSuccess() {
	                	// Storing "0" makes LoginActivity show its form and MainActivity redirect
	                	// on later launches.
	                	DoctorUserManager.setUserID(mContext, "0");
	                	//清除图片内存
						ImageLoaderUtils.cleanCache(iamgeload);
						ConfigConstant.doctorMaterial = null;
	                	
	                	//成功退出后，退出到登录页面
	                	Intent gp = new Intent(mContext, LoginActivity.class);
	        			startActivity(gp);
	        			finish();
	        }
	        @Override
	        public void onProgress(int progress, String status) {}
	        @Override
	        public void onError(int code, final String message) {
	        	runOnUiThread(new Runnable() {
	        		@Override
	        		public void run() {
	        			ShowToast.Short(mContext, message + "");
	        		}
	        	});
	        }
	    });
			}
		public static final long TWO_SECOND = 2000;
		public long preTime;

		@Override
		public void onBackPressed() {
			// preTime starts at 0, so the first press always toasts. A press more than 2000 ms
			// after the last counted one toasts and restarts the window; one within it finishes.
			long currentTime = System.currentTimeMillis();
			if (currentTime - preTime > TWO_SECOND) {
				Toast.makeText(this, "再按一次退出客户端", Toast.LENGTH_SHORT).show();
				preTime = currentTime;
			} else {
				finish();
			}
		}
}
