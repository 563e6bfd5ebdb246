/*
 * Builds an hour and minute picker entirely in code. init creates both wheels, starts them at the
 * current clock time, wires one shared change listener and lays them out on either side of a
 * colon. On any change the listener reads both wheels, so the callback always receives a full
 * time.
 */
package comm.wonhx.doctor.hj.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import comm.wonhx.doctor.ui.view.wheelview.OnWheelChangedListener;
import comm.wonhx.doctor.ui.view.wheelview.WheelAdapter;
import comm.wonhx.doctor.ui.view.wheelview.WheelView;

import java.util.Calendar;

/**
 * 时间选择器：小时（0-23）和分钟（0-59）两个循环滚轮，中间一个冒号。
 * 开始时停在当前时间；任一滚轮换项时把小时和分钟交给 OnChangeListener。
 */
public class HJmyTimePicker extends LinearLayout {
	private WheelView wv_hour;
	private WheelView wv_minute;
	private OnChangeListener onChangeListener;

	/**
	 * 时间改变时回调
	 */
	public interface OnChangeListener {
		void onChange(int hour, int minute);
	}

	public HJmyTimePicker(Context context) {
		super(context);
		init(context);
	}

	public HJmyTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		Calendar now = Calendar.getInstance();

		wv_hour = new WheelView(context);
		wv_hour.setAdapter(new NumberAdapter(24));
		wv_hour.setCyclic(true);
		// Set before the change listener is attached, so the starting time is never reported
		// through onChange.
		wv_hour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));

		wv_minute = new WheelView(context);
		wv_minute.setAdapter(new NumberAdapter(60));
		wv_minute.setCyclic(true);
		wv_minute.setCurrentItem(now.get(Calendar.MINUTE));

		OnWheelChangedListener changedListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The listener may be set after init, or never, so a missing one is skipped.
				if (onChangeListener != null) {
					// Reads both wheels rather than newValue, so turning the minutes still reports
					// the current hour.
					onChangeListener.onChange(wv_hour.getCurrentItem(), wv_minute.getCurrentItem());
				}
			}
		};
		wv_hour.addChangingListener(changedListener);
		wv_minute.addChangingListener(changedListener);

		TextView colon = new TextView(context);
		colon.setText(":");
		colon.setTextSize(18);
		colon.setGravity(Gravity.CENTER);

		// Zero width with weight 1 on each wheel splits the spare width evenly between them; the
		// colon keeps only its text width.
		addView(wv_hour, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(colon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(wv_minute, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	/**
	 * 0 到 count-1 的两位数，如 "09"
	 */
	private static class NumberAdapter implements WheelAdapter {
		private int count;

		NumberAdapter(int count) {
			this.count = count;
		}

		@Override
		public int getItemsCount() {
			return count;
		}

		@Override
		public String getItem(int index) {
			// Pads single digits: 7 gives "07", while 23 gives "23".
			return index < 10 ? "0" + index : index + "";
		}

		@Override
		public int getMaximumLength() {
			// The longest label is two characters, such as "23" or "59".
			return 2;
		}
	}
}
