/*
 * Share sheet that slides in with an animation over a translucent background and dims the host
 * screen shortly after it is created. A release above the rlayout_all block, or a tap on the
 * cancel button, dismisses it, and dismissal restores full opacity. Because the dimming casts the
 * stored context to Activity, the context passed in must be an Activity.
 */
package comm.wonhx.doctor.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import comm.wonhx.doctor.R;

/**
 * 义诊分享
 * 
 */
public class ClinicSharePopupWindow extends PopupWindow implements View.OnClickListener {
	private View view;

	private Button btn_cancel;
	private LinearLayout llayout_microblog, llayout_space, llayout_weixin, llayout_friends;

	private Context mContext;

	public ClinicSharePopupWindow(Context context) {
		mContext = context;
		// Inflated without a parent, so the popup's own setWidth and setHeight decide its size.
		view = LayoutInflater.from(context).inflate(R.layout.popup_clinic_share, null);
		initView();
		setPopupWindow();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		llayout_microblog = (LinearLayout) view.findViewById(R.id.llayout_microblog);
		llayout_space = (LinearLayout) view.findViewById(R.id.llayout_space);
		llayout_weixin = (LinearLayout) view.findViewById(R.id.llayout_weixin);
		llayout_friends = (LinearLayout) view.findViewById(R.id.llayout_friends);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		llayout_microblog.setOnClickListener(this);
		llayout_space.setOnClickListener(this);
		llayout_weixin.setOnClickListener(this);
		llayout_friends.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_microblog:

			break;
		case R.id.llayout_space:

			break;
		case R.id.llayout_weixin:

			break;
		case R.id.llayout_friends:

			break;
		}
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
				// Anything above the top edge of rlayout_all counts as backdrop: if that top is
				// 300 px, a release at y = 120 dismisses, while one at y = 400 does not.
				int height = view.findViewById(R.id.rlayout_all).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including the ones that do
				// not dismiss.
				return true;
			}
		});
		// 设置布局
		this.setContentView(view);
		// 设置菜单的宽度
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置菜单的高度
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置菜单可以获得焦点
		this.setFocusable(true);
		// 设置菜单显示的背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		// 设置显示、消失动画
		setAnimationStyle(R.style.gy_popup_anim);

		// 设置背景为半透明
		final Handler dimHandler = new Handler();
		final Runnable dimRunnable = new Runnable() {
			@Override
			public void run() {
				// After 200 ms the activity window drops to half opacity. The dismiss listener
				// below cancels this if it is still pending and sets it back to 1f.
				backgroundAlpha((Activity) mContext, 0.5f);
			}
		};
		dimHandler.postDelayed(dimRunnable, 200);

		// 监听关闭事件，设置背景为透明
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				dimHandler.removeCallbacks(dimRunnable);
				backgroundAlpha((Activity) mContext, 1f);
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		// Reads the window attributes, changes the alpha and writes them back with setAttributes,
		// because editing the copy alone does not update the window; passing 1f restores full
		// opacity.
		LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		context.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

}
