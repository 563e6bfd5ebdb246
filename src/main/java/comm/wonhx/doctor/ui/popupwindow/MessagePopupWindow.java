/*
 * Small menu popup with read and delete entries; their clicks go straight to the listener the
 * caller supplies, and this class does not dismiss on them. It sizes itself to its content, and a
 * release above the rlayout_all block closes it.
 */
package comm.wonhx.doctor.ui.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import comm.wonhx.doctor.R;

public class MessagePopupWindow extends PopupWindow {
	private View view;

	private TextView txt_read, txt_del;

	/**
	 * Must be assigned before initView runs, because initView attaches it to both entries.
	 */
	private View.OnClickListener itemsOnClick;

	private Context mContext;

	public MessagePopupWindow(Context context, View.OnClickListener itemsOnClick) {
		mContext = context;
		this.itemsOnClick = itemsOnClick;
		view = LayoutInflater.from(context).inflate(
				R.layout.popup_message_bg, null);
		initView();
		initData();
		initHttp();
		setPopupWindow();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		txt_read = (TextView) view.findViewById(R.id.txt_read);
		txt_del = (TextView) view.findViewById(R.id.txt_del);
		txt_read.setOnClickListener(itemsOnClick);
		txt_del.setOnClickListener(itemsOnClick);
	}

	private void initData() {

	}

	private void initHttp() {
	}

	/**
	 * 设置 popupWindow的属性
	 */
	private void setPopupWindow() {
		// 设置外部是否可以触摸
		this.setOutsideTouchable(true);
		// 监听菜单的触摸事件
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top edge of rlayout_all dismisses, e.g. y = 40 with a top of
				// 100; returning true consumes every touch on the root view.
				int height = view.findViewById(R.id.rlayout_all).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		// 设置布局
		this.setContentView(view);
		// 设置菜单的宽度
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置菜单的高度
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置菜单可以获得焦点
		this.setFocusable(true);
	}
}
