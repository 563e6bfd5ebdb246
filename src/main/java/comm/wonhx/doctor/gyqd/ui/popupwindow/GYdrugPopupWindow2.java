/*
 * Shows one drug's details in a full-screen popup. Types 0 and 1 are read-only; every other type
 * gets an editable layout, and types 3 and 4 bind its widgets. The constructor reads values from
 * the Bundle, binds widgets for the chosen layout, configures the window, then fills the widgets.
 * Callers must hand over the shared drug list through initUpDrug or initAddDrug before submit is
 * pressed. On submit, type 3 replaces the item at the stored position and redraws the parent list,
 * while any other editable type appends a new item and returns the list to the host Activity with
 * result code 2.
 */
package comm.wonhx.doctor.gyqd.ui.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.gyqd.adapter.GYdrugAdapter;
import comm.wonhx.doctor.gyqd.model.GYdrugInfo;
import comm.wonhx.doctor.gyqd.ui.view.ListViewForScrollView;

import java.io.Serializable;
import java.util.List;

/**
 * 药品详情界面
 */ 
@SuppressWarnings("deprecation")
public class GYdrugPopupWindow2 extends PopupWindow implements android.view.View.OnClickListener{
	
	private View view;
	private Context mContext;
	//药品集合
	private List<GYdrugInfo.GYdrug> list;
	//商品id
	private long commodityId;
	private TextView txt_num;//数量
	private TextView txt_name;//名称
	private TextView txt_price;//单价
	private TextView txt_norms;//规格
	private TextView txt_usage;//用法
	private TextView txt_frequency;//频次
	private TextView txt_dose;//用量
	private TextView txt_remark;//备注
	private Button btn_submit;//确定
	/**
	 * Quantity text from the bundle's "num" key, shown only in read-only mode with an "x" prefix;
	 * the editable modes show num instead.
	 */
	private String num2;
	/**
	 * Twice the display width. initView caps the name view at a third of this, so two thirds of
	 * the screen: a 1080 px screen gives 2160 and a cap of 720.
	 */
	private int width;//药品名称textview自适应
	//查询界面显示查询结果
	private GYqueryPopupWindow qYqueryPopupWindow;
	private ImageView img_close;//关闭按钮
	
	private RadioGroup radio_group_norms;//规格
	private RadioButton radio_norms1;//选择规格1
	private RadioGroup radio_group_usage;//药品用法
	private RadioButton radio_usage1;//选择药品用法1
	private EditText radio_frequency1;//频次

	private EditText edit_dose;//药品用量
	private ImageView img_subtraction;//减号
	private ImageView img_addition;//加号
	private TextView txt_number;//数量
	//药品详细配置
	private EditText edit_remark;//备注

	private GYdrugAdapter adapter;
	//父界面listview,用于修改药品的时候更新
	private ListViewForScrollView list_drug;
	/**
	 * Mode selector: 0 or 1 is read-only, 3 edits an existing list item, 4 adds a new one. It
	 * picks the layout, which widgets get bound, and what submit does.
	 */
	private int type;
	//选中药品的id号
	private String medicine_id;
	//弹出父布局
	private View popupView;
	//药品名称
	private String name;
	//单价
	private String retailPrice;
	//规格
	private String specification;
	//用法
	private String usage;
	//用法用量
	private String dosage;
	//备注
	private String remark;
	/**
	 * Source of all displayed values; when it is null, the plus and minus buttons only show a wait
	 * message.
	 */
	private Bundle bundle;
	//数量
	int num=1;
	//选中药品的条目
	private int position;
	
	
	/**
	 * Order matters here. initView needs the inflated layout, initData fills the fields that
	 * setView writes into widgets, and setView runs last so its widgets are bound. popupview
	 * supplies the window token for hiding the keyboard and is later passed to the adapter after
	 * an edit.
	 */
	@SuppressWarnings("deprecation")
	public GYdrugPopupWindow2(Context ctx,View popupview,int type,Bundle bundle){
		this.mContext=ctx;
		if(type==1||type==0){
			view = LayoutInflater.from(ctx).inflate(R.layout.popup_gy_drug_look, null);
		}else if(type==3||type==4){
			view = LayoutInflater.from(ctx).inflate(R.layout.popup_gy_drug_edit, null);
		}else{
			view = LayoutInflater.from(ctx).inflate(R.layout.popup_gy_drug_edit, null);
		}
		
		this.popupView=popupview;
		this.type=type;
		this.bundle=bundle;
		
		//隐藏键盘
		InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Hides any keyboard still open on the parent view before the popup appears.
		imm.hideSoftInputFromWindow(popupview.getWindowToken(),0); 
		
		//获取屏幕大小
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth()*2;
		
		initView();
		initData();
		initHttp();
		setPopupWindow();
		setView();
	}
	
