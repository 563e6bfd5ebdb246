/*
 * Shows one patient's record screen, keyed by the "pMemberId" extra read once in onCreate. Each
 * onResume sends the basic-info request as flag 1. requestJsonOnSucceed then fills the header, the
 * profile rows and the follow state. The follow label decides whether a tap opens
 * PatientAttentionActivity or sends the cancel request (flag 2). Three link rows swap the detail
 * layout for a fragment container and set tag to 1, so the back key and iv_back return to the
 * details instead of closing. Fragments are created once, on first use, with the health_id from
 * the latest basic-info reply, and are hidden or shown after that.
 */
package comm.wonhx.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.HealthBasicInfo;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.fragment.HealthBasicFragment;
import comm.wonhx.doctor.ui.fragment.HealthExaminationFragment;
import comm.wonhx.doctor.ui.fragment.HealthHealthFragment;
import comm.wonhx.doctor.ui.fragment.HealthLiveFragment;
import comm.wonhx.doctor.utils.BitmapUtil;
import comm.wonhx.doctor.utils.DateTransformUtils;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PatientDetailActivity extends BaseAc implements View.OnClickListener {
	
	Context context;
	Handler handler;
	ListView listView;
	ListView lv_appointment;
	/**
	 * Empty until initData copies the "pMemberId" extra; both request URLs and the bundles passed
	 * to PatientAttentionActivity and HealthBasicFragment use it.
	 */
	String pMemberIdString = "";//患者ID
	String consulationId = "";
	int radioValue = 0;
	private FragmentManager fragmentManager;
	private HealthExaminationFragment examinationFragment;
	private HealthHealthFragment healthInfoFragment;
	private HealthLiveFragment habitsInfoFragment;
	private HealthBasicFragment basicInfoFragment;
	private FrameLayout detail_framelayout;
	private TextView txt_info_sex,txt_info_birthday;//性别,出生年月
	private LinearLayout iv_bar_tdetails,llayout_reason; 
	private ScrollView scrollview;
	private ImageView img_back_photo,iv_back;
	private ImageView img_photo;//头像照片
	private ImageView img_min_photo;//小小头像照片
	private TextView txt_name;//姓名
	private LinearLayout llayout_health,llayout_live,llayout_physical,llayout_info_bottom;//基础信息和三个连接
	private TextView txt_attention;//个人资料的添加我的关注
	private TextView txt_info_age,txt_reason;//个人资料的年龄,添加我的关注的内容
	private TextView txt_info_name,common_title;//个人资料的姓名
	/**
	 * Starts false, so the first tap on txt_info_show takes the else branch: it sets this to true,
	 * shows "显示更多" and hides llayout_info_bottom. The second tap reverses that.
	 */
	private boolean isShow = false;
	private TextView txt_info_card,txt_info_phone,txt_info_address,txt_info_profession,//个人资料
					txt_info_linkman_name,txt_info_linkman_phone,txt_info_marital,
					txt_info_creation_time,txt_info_creation_name,txt_info_show;
	private LinearLayout llayout_detail,llayout_fragment;//基础信息和健康,生活,体检
	
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	HttpUtils httpUtils;
	RequestParams requestParams;
	
	 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_patient);
        initView();
        initData();
    }
	 /**
	  * Runs on every return to the screen, including back from PatientAttentionActivity, so the
	  * follow label and reason are rebuilt from a fresh response each time.
	  */
	 @Override
	protected void onResume() {
		super.onResume();
		initHttpPatientBase();
	}
	 
	private void initView() {
		img_back_photo= (ImageView) findViewById(R.id.img_back_photo);
		img_photo = (ImageView) findViewById(R.id.img_photo);
		txt_name = (TextView) findViewById(R.id.txt_name);
		img_min_photo = (ImageView) findViewById(R.id.img_min_photo);
		txt_attention = (TextView) findViewById(R.id.txt_attention);
		llayout_health = (LinearLayout) findViewById(R.id.llayout_health);
		llayout_live = (LinearLayout) findViewById(R.id.llayout_live);
		llayout_physical =  (LinearLayout) findViewById(R.id.llayout_physical);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Starts the scroll view at its top edge.
		scrollview.smoothScrollTo(0, 0);
		llayout_info_bottom = (LinearLayout) findViewById(R.id.llayout_info_bottom);
		txt_info_show = (TextView) findViewById(R.id.txt_info_show);
		llayout_reason = (LinearLayout) findViewById(R.id.llayout_reason);
		txt_reason = (TextView) findViewById(R.id.txt_reason);
		txt_info_name = (TextView) findViewById(R.id.txt_info_name);
		txt_info_age = (TextView) findViewById(R.id.txt_info_age);
		txt_info_sex = (TextView) findViewById(R.id.txt_info_sex);//性别
		txt_info_birthday =  (TextView) findViewById(R.id.txt_info_birthday);
		txt_info_card = (TextView) findViewById(R.id.txt_info_card);
		txt_info_phone = (TextView) findViewById(R.id.txt_info_phone);
		txt_info_address = (TextView) findViewById(R.id.txt_info_address);
		txt_info_profession = (TextView) findViewById(R.id.txt_info_profession);
		txt_info_marital = (TextView) findViewById(R.id.txt_info_marital);
		txt_info_linkman_name = (TextView) findViewById(R.id.txt_info_linkman_name);
		txt_info_linkman_phone = (TextView) findViewById(R.id.txt_info_linkman_phone);
		txt_info_creation_time = (TextView) findViewById(R.id.txt_info_creation_time);
		txt_info_creation_name = (TextView) findViewById(R.id.txt_info_creation_name);
		llayout_detail = (LinearLayout) findViewById(R.id.llayout_detail);
		llayout_fragment = (LinearLayout) findViewById(R.id.llayout_fragment);	
		common_title=(TextView)findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_bar_tdetails = (LinearLayout) findViewById(R.id.iv_bar_tdetails);
		listView = (ListView) findViewById(R.id.listview);
		detail_framelayout = (FrameLayout) findViewById(R.id.detail_framelayout);
		txt_attention.setOnClickListener(this);
		llayout_health.setOnClickListener(this);
		llayout_live.setOnClickListener(this);
		llayout_physical.setOnClickListener(this);
		txt_info_show.setOnClickListener(this);
		llayout_reason.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_bar_tdetails.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
	}
	
	private void initData() {
		// getExtras() returns null for an intent with no extras, and this line then throws;
		// callers must put "pMemberId" in a Bundle, as onClick does when it opens
		// PatientAttentionActivity.
		pMemberIdString = this.getIntent().getExtras().getString("pMemberId");
	}
	/**
	 *  患者档案基本信息信息
	 */
	private void initHttpPatientBase() {
		// The second argument to getValue is the msgFlag that requestJsonOnSucceed branches on; 1
		// selects the basic-info parsing there.
		this.buildProgressData();
		this.url = ConfigHttpUrl.getPatientBaseUrl(pMemberIdString, mContext);
		this.webHttpconnection.getValue(this.url, 1);
	}
	/**
	 *  取消关注
	 */
	private void sendCancleHttp() {
		// Flag 2 routes the reply to the cancel branch of requestJsonOnSucceed, which on code "0"
		// resets the label to "关注" and clears the reason.
		this.buildProgressData();
		String url = ConfigHttpUrl.setCancelAttentionUrl(
				pMemberIdString,mContext);
		this.webHttpconnection.getValue(url, 2);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// For the back key, flag stays false whether the screen finishes or only switches views;
		// every other key goes to super.
		boolean flag =false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // tag 0 means the detail layout is showing, so back closes the screen. Otherwise the
            // fragment container is swapped back for the detail layout and the screen stays open.
            if(tag==0){
                finish();
            }else {
            	tag=0;
            	llayout_fragment.setVisibility(View.GONE);
            	llayout_detail.setVisibility(View.VISIBLE);
            }
        } else {
            flag= super.onKeyDown(keyCode, event);
        }
        return flag;
	}
	/**
	 * 0 while llayout_detail is visible and 1 while llayout_fragment is visible; the three link
	 * rows set it to 1, and the back key and iv_back set it to 0.
	 */
	int tag=0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_attention:
				// The label text is the follow state. The flag 1 reply sets it to "关注" when
				// followedinfo is null or empty, and to "取消关注" otherwise; a successful cancel
				// resets it to "关注".
				if (txt_attention.getText().toString().equals("关注")) {
					//关注
					Intent intent = new Intent(PatientDetailActivity.this, PatientAttentionActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("pMemberId", pMemberIdString);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					//取消关注
					sendCancleHttp();
				}
				break;
			case R.id.llayout_health:
				llayout_fragment.setVisibility(View.VISIBLE);
            	llayout_detail.setVisibility(View.GONE);
            	common_title.setText("健康信息");
				// Index 1 is the health fragment, 2 the habits fragment and 3 the examination
				// fragment, matching the cases in setTabSelection.
				setTabSelection(1);
				tag=1;
				break;
			case R.id.llayout_live:
				llayout_fragment.setVisibility(View.VISIBLE);
            	llayout_detail.setVisibility(View.GONE);
            	common_title.setText("生活习惯");
				setTabSelection(2);
				tag=1;
				break;
			case R.id.llayout_physical:
				llayout_fragment.setVisibility(View.VISIBLE);
            	llayout_detail.setVisibility(View.GONE);
            	common_title.setText("体检流水");
				setTabSelection(3);
				tag=1;
				break;
			case R.id.txt_info_show:
				if (isShow == true) {
					isShow = false;
					txt_info_show.setText("收起");
					llayout_info_bottom.setVisibility(View.VISIBLE);
				} else {
					isShow = true;
					txt_info_show.setText("显示更多");
					llayout_info_bottom.setVisibility(View.GONE);
				}
				break;
			case R.id.llayout_reason:
				// An empty reason means not followed, because both the flag 1 reply with no
				// followedinfo and a successful cancel clear txt_reason.
				if (txt_reason.getText().toString().equals("")) {
					Toast.makeText(mContext, "请先关注", Toast.LENGTH_LONG).show();
				} else {
					Intent in = new Intent(this, PatientAttentionActivity.class);
					Bundle bu = new Bundle();
					// followed holds the followedinfo from the most recent successful flag 1
					// reply.
					bu.putString("followedinfo", followed);
					bu.putString("pMemberId",pMemberIdString);
					in.putExtras(bu);
					startActivity(in);
				}
				break;
			case R.id.iv_bar_tdetails:
				finish();
				break;
			// Does the same as the back key in fragment mode, but it never finishes the activity,
			// even when tag is already 0.
			case R.id.iv_back:
				tag=0;
				llayout_fragment.setVisibility(View.GONE);
        		llayout_detail.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

	}

	/**
	 * Looks the view up by id on every call; the caller passes R.id.txt_reason, the same view held
	 * in the txt_reason field.
	 */
	private void setText(int id, String text) {
		TextView textView = (TextView) findViewById(id);
		textView.setText(text);
	}
	/**
	 * Both are set only by a successful flag 1 reply; until then health_id is null, and any
	 * fragment created before that gets a null "healthrecord_id".
	 */
	private String followed,health_id;

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// A reply whose code is not "0" only shows its message, and the label and reason stay as
		// they were.
		if (2 == msgFlag) {
			Log.i("====取消关注=json=====", json);
			HealthBasicInfo info1 = JSON.parseObject(json, HealthBasicInfo.class);
			if (info1 != null) {
				if (info1.getCode().equals("0")) {
					this.Short(info1.getMsg());
					txt_attention.setText("关注");
					txt_reason.setText("");
				} else {
					this.Short(info1.getMsg());
				}
			}
		}
		if (1 == msgFlag) {
			// Logs only the reply length, or 0 for a null reply.
			Log.i("====患者健康档案的基本信息=json=====", "length=" + (json == null ? 0 : json.length()));
			HealthBasicInfo info1 = JSON.parseObject(json, HealthBasicInfo.class);
			if (info1 != null) {
				if (info1.getCode().equals("0")) {
					HealthBasicInfo.HealthBasic dataBasic = info1.getData();
					// Kept for setTabSelection, which copies it into each fragment's arguments
					// when that fragment is first created.
					health_id=dataBasic.getHealth_id();
					// The avatar goes into img_photo; when loading completes, the listener also
					// puts a blurred copy of the same bitmap into img_back_photo. Failure and
					// cancel do nothing, so the background stays unchanged.
					imageLoader.displayImage(ConfigHttpUrl.getAllWebFile(dataBasic.getLogoImgPath()), img_photo,ImageLoaderUtils.getAvatarOption(),
	                        new ImageLoadingListener() {
	                            @Override
	                            public void onLoadingStarted(String imageUri, View view) {
	                            }
	                            @Override
	                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	                            }
	                            @Override
	                            public void onLoadingComplete(String imageUri, View view, Bitmap backBitmap) {
	                            	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	                            	backBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);   
	                    			img_back_photo.setImageBitmap(BitmapUtil.blurImage(backBitmap));
	                            }
	                            
	                            @Override
	                            public void onLoadingCancelled(String imageUri, View view) {
	                            }
	                        });
					//设置名字
					txt_name.setText(dataBasic.getPatientName());
					//设置小图片的性别
					String sex = dataBasic.getPatientSex();
					// "1" selects the male icon, and any other non-null value selects the female
					// icon. A null sex leaves the icon as it was.
					if (sex != null) {
						if (sex.equals("1")) {
							img_min_photo.setImageResource(R.drawable.gy_min_photo_man);
						} else {
							img_min_photo.setImageResource(R.drawable.gy_min_photo_woman);
						}
					}
					//设置关注原因
					followed = dataBasic.getFollowedinfo();
					// A non-empty followedinfo shows the reason and switches the label to "取消关注";
					// otherwise both go back to the not-followed state.
					if (followed != null && !followed.equals("")) {
						setText(R.id.txt_reason, "" + followed);
						txt_attention.setText("取消关注");
					} else {
						setText(R.id.txt_reason, "");
						txt_attention.setText("关注");
					}
					
					// The birthday must be "yyyy-MM-dd": "1980-05-12" parses to a Date, and
					// DateTransformUtils.getAge then gives the number shown with "岁". A null or
					// differently formatted birthday throws, the exception is swallowed, and
					// txt_info_age keeps its previous text.
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date date = sdf.parse(dataBasic.getBirthday());
						//设置年龄
						int age = DateTransformUtils.getAge(date);
						txt_info_age.setText(age+"岁");
					} catch (Exception e) {
					}
					
					txt_info_name.setText(dataBasic.getName());
					txt_info_sex.setText(dataBasic.getSex());
					txt_info_birthday.setText(dataBasic.getBirthday());
					txt_info_card.setText(dataBasic.getId_card());
					txt_info_phone.setText(dataBasic.getPhone());
					txt_info_address.setText(dataBasic.getAddress());
					txt_info_profession.setText(dataBasic.getProfession());
					txt_info_marital.setText(dataBasic.getIs_married());
					txt_info_linkman_name.setText(dataBasic.getContectperson());
					txt_info_linkman_phone.setText(dataBasic.getContectphone());
					txt_info_creation_time.setText(dataBasic.getPerson_time());
					txt_info_creation_name.setText(dataBasic.getPerson());
				} else {
					this.Short(info1.getMsg());
				}
			}
		}

	}
	
	/**
	 * One transaction first hides every fragment already created, then either adds the requested
	 * one to detail_framelayout or shows it if it exists, and finally commits. The first tap on
	 * the health row creates HealthHealthFragment; later taps only show it again. Its arguments
	 * are fixed at creation, so a later refetch does not change the health_id it received.
	 */
	private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (basicInfoFragment == null) {
                	basicInfoFragment = new HealthBasicFragment();
                	Bundle bundle=new Bundle();
		  			bundle.putString("pMemberId", pMemberIdString);
		  			 basicInfoFragment.setArguments(bundle);
                    transaction.add(R.id.detail_framelayout, basicInfoFragment);
                } else {
                	transaction.show(basicInfoFragment);
                }
                break;
            case 1:
                if (healthInfoFragment == null) {
                	healthInfoFragment = new HealthHealthFragment();
                	Bundle bundle=new Bundle();
		  			bundle.putString("healthrecord_id", health_id);
		  			healthInfoFragment.setArguments(bundle);
                    transaction.add(R.id.detail_framelayout, healthInfoFragment);
                } else {
                	transaction.show(healthInfoFragment);
                }
                break;
            case 2:
                if (habitsInfoFragment == null) {
                	habitsInfoFragment = new HealthLiveFragment();
                	Bundle bundle=new Bundle();
		  			bundle.putString("healthrecord_id", health_id);
		  			habitsInfoFragment.setArguments(bundle);
                    transaction.add(R.id.detail_framelayout, habitsInfoFragment);
                } else {
                	transaction.show(habitsInfoFragment);
                }
                break;
            case 3:
                if (examinationFragment == null) {
                	examinationFragment = new HealthExaminationFragment();
                	Bundle bundle=new Bundle();
		  			bundle.putString("healthrecord_id", health_id);
		  			examinationFragment.setArguments(bundle);
                    transaction.add(R.id.detail_framelayout, examinationFragment);
                } else {
                	transaction.show(examinationFragment);
                }
                break;
        }
        transaction.commit();
    }
	/**
	 * Fragments that were never created are null and are skipped, so this works before any tab has
	 * been opened.
	 */
	private void hideFragments(FragmentTransaction transaction) {
        if (basicInfoFragment != null) {
        	transaction.hide(basicInfoFragment);
        }
        if (healthInfoFragment != null) {
        	transaction.hide(healthInfoFragment);
        }
        if (habitsInfoFragment != null) {
        	transaction.hide(habitsInfoFragment);
        }
        if (examinationFragment != null) {
        	transaction.hide(examinationFragment);
        }
    }
 }
