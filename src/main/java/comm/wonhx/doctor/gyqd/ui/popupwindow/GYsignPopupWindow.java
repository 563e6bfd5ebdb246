package comm.wonhx.doctor.gyqd.ui.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import comm.wonhx.doctor.R;

/**
 * 医师签字图：从本地选择 | 拍照 | 取消
 * 
 * The two choices call the caller's listener, which tells them apart by view id (txt_select,
 * txt_take); cancel only closes the window.
 */
public class GYsignPopupWindow extends PopupWindow {
	private View view;

	private TextView txt_select, txt_take, txt_cancel;

	private View.OnClickListener itemsOnClick;

	/**
	 * itemsOnClick must be stored before initView runs, because initView attaches it to both
	 * choices.
	 */
	public GYsignPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		this.itemsOnClick = itemsOnClick;
		view = LayoutInflater.from(context).inflate(R.layout.popup_gy_sign, null);
		initView();
		setPopupWindow();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		txt_select = (TextView) view.findViewById(R.id.txt_select);
		txt_take = (TextView) view.findViewById(R.id.txt_take);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_select.setOnClickListener(itemsOnClick);
		txt_take.setOnClickListener(itemsOnClick);
		txt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 设置 popupWindow的属性
	 */
	private void setPopupWindow() {
		this.setOutsideTouchable(true);
		// A finger lift above the top of rlayout_all closes the window. Every touch on the content
		// view is consumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// 半透明黑色背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// 弹出动画
		this.setAnimationStyle(R.style.gy_popup_anim);
	}
}
