/*
 * Shows one drug entry in a full-screen popup and, when editing, writes it back into a shared drug
 * list. The constructor reads the Bundle into fields (initData), finds widgets (initView), sets
 * window properties, then copies the fields into the widgets (setView). Types 0 and 1 use a
 * read-only layout. Type 3 replaces the list entry at a stored position, and type 4 appends a new
 * entry. The caller must pass the list and ListView through initUpDrug or initAddDrug before
 * submit, because upDrug and addDrug write into them and rebuild the ListView's adapter.
 */
package comm.wonhx.doctor.gyqd.ui.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

/**
 * Desc: 用药弹框
 */
public class GYdrugPopupWindow extends PopupWindow implements View.OnClickListener{
	private Context mContext;
	private View view;
	/**
	 * Quantity on the edit screen. It is overwritten by the Bundle's "number" value, and the minus
	 * button never lowers it below 1.
	 */
	int num = 1;
	private TextView txt_name;
	private TextView txt_price;
	private ImageView img_subtraction;
	private TextView txt_num;
	
	private TextView txt_number;
	private TextView txt_norms;
	private TextView txt_usage;
	private TextView txt_frequency;
	private TextView txt_dose;
	private TextView txt_remark;
	private RadioGroup radio_group_norms;
	private RadioButton radio_norms1;
	private RadioGroup radio_group_usage;
	private RadioButton radio_usage1;
	private EditText radio_frequency1;
	private EditText edit_dose;
	private ImageView img_addition;
	private EditText edit_remark;
	private ImageView img_close;
	private Button btn_submit;
	private ListViewForScrollView list_drug;
	private int type;
	/**
	 * Quantity as a string, shown only on the read-only screen as "x" followed by this value.
	 */
	private String num2;
	private String name;
	private long commodityId;
	private String retailPrice;
	private String specification;
	private String usage;
	private Bundle bundle;
	private String dosage;
	private String remark;
	private String medicine_id;
	private GYdrugAdapter adapter;
	private List<GYdrugInfo.GYdrug> list;
	private View popupView;
	/**
	 * Index of the list entry that upDrug replaces. Only initUpDrug sets it.
	 */
	private int position;
	/**
	 * Optional query popup, closed after a successful add. It is set only by the three-argument
	 * initAddDrug.
	 */
	private GYqueryPopupWindow qYqueryPopupWindow;
	/**
	 * Twice the display width; txt_name is capped at a third of this. For example, a 1080 px
	 * display gives 2160, so the name is at most 720 px wide.
	 */
	private int width;
	
	public GYdrugPopupWindow(Context context, View popupView, int type, Bundle bundle) {
		super();
		this.mContext = context;
		// Any type other than 0 or 1 inflates the edit layout. Only types 3 and 4 then look up its
		// edit widgets.
		view = LayoutInflater.from(context).inflate(type != 1&&type != 0
				? R.layout.popup_gy_drug_edit:R.layout.popup_gy_drug_look, null);
		this.popupView = popupView;
		this.type = type;
		this.bundle = bundle;
		//隐藏软盘
		InputMethodManager imm = (InputMethodManager)mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the anchor view's window token to close the keyboard before the popup appears.
		imm.hideSoftInputFromWindow(popupView.getWindowToken(), 0);
		WindowManager wm = (WindowManager) mContext
		        .getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth()*2;
		// This order matters: setView writes into widgets that initView finds, using fields that
		// initData fills.
		initView();
		initData();
		initHttp();
		setPopupWindow();
		setView();
	}
	
