/*
 * Bottom popup for choosing male or female, seeded from and written back to a caller's TextView.
 * The constructor reads that view's current text, and the popup marks the matching option with a
 * check image. Tapping a row only changes isMan and swaps the images, while the submit button
 * writes the label back and dismisses. It dims the host screen after 200 ms and restores it on
 * dismiss, so the context must be an Activity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import comm.wonhx.doctor.R;

/**
 * 选择性别
 * 
 */
public class SexPopupWindow extends PopupWindow implements View.OnClickListener {
	private View view;

	private TextView img_close, textView;
	private ImageView img_man, img_woman;

	private TextView txt_submit;

	private LinearLayout llayout_man, llayout_woman;

	/**
	 * Defaults to male, so text other than "男" or "女" opens with the male option checked.
	 */
	private boolean isMan = true;

	private Context mContext;

	public SexPopupWindow(Context context, TextView textView) {
		mContext = context;
		this.textView = textView;
		view = LayoutInflater.from(context).inflate(
				R.layout.popup_sex, null);
		initView();
		setPopupWindow();
		// Read after initView, because showHint needs the two images already looked up.
		String man = textView.getText().toString();
		if (man.equals("男")) {
			isMan = true;
		} else if (man.equals("女")) {
			isMan = false;
		}
		if (isMan) {
			showHint(1, img_man, img_woman);
		} else {
			showHint(0, img_man, img_woman);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		img_close = (TextView) view.findViewById(R.id.img_close);
		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		img_man = (ImageView) view.findViewById(R.id.img_man);
		img_woman = (ImageView) view.findViewById(R.id.img_woman);
		llayout_man = (LinearLayout) view.findViewById(R.id.llayout_man);
		llayout_woman = (LinearLayout) view.findViewById(R.id.llayout_woman);
		txt_submit = (TextView) view.findViewById(R.id.txt_submit);
		llayout_man.setOnClickListener(this);
		llayout_woman.setOnClickListener(this);
		txt_submit.setOnClickListener(this);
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
				// Any release above the top of rlayout_all closes the popup: with a top of 250, y
				// = 90 dismisses and y = 300 does not.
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
				// Casts the stored context, so a non-Activity context fails here when the delayed
				// dim runs.
				backgroundAlpha((Activity) mContext, 0.5f);
			}
		};
		dimHandler.postDelayed(dimRunnable, 200);

		// 监听关闭事件，设置背景为透明
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				dimHandler.removeCallbacks(dimRunnable);
				// Cancels the dim if it is still pending and brings the window back to full
				// opacity.
				backgroundAlpha((Activity) mContext, 1f);
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		context.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only this button writes the caller's TextView; closing by the close text or by the
		// backdrop leaves it unchanged.
		case R.id.txt_submit:
			if (isMan) {
				textView.setText("男");
			} else {
				textView.setText("女");
			}
			dismiss();
			break;
		// Row taps update isMan and the check images but keep the popup open.
		case R.id.llayout_man:
			isMan = true;
			if (isMan) {
				showHint(1, img_man, img_woman);
			} else {
				showHint(0, img_man, img_woman);
			}
			break;
		case R.id.llayout_woman:
			isMan = false;
			if (isMan) {
				showHint(1, img_man, img_woman);
			} else {
				showHint(0, img_man, img_woman);
			}
			break;
		}
	}

	/**
	 * 2个view的显示冲突，显示firstView，隐藏secondView view不为空再调用
	 * 
	 * @param show
	 *            显示1 隐藏0
	 */
	protected void showHint(int show, View firstView, View secondView) {
		// Any positive show value shows the first view and hides the second; zero or less does the
		// opposite, so showHint(0, img_man, img_woman) hides the male check and shows the female
		// one.
		if (show > 0) {
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.GONE);
		} else {
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.VISIBLE);
		}
	}
}
