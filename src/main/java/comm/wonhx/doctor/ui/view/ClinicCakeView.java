/*
 * Draws a pie chart from a list of ClinicBaseMessage entries. Each slice's angle is its percent
 * divided by the sum of all percents. onDraw makes two passes over the list with the same running
 * angle: first the filled slices with white dividers, then each slice's label and rounded share.
 * Because the labels come second, no later slice covers them.
 */
package comm.wonhx.doctor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import comm.wonhx.doctor.model.ClinicBaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义饼图：每个ClinicBaseMessage是一块，大小按它的percent占全部percent之和的比例，
 * 颜色为它的color；块里写它的content和所占的百分比。
 */
public class ClinicCakeView extends View {
	private Paint mPaintCake;
	private Paint mPaintStroke;
	private Paint mPaintText;
	/**
	 * setCakeData keeps the caller's list by reference, so later edits to that list show on the
	 * next redraw.
	 */
	private List<ClinicBaseMessage> mList = new ArrayList<ClinicBaseMessage>();
	private float mStrokeWith = 1;//块之间白线的粗细
	private float mStartAngle = 0;//第一块的起始角度，0为三点钟方向，顺时针
	private int textColor = Color.WHITE;
	/**
	 * Sets the paint's text size once in init, and is also the vertical gap between a label and
	 * its percentage line.
	 */
	private float textSize = 24;
	private RectF mRectF = new RectF();//饼的矩形
	private float width;
	private float height;

	public ClinicCakeView(Context context) {
		super(context);
		init();
	}

	public ClinicCakeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClinicCakeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaintCake = new Paint();
		mPaintCake.setAntiAlias(true);
		mPaintCake.setStyle(Paint.Style.FILL);
		mPaintStroke = new Paint();
		mPaintStroke.setAntiAlias(true);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(Color.WHITE);
		mPaintStroke.setStrokeWidth(mStrokeWith);
		mPaintText = new Paint();
		mPaintText.setAntiAlias(true);
		mPaintText.setColor(textColor);
		mPaintText.setTextSize(textSize);
		mPaintText.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 块之间分隔线的粗细（像素）
	 */
	public void setCakeStrokeWidth(int width) {
		mStrokeWith = width;
		mPaintStroke.setStrokeWidth(width);
		invalidate();
	}

	/**
	 * 第一块的起始角度，0为三点钟方向，顺时针
	 */
	public void setStartAngle(int angle) {
		mStartAngle = angle;
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		mPaintText.setColor(color);
		invalidate();
	}

	/**
	 * 设置各块的数据并重画
	 */
	public void setCakeData(List<ClinicBaseMessage> list) {
		mList = list;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both spec sizes are taken as they come, whatever the mode. onDraw reads these floats,
		// not getWidth and getHeight.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension((int) width, (int) height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float total = 0;
		for (ClinicBaseMessage mes : mList) {
			total += mes.percent;
		}
		// An empty list or all-zero percents leave nothing to divide by, so nothing is drawn.
		if (total <= 0) {
			return;
		}
		// 饼在视图中居中，直径为短边减去分隔线
		float radius = Math.min(width, height) / 2 - mStrokeWith;
		float cx = width / 2;
		float cy = height / 2;
		mRectF.set(cx - radius, cy - radius, cx + radius, cy + radius);

		float start = mStartAngle;
		for (ClinicBaseMessage mes : mList) {
			// Example: percents 30 and 10 give a total of 40, sweeps of 270 and 90 degrees, and
			// shares of 75% and 25% in the label pass.
			float sweep = 360 * mes.percent / total;
			mPaintCake.setColor(mes.color);
			canvas.drawArc(mRectF, start, sweep, true, mPaintCake);
			// A single slice is a full disc, so the white outline is drawn only when there is more
			// than one slice.
			if (mList.size() > 1) {
				canvas.drawArc(mRectF, start, sweep, true, mPaintStroke);
			}
			start += sweep;
		}

		// 文字写在每块角平分线上、半径的一半多一点处
		start = mStartAngle;
		for (ClinicBaseMessage mes : mList) {
			float sweep = 360 * mes.percent / total;
			double middle = Math.toRadians(start + sweep / 2);
			// A lone slice has its label in the centre; otherwise the label sits at 0.6 of the
			// radius.
			float r = mList.size() > 1 ? radius * 0.6f : 0;
			float x = cx + (float) (r * Math.cos(middle));
			float y = cy + (float) (r * Math.sin(middle));
			int share = Math.round(100 * mes.percent / total);
			canvas.drawText(mes.content, x, y, mPaintText);
			canvas.drawText(share + "%", x, y + textSize, mPaintText);
			start += sweep;
		}
	}
}
