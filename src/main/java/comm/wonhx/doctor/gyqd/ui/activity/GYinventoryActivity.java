/*
 * Shows a doctor's medicine orders, loaded from the server each time the screen resumes, and lets
 * the user filter them by payment state, open an order's details, pay for it or delete it. Each
 * response is split into three shared lists (every visible order, unpaid, paid), and top_type
 * records which tab is showing so that tab clicks and reloads both bind the matching list.
 * Requests are tagged with a flag (1 for the order list, 2 for a delete), and requestJsonOnSucceed
 * branches on that flag. Deleting goes from the adapter callback to a confirm dialog, then a
 * flag-2 request, then a flag-1 reload if the server confirms.
 */
package comm.wonhx.doctor.gyqd.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.adapter.GYinventoryAdapter;
import comm.wonhx.doctor.gyqd.model.GYinventoryInfo;
import comm.wonhx.doctor.gyqd.ui.popupwindow.GYpaymentPopupWindow;
import comm.wonhx.doctor.ui.activity.base.BaseAc;
import comm.wonhx.doctor.ui.dialog.CommonDialog;
import comm.wonhx.doctor.ui.view.CommonBaseTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 购药清单 - 订单 界面
 */
public class GYinventoryActivity extends BaseAc implements View.OnClickListener,
		AdapterView.OnItemClickListener, GYinventoryAdapter.MyCallback {
	/**
	 * 去开药界面
	 */
	private TextView txt_add;
	/**
	 * 标题栏多对外接口
	 */
	private CommonBaseTitle common_title;
    /**
     * 新开药
     */
	private TextView tv_next;
	/**
	 * 没有数据是的提示
	 */
	private LinearLayout rl_tishi;
    /**
     * list界面
     */
	private ListView listview_order;
	/**
	 * 全部
	 */
	private LinearLayout llayout_all;
	/**
	 * 待付款
	 */
	private LinearLayout llayout_unpaid;
	/**
	 * 已付款
	 */
	private LinearLayout llayout_account_paid;
	/**
	 * UI文件背景
	 */
	private LinearLayout llayout_all2;
	/**
	 * 全部
	 */
	private TextView radio_all;
	/**
	 * 待付款
	 */
	private TextView radio_unpaid;
	/**
	 * 已付款
	 */
	private TextView radio_account_paid;
	/**
	 * 全部
	 */
	private View view_all;
	/**
	 * 待付款
	 */
	private View view_unpaid;
	/**
	 * 已付款
	 */
	private View view_account_paid;
	/**
	 * 接收json数组集合
	 */
	private List<GYinventoryInfo.GYinventory> data = new ArrayList<GYinventoryInfo.GYinventory>();
	/**
	 * 接收json数组集合 - 未付款
	 */
    private List<GYinventoryInfo.GYinventory> unpaid = new ArrayList<GYinventoryInfo.GYinventory>();
    /**
     * 接收json数组集合 - 已付款
     */
    private List<GYinventoryInfo.GYinventory> account_paid = new ArrayList<GYinventoryInfo.GYinventory>();
    /**
     * 订单适配器
     */
    private GYinventoryAdapter adapter;
    /**
     * 删除订单弹出框
     */
    private CommonDialog com_2;
    /**
     * 删除订单时记录订单id
     */
    private String delDialogOrderId;
    /**
     * 判断type_top
     */
    private int top_type;
    private int delPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gy_inventory);
		this.initView();
		this.initData();
		// The "all" tab is selected here, before the first load. onResume runs after onCreate and
		// its response reads top_type, so the first list shown is the full one.
		top_type = 1;
		isShow(top_type);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so orders added or changed in screens started from
		// here appear when the user comes back.
		this.initHttp();
	}

	private void initView() {
        llayout_all2 = (LinearLayout) this.findViewById(R.id.llayout_all2);
        common_title = (CommonBaseTitle) this.findViewById(R.id.common_title);
		common_title.setTitle("购药清单");
        common_title.setRightTitle("开药");
        tv_next = common_title.getTv_next();
        tv_next.setVisibility(View.VISIBLE);
        txt_add = (TextView) this.findViewById(R.id.txt_add);
        rl_tishi = (LinearLayout) this.findViewById(R.id.rl_tishi);
        listview_order = (ListView) this.findViewById(R.id.listview_order);
        llayout_all = (LinearLayout) this.findViewById(R.id.llayout_all);
        llayout_unpaid = (LinearLayout) this.findViewById(R.id.llayout_unpaid);
        llayout_account_paid = (LinearLayout) this.findViewById(R.id.llayout_account_paid);
        radio_all = (TextView) this.findViewById(R.id.radio_all);
        radio_unpaid = (TextView) this.findViewById(R.id.radio_unpaid);
        radio_account_paid = (TextView) this.findViewById(R.id.radio_account_paid);
        view_all = this.findViewById(R.id.view_all);
        view_unpaid = this.findViewById(R.id.view_unpaid);
        view_account_paid = this.findViewById(R.id.view_account_paid);
		txt_add.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        llayout_all.setOnClickListener(this);
        llayout_unpaid.setOnClickListener(this);
        llayout_account_paid.setOnClickListener(this);
        listview_order.setOnItemClickListener(this);
	}
	private void initData() {}
	
	private void initHttp() {
		String url = ConfigHttpUrl.getOrderList(mContext);
		buildProgressData();
		// Flag 1 routes the response to the order-list branch of requestJsonOnSucceed.
		webHttpconnection.getValue(url, 1);
	}
	
	private void sendHttp(String order_id) {
        String url2 = ConfigHttpUrl.delOrderItem(order_id);
        buildProgressData();
        // Flag 2 routes the response to the delete branch, which reloads the list on success.
        webHttpconnection.getValue(url2, 2);
    }

	@Override
	public void onClick(View arg0) {
		// Tab clicks only rebind lists already filled by the last load and send no request. The
		// two "new order" views share one branch.
		switch (arg0.getId()) {
		case R.id.llayout_all:// 全部
            top_type = 1;
            isShow(top_type);
			// A new adapter is built for each tab, and the adapter field always points at the list
			// on screen, which onItemClick relies on to map a position to the right order.
			adapter = new GYinventoryAdapter(this, data, this);
			listview_order.setAdapter(adapter);
			showHint(data.size(), listview_order, rl_tishi);
			break;
        case R.id.llayout_unpaid:// 待付款
            top_type = 2;
            isShow(top_type);
			adapter = new GYinventoryAdapter(this, unpaid, this);
			listview_order.setAdapter(adapter);
			showHint(unpaid.size(), listview_order, rl_tishi);
			break;
        case R.id.llayout_account_paid://已付款
            top_type = 3;
            isShow(top_type);
			adapter = new GYinventoryAdapter(this, account_paid, this);
			listview_order.setAdapter(adapter);
			showHint(account_paid.size(), listview_order, rl_tishi);
			break;
		case R.id.txt_add:
		case R.id.tv_next:
			Intent intent = new Intent(this,GYnewInventoryActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void click(View v, String OrderId,String TotalPrice) {
		switch (v.getId()) {
		case R.id.btn_pay:
			Bundle bundle = new Bundle();
			// The payment popup reads the amount under "txnAmt" and the id under "orderId".
			bundle.putString("txnAmt", TotalPrice);
	        bundle.putString("orderId", OrderId);
	        showPopFormBottomToPay(bundle);
			break;

		case R.id.btn_del:
			// The id is kept in a field because the dialog's confirm listener runs later and has
			// no other way to get it.
			delDialogOrderId = OrderId;
			com_2 = new CommonDialog(mContext);
	        com_2.show();
	        com_2.setUpdateMessage("订单删除之后不能恢复");
	        com_2.setCancel(true, "确认删除订单？");
	        com_2.setBtnOnClick(btnOnClick);
			break;

		default:
			break;
		}
	}
	
	// 确认删除订单
		private View.OnClickListener btnOnClick = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
				// The delete request uses the id stored when the dialog was opened. If several
				// dialogs were opened, the most recent id wins.
				sendHttp(delDialogOrderId);
	        	com_2.dismiss();
			}
	    };

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is a position in the adapter currently shown, so on the unpaid tab position 0 is
		// the first unpaid order, not the first order overall.
		GYinventoryInfo.GYinventory info = (GYinventoryInfo.GYinventory) adapter.getItem(arg2);
		String orderId = info.getOrderId();
		String name = info.getName();
		String phone = info.getPhone();
		String logoImgPath = info.getLogoImgPath();
		String disease = info.getDisease();
		int isPay= info.getIsPay();
		String doctorAdvice = info.getDoctorAdvice();
		String address = info.getAddress();
		String price = info.getPrice();
		String postage = info.getPostage_price();
		String totalPrice = info.getTotalPrice();
		String payType = info.getPayType();
		
		Intent intent = new Intent(this, GYdetailsActivity.class);
		intent.putExtra("payType", payType);
		// The payment state (0 unpaid, 1 paid) is passed under the key "type", not "isPay".
		intent.putExtra("type", isPay);
		intent.putExtra("orderId", orderId);
		intent.putExtra("name", name);
		intent.putExtra("phone", phone);
		intent.putExtra("logoImgPath", logoImgPath);
		intent.putExtra("disease", disease);
		intent.putExtra("doctorAdvice", doctorAdvice);
		intent.putExtra("address", address);
		intent.putExtra("price", price);
		intent.putExtra("postage", postage);
		intent.putExtra("totalPrice", totalPrice);
		startActivity(intent);
	}

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		// The progress indicator is closed first, for either flag, before the response is parsed.
		cancleProgressData();
		if (1 == msgFlag) {// 订单数据
			Log.i("===GYinventoryActivity=购药清单=订单=返回json===========", json + "");
			GYinventoryInfo info = JSON.parseObject(json, GYinventoryInfo.class);
			String code = info != null ? info.getCode() : null;
			// Only code "0" counts as success. Anything else, or a body that parses to null,
			// empties all three lists and shows the empty-state hint.
			if (info != null && "0".equals(code)) {
				List<GYinventoryInfo.GYinventory> data1 = info.getData();
                // The lists are cleared before refilling so repeated resumes do not duplicate
                // orders.
                data.clear();
				unpaid.clear();
                account_paid.clear();
				// Each order with isPay other than 2 goes into data and also into one status list.
				// For example, isPay values 0, 1, 2, 0 give data 3 items, unpaid 2 and
				// account_paid 1.
				for (GYinventoryInfo.GYinventory item : data1) {
					// isPay：0 未付款，1 已付款，2 不显示
					int pay = item.getIsPay();
					if (pay != 2) {
						data.add(item);
						if (0 == pay) {
							unpaid.add(item);
						}
						if (1 == pay) {
							account_paid.add(item);
						}
					}
				}
				if (data != null) {
                    // The adapter is rebuilt for whichever tab is selected, so a reload keeps the
                    // user's tab instead of jumping back to "all".
                    if (top_type ==1) {
                        adapter = new GYinventoryAdapter(GYinventoryActivity.this, data, this);
                        listview_order.setAdapter(adapter);
                        showHint(data.size(), listview_order, rl_tishi);
                    } else if (top_type == 2) {
                        adapter = new GYinventoryAdapter(GYinventoryActivity.this, unpaid, this);
                        listview_order.setAdapter(adapter);
                        showHint(unpaid.size(), listview_order, rl_tishi);
                    } else if (top_type == 3) {
                        adapter = new GYinventoryAdapter(GYinventoryActivity.this, account_paid, this);
                        listview_order.setAdapter(adapter);
                        showHint(account_paid.size(), listview_order, rl_tishi);
                    }
				}
			}else{
				data.clear();
				unpaid.clear();
                account_paid.clear();
                showHint(0, listview_order, rl_tishi);
			}
		}
		if (2 == msgFlag) {// 删除订单
			Log.i("===GYinventoryActivity=取消订单=返回json===========", json + "");
			GYinventoryInfo info = JSON.parseObject(json, GYinventoryInfo.class);
			String msg = info != null ? info.getMsg() : null;
			// Success is detected by matching the exact server message text. A different wording
			// is treated as failure and the list is not reloaded.
			if (info != null && "订单取消成功!".equals(msg)) {
				this.initHttp();
				// When the message is null, msg + "" shows the text "null" in the toast.
				Toast.makeText(mContext,msg+"", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(mContext,msg+"", Toast.LENGTH_LONG).show();
            }

		}
	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		super.requestJsonOnError(msgFlag);
		// On a failed request only the progress indicator is closed. The lists and the view keep
		// their previous contents.
		cancleProgressData();
	}

	public void showPopFormBottomToPay(Bundle b){
		// The popup receives the amount and order id bundle and is anchored to the bottom of the
		// root layout llayout_all2.
		GYpaymentPopupWindow paymentPop = new GYpaymentPopupWindow(mContext, b, 0);
		paymentPop.showAtLocation(llayout_all2, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * The selected tab is disabled so clicking it again does nothing, and its label and indicator
	 * are drawn blue while the other two stay black and white. Values other than 1 to 3 leave the
	 * tabs unchanged.
	 */
	private void isShow(int type) {
        if (type == 1) {
            llayout_all.setEnabled(false);
            llayout_unpaid.setEnabled(true);
            llayout_account_paid.setEnabled(true);
            radio_all.setTextColor(getResources().getColor(R.color.gy_txt_blue));
            radio_unpaid.setTextColor(getResources().getColor(R.color.gy_txt_black));
            radio_account_paid.setTextColor(getResources().getColor(R.color.gy_txt_black));
            view_all.setBackgroundResource(R.color.gy_back_blue);
            view_unpaid.setBackgroundResource(R.color.gy_back_white);
            view_account_paid.setBackgroundResource(R.color.white);
        } else if (type == 2) {
            llayout_all.setEnabled(true);
            llayout_unpaid.setEnabled(false);
            llayout_account_paid.setEnabled(true);
            radio_all.setTextColor(getResources().getColor(R.color.gy_txt_black));
            radio_unpaid.setTextColor(getResources().getColor(R.color.gy_txt_blue));
            radio_account_paid.setTextColor(getResources().getColor(R.color.gy_txt_black));
            view_all.setBackgroundResource(R.color.gy_back_white);
            view_unpaid.setBackgroundResource(R.color.gy_back_blue);
            view_account_paid.setBackgroundResource(R.color.gy_back_white);
        } else if (type == 3) {
            llayout_all.setEnabled(true);
            llayout_unpaid.setEnabled(true);
            llayout_account_paid.setEnabled(false);
            radio_all.setTextColor(getResources().getColor(R.color.gy_txt_black));
            radio_unpaid.setTextColor(getResources().getColor(R.color.gy_txt_black));
            radio_account_paid.setTextColor(getResources().getColor(R.color.gy_txt_blue));
            view_all.setBackgroundResource(R.color.gy_back_white);
            view_unpaid.setBackgroundResource(R.color.gy_back_white);
            view_account_paid.setBackgroundResource(R.color.gy_back_blue);
        }
    }
}