	/**
	 * 初始化控件组件
	 */
	@SuppressLint("WrongViewCast")
	private void initView() {
		// Both layouts must contain txt_name, txt_price, img_close and btn_submit, since those are
		// looked up below for every type.
		if (type == 1||type == 0) {
			txt_norms = (TextView) view.findViewById(R.id.txt_norms);
			txt_usage = (TextView) view.findViewById(R.id.txt_usage);
			txt_frequency = (TextView) view.findViewById(R.id.txt_frequency);
			txt_dose = (TextView) view.findViewById(R.id.txt_dose);
			txt_num = (TextView) view.findViewById(R.id.txt_num);
			txt_remark = (TextView) view.findViewById(R.id.txt_remark);
		}else if(type == 3||type == 4){
			radio_group_norms = (RadioGroup) view.findViewById(R.id.radio_group_norms);
			radio_norms1 = (RadioButton) view.findViewById(R.id.radio_norms1);
			radio_group_usage = (RadioGroup) view.findViewById(R.id.radio_group_usage);
			radio_usage1 = (RadioButton) view.findViewById(R.id.radio_usage1);
			radio_frequency1 = (EditText) view.findViewById(R.id.radio_frequency1);
			edit_dose = (EditText) view.findViewById(R.id.edit_dose);
			img_subtraction = (ImageView) view.findViewById(R.id.img_subtraction);
			img_addition = (ImageView) view.findViewById(R.id.img_addition);
			txt_number = (TextView) view.findViewById(R.id.txt_number);
			edit_remark = (EditText) view.findViewById(R.id.edit_remark);
			
			img_addition.setOnClickListener(this);
			img_subtraction.setOnClickListener(this);
		}
		
		
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		txt_name.setMaxWidth(width/3);
		txt_price = (TextView) view.findViewById(R.id.txt_price);
		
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
	/**
	 * 初始化数据
	 */
	private void initData() {
		if (bundle != null) {
			// A missing key yields 0 for getInt and null for getString. The "" concatenations in
			// setView then show the text "null".
			num = bundle.getInt("number");
			num2 = bundle.getString("num");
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
	
	/**
	 * 初始化请求
	 */
	private void initHttp() {

	}

	/**
	 * 初始化视图
	 */
	private void setView() {
		if (type == 1||type == 0) {
			txt_num.setText("x"+num2);
			txt_name.setText(name+"");
			// The "￥" prefix is exactly one character. upDrug and addDrug strip it with
			// substring(1), so changing the prefix breaks the stored price.
			txt_price.setText("￥"+retailPrice);
			txt_norms.setText(specification+"");
			txt_usage.setText(usage+"");
			txt_frequency.setText(dosage+"");
			txt_remark.setText(remark+"");
		}else if(type == 3||type == 4){
			txt_number.setText(num+"");
			txt_name.setText(name+"");
			txt_price.setText("￥"+retailPrice);
			radio_norms1.setText(specification+"");
			radio_usage1.setText(usage+"");
			radio_frequency1.setText(dosage+"");
			edit_remark.setText(remark+"");
			// The minus icon shows the first drawable when the quantity reads "1" and the second
			// otherwise. onClick repeats this check after each change.
			if(txt_number.getText().toString().equals("1")){
				img_subtraction.setImageResource(R.drawable.gy_details_subtraction);
			}else{
				img_subtraction.setImageResource(R.drawable.gy_details_subtraction2);
			}
		}
		
	}

	/**
	 * 设置popupwindow的属性
	 */
	private void setPopupWindow() {
		this.setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch y-coordinate is compared with the top of the content panel. A release
				// above that line counts as a tap on the dimmed area and dismisses the popup.
				// Returning true consumes every touch on the root view.
				int height = view.findViewById(R.id.rlayout_popup).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		this.setContentView(view);// 设置弹框布局
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 窗口的高度
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// 实例化一个半透明黑色的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// 弹出动画
		this.setAnimationStyle(R.style.gy_popup_anim);

	}
	
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Read-only types just close. Type 3 replaces the entry at position. Every other type
			// appends and also closes the query popup.
			if (type == 1||type == 0) {
				dismiss();
			}else{
				if (type == 3) {
					upDrug(position);
					Toast.makeText(mContext, "修改成功", Toast.LENGTH_LONG).show();
					dismiss();
				}else{
					addDrug();   
					Toast.makeText(mContext, "添加成功", Toast.LENGTH_LONG).show();
					dismiss();
					if(qYqueryPopupWindow != null && qYqueryPopupWindow.isShowing()){
						qYqueryPopupWindow.dismiss();
					}
				}
			}
			
			break;
		case R.id.img_subtraction:
			if (bundle != null) {
				// The lower bound of 1 is checked before decrementing. With num at 1, pressing
				// minus only shows a toast.
				if (num <= 1) {
					Toast.makeText(mContext, "数量最少为1", Toast.LENGTH_LONG).show();
				} else {
					--num;
					txt_number.setText(num + "");
				}
			}else{
				Toast.makeText(mContext, "请稍后", Toast.LENGTH_LONG).show();
			}
			// Runs even when bundle is null, so the icon always matches the current text.
			if(txt_number.getText().toString().equals("1")){
				img_subtraction.setImageResource(R.drawable.gy_details_subtraction);
			}else{
				img_subtraction.setImageResource(R.drawable.gy_details_subtraction2);
			}
			break;
		case R.id.img_addition:  
			// Increment has no upper bound; the count keeps growing while bundle is non-null.
			if (bundle != null) {
				++num;
				txt_number.setText(num + "");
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
	 * Required before submit for type 3; otherwise list and list_drug are null when upDrug runs.
	 */
	public void initUpDrug(List<GYdrugInfo.GYdrug> list, ListViewForScrollView list_drug, int position) {
		this.list_drug = list_drug;
		this.list = list;
		this.position = position;
	}

	public void initAddDrug(List<GYdrugInfo.GYdrug> list, ListViewForScrollView list_drug, GYqueryPopupWindow gYqueryPopupWindow) {
		this.list_drug = list_drug;
		this.list = list;
		this.qYqueryPopupWindow = gYqueryPopupWindow;
	}
	/**
	 * Same as the overload above but with no query popup, so submit closes only this window.
	 */
	public void initAddDrug(List<GYdrugInfo.GYdrug> list, ListViewForScrollView list_drug) {
		this.list_drug = list_drug;
		this.list = list;
	}
	/**
	 * 修改药品
	 * @param position 列表中要替换的位置
	 */
	private void upDrug(int position) {
		// Drops the leading "￥" from the displayed price. For example, "￥12.50" becomes "12.50".
		String pricesubstring = txt_price.getText().toString().substring(1);
		String numberstring =txt_number.getText().toString();
		// The text comes from num via setText, so it parses to the current quantity.
		int numberInt = Integer.parseInt(numberstring);
		Log.i("===GYdrugPopupWindow=修改药品=====","数量："+numberstring);
		GYdrugInfo. GYdrug gYdrug = new GYdrugInfo. GYdrug();
		gYdrug.setCommodityId(commodityId);
		gYdrug.setMedicine_id(medicine_id);
		gYdrug.setName(txt_name.getText().toString());
		gYdrug.setRetailPrice(pricesubstring);
		// Specification and usage come back from the radio button labels that setView filled.
		// Dosage comes from an EditText, so user edits are kept. The remark is stored as
		// usageDosage.
		gYdrug.setSpecification(radio_norms1.getText().toString());
		gYdrug.setUsage(radio_usage1.getText().toString());
		gYdrug.setDosage(radio_frequency1.getText().toString());
		gYdrug.setNum(numberInt);
		gYdrug.setUsageDosage(edit_remark.getText().toString());
		// Replaces rather than inserts, so the list size is unchanged. position must be a valid
		// index into list.
		list.set(position,gYdrug);
		// A new adapter is built over the changed list and set on the ListView, so the visible
		// rows show the change.
		adapter = new GYdrugAdapter(mContext, list,popupView,list_drug,type);
		list_drug.setAdapter(adapter);
	}
	
	/**
	 * 添加药品
	 */ 
	private void addDrug() {
		// Same price stripping as in upDrug: the first character, the "￥" sign, is removed.
		String pricesubstring = txt_price.getText().toString().substring(1);
		String numberstring =txt_number.getText().toString();
		int numberInt = Integer.parseInt(numberstring);
		Log.i("===GYdrugPopupWindow=添加药品的单价=====",pricesubstring+"数量："+numberstring);
		GYdrugInfo. GYdrug gYdrug = new GYdrugInfo. GYdrug();
		gYdrug.setCommodityId(commodityId);
		gYdrug.setMedicine_id(medicine_id);
		gYdrug.setName(txt_name.getText().toString());
		gYdrug.setRetailPrice(pricesubstring);
		gYdrug.setSpecification(radio_norms1.getText().toString());
		gYdrug.setUsage(radio_usage1.getText().toString());
		gYdrug.setDosage(radio_frequency1.getText().toString());
		gYdrug.setNum(numberInt);
		gYdrug.setUsageDosage(edit_remark.getText().toString());
		// Appends to the end of the shared list. The new adapter below then shows it as the last
		// row.
		list.add(gYdrug);
		adapter = new GYdrugAdapter(mContext,list,popupView,list_drug,type);
		list_drug.setAdapter(adapter);
	}
}
