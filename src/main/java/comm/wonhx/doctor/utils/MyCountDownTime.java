package comm.wonhx.doctor.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the "get code" text of the register and forgotten-password screens: while it
 * runs the text shows the seconds left and does not take taps; at the end it shows finishText
 * and takes taps again.
 */
public class MyCountDownTime extends CountDownTimer {

	private TextView textView;
	private String finishText;

	public MyCountDownTime(long millisInFuture, long countDownInterval, TextView textView,
			String finishText) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.finishText = finishText;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setEnabled(false);
		textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		textView.setText(finishText);
		textView.setEnabled(true);
	}
}
