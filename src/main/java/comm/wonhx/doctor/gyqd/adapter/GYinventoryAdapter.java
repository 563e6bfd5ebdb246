/*
 * Binds a list of GYinventory orders to list rows, showing each order's logo, name, payment state,
 * applicant type, one nested sub-row per medicine, and a total price split at the decimal point.
 * Rows are recycled through a ViewHodle kept as the view's tag, but the nested medicine views are
 * removed and rebuilt on every bind. Both the pay and delete buttons forward the clicked view,
 * order id and total price to the MyCallback given to the constructor. compareDateTime turns a
 * "yyyy-MM-dd HH:mm:ss" timestamp into a label relative to the current time and writes it into a
 * TextView.
 */
package comm.wonhx.doctor.gyqd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.model.GYinventoryInfo.GYinventory;
import comm.wonhx.doctor.gyqd.model.GYinventoryInfo.GYinventory.GYmedicine;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class GYinventoryAdapter extends BaseAdapter{
	private Context context;
	private List<GYinventory> list;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Created once in the constructor and used to inflate both the row layout and each medicine
	 * sub-row.
	 */
	private LayoutInflater from;
	private MyCallback myCallback;
	/**
	 * The list is stored as passed, so getCount and getView always read the caller's current list
	 * contents.
	 */
	public GYinventoryAdapter(Context context, List<GYinventory> list,MyCallback myCallback) {
		this.context = context;
		this.list = list;
		this.myCallback=myCallback;
		from = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodle viewhodle = null;
		final GYinventory data=list.get(position);
		// Child views are looked up only when a fresh row is inflated; recycled rows get them back
		// from the tag.
		if (convertView == null) {
			viewhodle = new ViewHodle();
			convertView = from.inflate(R.layout.activity_gy_inventory_item, null);
			viewhodle.llayout_drug = (LinearLayout) convertView.findViewById(R.id.llayout_drug);
			viewhodle.img_photo = (CircleImageView) convertView.findViewById(R.id.img_photo);
			viewhodle.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			viewhodle.txt_pay_status = (TextView) convertView.findViewById(R.id.txt_pay_status);
			viewhodle.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
			viewhodle.txt_user_type=(TextView) convertView.findViewById(R.id.txt_user_type);
			viewhodle.txt_totalprice_max=(TextView) convertView.findViewById(R.id.txt_totalprice_max);
			viewhodle.txt_totalprice_min=(TextView) convertView.findViewById(R.id.txt_totalprice_min);
			viewhodle.txt_postage=(TextView) convertView.findViewById(R.id.txt_postage);
			viewhodle.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
			viewhodle.btn_del = (Button) convertView.findViewById(R.id.btn_del);
			convertView.setTag(viewhodle);
		} else {
			viewhodle = (ViewHodle) convertView.getTag();
		}
		// Any exception from building the image URL or loading it is swallowed, so the rest of the
		// row still binds and the avatar keeps whatever it last showed.
		try {
			imageLoader.displayImage(ConfigHttpUrl
					.getAllWebFile(data.getLogoImgPath()), viewhodle.img_photo,
					ImageLoaderUtils.getAvatarOption());
		} catch (Exception e) {
		}
		// 处理药品
		viewhodle.llayout_drug.removeAllViews();
		// The drug container was cleared above because a recycled row still holds the previous
		// order's medicine views; item_num counts the sub-rows added so far.
		int item_num = 0;
		for (GYmedicine item : data.getMedicine()) {
			Log.i("药",item.getName()+position);
			View view = from.inflate(R.layout.activity_gy_inventory_item2,null);
			viewhodle.llayout_drug.addView(view);
			View view_line = view.findViewById(R.id.view_line);
			TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
			TextView txt_volume = (TextView) view.findViewById(R.id.txt_volume);
			TextView txt_pharmacy = (TextView) view.findViewById(R.id.txt_pharmacy);
			TextView txt_price = (TextView) view.findViewById(R.id.txt_price);
			TextView txt_num = (TextView) view.findViewById(R.id.txt_num);
			txt_name.setText(item.getName()+"");
			txt_volume.setText(item.getSpecification()+"");
			txt_pharmacy.setText("药房");
			txt_price.setText("￥" + item.getRetailPrice());
			txt_num.setText("x" + item.getNum());
			// Each sub-row is freshly inflated, so the first keeps the layout's own separator
			// visibility; with three medicines, the separator is switched on for the second and
			// third only.
			if (item_num != 0) {
				view_line.setVisibility(View.VISIBLE);
			}
			item_num++;
		}
		// 名称
		viewhodle.txt_name.setText(data.getName()+"");
		// 是否支付,0未支付,1已支付
		if (data.getIsPay() == 0){
			// Unpaid orders show the pay button only for payType "0"; any payType other than "0"
			// or "1" leaves the button as the recycled row last set it.
			viewhodle.txt_pay_status.setText("未付款");
			if("0".equals(data.getPayType())){
				viewhodle.btn_pay.setVisibility(View.VISIBLE);
			}else if("1".equals(data.getPayType())){
				viewhodle.btn_pay.setVisibility(View.GONE);
			}
		} else if (data.getIsPay() == 1){
			// Paid orders never show the pay button.
			viewhodle.txt_pay_status.setText("已付款");
			viewhodle.btn_pay.setVisibility(View.GONE);
		}
		//申请人类型：0医生，1患者
		if (data.getPayType() != null) {
			// A null or unknown payType leaves the applicant-type text from the recycled row
			// unchanged.
			if (data.getPayType().equals("0")) {
				viewhodle.txt_user_type.setText("医生");
			} else if (data.getPayType().equals("1")) {
				viewhodle.txt_user_type.setText("患者");
			}
		}
		// 数量
		viewhodle.txt_num.setText("共" +data.getMedicine().size()+ "件药品 合计：");
		// 总价
		String totalPrice=data.getTotalPrice();
		// Without a '.', the whole price goes to the larger part; otherwise the dot goes to the
		// smaller part: "12.50" shows "￥12" and ".50".
		int dotIndex = totalPrice.indexOf(".");
		// getTotalPrice must not be null here; with "12" the index becomes 2, giving "￥12" and an
		// empty second part.
		if (dotIndex < 0) dotIndex = totalPrice.length();
		viewhodle.txt_totalprice_max.setText("￥"+totalPrice.substring(0,dotIndex));
		viewhodle.txt_totalprice_min.setText(totalPrice.substring(dotIndex,totalPrice.length()));
		// Postage text ends with a full-width closing parenthesis added here.
		viewhodle.txt_postage.setText("￥"+data.getPostage_price()+"）");
		// Both listeners pass identical arguments, so only v differs between a pay click and a
		// delete click; they are reattached on each bind so they capture the current row's data.
		viewhodle.btn_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myCallback.click(v, data.getOrderId()+"", data.getTotalPrice()+"");
			}
		});
		viewhodle.btn_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myCallback.click(v, data.getOrderId()+"", data.getTotalPrice()+"");
			}
		});
		return convertView;
	}
	
	/**
	 * Receives the clicked button plus the order id and total price as strings.
	 */
	public interface MyCallback{
		public void click(View v, String orderId,String price);
	}

	/**
	 * Holds one row's child views so recycled rows skip findViewById.
	 */
	public class ViewHodle {
		private LinearLayout llayout_drug;
		private CircleImageView img_photo;
		private TextView txt_name;
		private TextView txt_pay_status;
		private TextView txt_num;
		private TextView txt_user_type;
		private TextView txt_totalprice_max;
		private TextView txt_totalprice_min;
		private TextView txt_postage;
		private Button btn_pay;
		private Button btn_del;
	}
	
	/**
	 * Compares year, then month, then week-of-month, then day: same day shows "HH:mm"; one day
	 * earlier in the same or previous week shows "昨天"; an earlier day of the same week shows the
	 * weekday name; otherwise the same year shows "MM-dd" and a different year "yyyy-MM-dd". For
	 * example, today on day 15 and a time on day 14 of the same week shows "昨天". A parse failure
	 * leaves the view unchanged.
	 */
	private void compareDateTime(String time, TextView showTimeView) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d1 = new Date(System.currentTimeMillis());
			Date d2 = df.parse(time);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			String timeyyyy1 = sdf.format(d1);
			String timeyyyy2 = sdf.format(d2);
			sdf = new SimpleDateFormat("MM");
			String timeMM1 = sdf.format(d1);
			String timeMM2 = sdf.format(d2);
			sdf = new SimpleDateFormat("dd");
			String timedd1 = sdf.format(d1);
			String timedd2 = sdf.format(d2);
			// "W" is the week number within the month, so week comparisons are only meaningful
			// after the month check above.
			sdf = new SimpleDateFormat("W");
			String timeW1 = sdf.format(d1);
			String timeW2 = sdf.format(d2);
			sdf = new SimpleDateFormat("HH:mm");
			String timeHH = sdf.format(d2);
			sdf = new SimpleDateFormat("EEEE");
			String timeEEEE = sdf.format(d2);
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			String date = sdf.format(d2);
			sdf = new SimpleDateFormat("MM-dd");
			String date2 = sdf.format(d2);
			if (timeyyyy1.equals(timeyyyy2)) {
				if (timeMM1.equals(timeMM2)) {
					if (timeW1.equals(timeW2)) {
						if(timedd1.equals(timedd2)){
							showTimeView.setText(timeHH);
						}else if((Integer.parseInt(timedd1) - Integer.parseInt(timedd2)) == 1){
							showTimeView.setText("昨天");
						}else{
							showTimeView.setText(timeEEEE);
						}
					} else if ((Integer.parseInt(timeW1)-Integer.parseInt(timeW2)) == 1) {
						if((Integer.parseInt(timedd1) - Integer.parseInt(timedd2)) == 1){
						showTimeView.setText("昨天");
						}else {
							showTimeView.setText(date2);
						}
					} else {
						showTimeView.setText(date2);
					}
				}else {
					showTimeView.setText(date2);
				}
			} else {
				showTimeView.setText(date);
			}
		} catch (Exception e) {
		}
	}
}