	/**
	 * Binds only the widgets of the layout chosen for this type; the other mode's fields stay
	 * null, so code touching them must check type first. Name, price, close and submit are bound
	 * in every mode.
	 */
	private void initView() {
		if(type==1||type==0){
			txt_norms = (TextView) view.findViewById(R.id.txt_norms);//规格
			txt_usage = (TextView) view.findViewById(R.id.txt_usage);//用法
			txt_frequency = (TextView) view.findViewById(R.id.txt_frequency);//频次
			txt_dose = (TextView) view.findViewById(R.id.txt_dose);//用量
			txt_num = (TextView) view.findViewById(R.id.txt_num);//数量
			txt_remark = (TextView) view.findViewById(R.id.txt_remark);//备注
		}else if(type==3||type==4){
			radio_group_norms = (RadioGroup) view.findViewById(R.id.radio_group_norms);
			radio_norms1 = (RadioButton) view.findViewById(R.id.radio_norms1);
			radio_group_usage = (RadioGroup) view.findViewById(R.id.radio_group_usage);
			radio_usage1 = (RadioButton) view.findViewById(R.id.radio_usage1);
			radio_frequency1 = (EditText) view.findViewById(R.id.radio_frequency1);
			
			edit_dose = (EditText) view.findViewById(R.id.edit_dose);//用量
			img_subtraction = (ImageView) view.findViewById(R.id.img_subtraction);//减号
			img_addition = (ImageView) view.findViewById(R.id.img_addition);//加号
			txt_number = (TextView) view.findViewById(R.id.txt_number);//数量
			
			edit_remark = (EditText) view.findViewById(R.id.edit_remark);//备注
			
			// Plus and minus are routed to onClick, which adjusts num and the quantity text.
			img_addition.setOnClickListener(this);
			img_subtraction.setOnClickListener(this);
		}
		
		txt_name = (TextView) view.findViewById(R.id.txt_name);//名称
		txt_name.setMaxWidth(width/3);//药品名称最大宽度
		
		txt_price = (TextView) view.findViewById(R.id.txt_price);//单价
		img_close = (ImageView) view.findViewById(R.id.img_close);
		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		
		img_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btn_submit.setOnClickListener(this);
	}
	
	private void initData() {
		if(bundle!=null){
			// Bundle.getInt returns 0 when "number" is absent, so num can start at 0 rather than
			// its default of 1.
			num=bundle.getInt("number");
			num2=bundle.getString("num");
			commodityId = bundle.getLong("commodityId");
			name = bundle.getString("name");
			retailPrice = bundle.getString("retailPrice");
			specification = bundle.getString("specification");
			usage = bundle.getString("usage");
			dosage = bundle.getString("dosage");
			remark = bundle.getString("remark");
			medicine_id = bundle.getString("medicine_id");
		}
	}
	
	private void initHttp(){
		
	}
	
	/**
	 * Appending "" turns a null string into the text "null" instead of throwing, so a missing
	 * bundle key shows as that word.
	 */
	private void setView(){
		if(type==1||type==0){
			txt_num.setText("x"+num2);
			txt_name.setText(name+"");
			txt_price.setText("￥"+retailPrice);
			txt_norms.setText(specification+"");
			txt_usage.setText(usage+"");
			// The dosage value fills the frequency row; the edit branch does the same with
			// radio_frequency1.
			txt_frequency.setText(dosage+"");
			txt_remark.setText(remark+"");
		}else if(type==3 || type==4){
			txt_number.setText(num+"");
			txt_name.setText(name+"");
			txt_price.setText("￥"+retailPrice);
			radio_norms1.setText(specification+"");
			radio_usage1.setText(usage+"");
			radio_frequency1.setText(dosage+"");
			edit_remark.setText(remark+"");
			// The minus icon has one image at quantity 1 and another above it; onClick repeats
			// this check after every change.
			if(txt_number.getText().toString().equals("1")){
				img_subtraction.setImageResource(R.drawable.gy_details_subtraction);
			}else{
				img_subtraction.setImageResource(R.drawable.gy_details_subtraction2);
			}
		}
	}
	
	
	/**
	 * The window fills the screen and the content consumes every touch. A tap released above the
	 * top of rlayout_popup dismisses, so the space above the panel acts as a backdrop.
	 */
	private void setPopupWindow(){
		this.setOutsideTouchable(true);
		this.view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.rlayout_popup).getTop();		
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}				
				return true;
			}
		});
		this.setContentView(this.view);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// Focusable so the edit fields inside the popup can receive keyboard input.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.gy_popup_anim);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The plus and minus cases can only fire in edit layouts, because initView registers those
		// listeners only for types 3 and 4.
		switch (v.getId()) {
		case R.id.btn_submit:
			if(type==1||type==0){
				dismiss();
			}else if(type==3){
				// Relies on initUpDrug having set list, list_drug and position beforehand.
				upDrug(position);
				Toast.makeText(mContext, "修改成功", Toast.LENGTH_LONG).show();
				dismiss();
			}else{
				// Appends to the shared list, then returns that list as the "drug" extra and
				// finishes the host with result code 2. This needs mContext to be an Activity and
				// the list to be serializable at runtime.
				addDrug();
				Toast.makeText(mContext, "添加成功", Toast.LENGTH_LONG).show();
				Intent mIntent = new Intent();
				mIntent.putExtra("drug", (Serializable) list);
				((Activity) mContext).setResult(2, mIntent);
				((Activity) mContext).finish();
				dismiss();
			}
			
			break;
		
		case R.id.img_subtraction:
			if(bundle!=null){
				// Floor of 1: at 2 a tap gives 1, and at 1 a tap only shows a message.
				if(num<=1){
					Toast.makeText(mContext, "数量最少为1", Toast.LENGTH_LONG).show();
				}else{
					num-=1;
					txt_number.setText(num+"");
				}
			}else{
				Toast.makeText(mContext, "请稍后", Toast.LENGTH_LONG).show();
			}
			// Recomputed after each change so the icon tracks the new count.
			if(txt_number.getText().toString().equals("1")){
				img_subtraction.setImageResource(R.drawable.gy_details_subtraction);
			}else{
				img_subtraction.setImageResource(R.drawable.gy_details_subtraction2);
			}
			break;
			
		case R.id.img_addition:
			if(bundle!=null){
				// No upper bound is applied to the count.
				num+=1;
				txt_number.setText(num+"");
			}else{
				Toast.makeText(mContext, "请稍后", Toast.LENGTH_LONG).show();
			}
			if(txt_number.getText().toString().equals("1")){
				img_subtraction.setImageResource(R.drawable.gy_details_subtraction);
			}else{
				img_subtraction.setImageResource(R.drawable.gy_details_subtraction2);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 药品详情界面 和修改药品界面
	 */
	public void initUpDrug(List<GYdrugInfo.GYdrug> list,ListViewForScrollView list_drug,int position){
		// Stores the list and view that upDrug writes into; position is the index replaced on
		// submit in type 3.
		this.list_drug=list_drug;
		this.list=list;
		this.position=position;
	}
	
	/**
	 * 搜索药品详情界面
	 */
	public void initAddDrug(List<GYdrugInfo.GYdrug> list,ListViewForScrollView list_drug,GYqueryPopupWindow qYqueryPopupWindow){
		// Sets the list that addDrug appends to, plus the parent list view and query popup.
		this.list_drug=list_drug;
		this.list=list;
		this.qYqueryPopupWindow=qYqueryPopupWindow;
	}
	
	/**
	 * 常用药品
	 * @param list
	 */
	public void initAddDrug(List<GYdrugInfo.GYdrug> list){
		// Only the target list is set, which is all the add path reads.
		this.list=list;
	}
	
	/**
	 * 设置查询结果中修改过的药品详情
	 */
	private void upDrug(int position){
		// substring(1) drops the leading currency sign that setView added, so "￥12.5" becomes
		// "12.5".
		String price=txt_price.getText().toString().substring(1);
		String numberstring=txt_number.getText().toString();
		// parseInt gets a plain integer here, since txt_number is only ever set from num.
		int number=Integer.parseInt(numberstring);
		
		Log.i("===GYdrugPopupWindow=修改药品=====", "数量："+numberstring);
		
		// A new item built from the widgets replaces the old one. The commodity and medicine ids
		// come from the bundle, because no widget holds them.
		GYdrugInfo.GYdrug mYdrug=new GYdrugInfo.GYdrug();
		
		mYdrug.setCommodityId(commodityId);//商品id
		mYdrug.setMedicine_id(medicine_id);//药品id
		mYdrug.setName(txt_name.getText().toString());//名称
		mYdrug.setRetailPrice(price);//单价
		mYdrug.setSpecification(radio_norms1.getText().toString());//规格
		mYdrug.setUsage(radio_usage1.getText().toString());//用法
		mYdrug.setDosage(radio_frequency1.getText().toString());//用法用量
		mYdrug.setNum(number);//数量
		// The remark field is stored as usageDosage, while the frequency field becomes dosage.
		mYdrug.setUsageDosage(edit_remark.getText().toString());//备注
		list.set(position,mYdrug);
		
		Log.i("===GYdrugPopupWindow=修改药品=====", "\t频次："+radio_frequency1.getText().toString());
		
		// A fresh adapter is attached so the parent list redraws with the replaced item.
		adapter=new GYdrugAdapter(mContext, list,popupView,list_drug,type);
		list_drug.setAdapter(adapter);
		
	}
	
	/**
	 * 常用添加药品
	 */
	private void addDrug(){
		// Same field mapping as upDrug, but the item is appended, so adding one drug twice gives
		// two entries.
		String price=txt_price.getText().toString().substring(1);
		String numberstring=txt_number.getText().toString();
		int number=Integer.parseInt(numberstring);
		
		Log.i("===GYdrugPopupWindow=添加药品的单价=====", price+"数量："+numberstring);
		
		GYdrugInfo.GYdrug mYdrug=new GYdrugInfo.GYdrug();
		
		mYdrug.setCommodityId(commodityId);//商品id
		mYdrug.setMedicine_id(medicine_id);//药品id
		mYdrug.setName(txt_name.getText().toString());//名称
		mYdrug.setRetailPrice(price);//单价
		mYdrug.setSpecification(radio_norms1.getText().toString());//规格
		mYdrug.setUsage(radio_usage1.getText().toString());//用法
		mYdrug.setDosage(radio_frequency1.getText().toString());//用法用量
		mYdrug.setNum(number);//数量
		mYdrug.setUsageDosage(edit_remark.getText().toString());//备注
		list.add(mYdrug);
	}
}
