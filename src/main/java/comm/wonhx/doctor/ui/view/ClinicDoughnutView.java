/*
 * Draws a progress ring: a full gray circle, a colored arc sweeping clockwise from the top by a
 * given angle, and a percentage label. Callers push the color, the label value and the angle
 * through setDoughnutData, which rebuilds the paints via init and requests a redraw. onMeasure
 * stores the view size that onDraw uses to place the label.
 */
package comm.wonhx.doctor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import comm.wonhx.doctor.R;

/**
 * 自定义圆环
 */
public class ClinicDoughnutView extends View{
	private Paint mPaintBackCircle;
	private Paint mPaintFrontCircle;
	private Paint mPaintText;
	private int douColor;//圆环前景弧线颜色
	private float mStrokeWith = 5;//圆环粗细
	/**
	 * Computed once from the initial stroke width (5 gives 2.5), so it does not follow later
	 * changes to mStrokeWith; it relies on mStrokeWith being declared above it.
	 */
	private float mHalfStrokeWith = mStrokeWith / 2;
	private int mProgess;
	private float mRadius = 40;//圆环半径
	private RectF mRectF;//圆环矩形,用于定义的圆环的形状和大小界限
	/**
	 * Set independently of mProgess, so 90 draws a quarter ring whatever percentage is shown.
	 */
	private int per; //前景弧线扫过的角度
	private float textSize = 20;
	private float num = 8;//间隔
	private float width;
	private float height;
	
	public ClinicDoughnutView(Context context) {
		super(context);
		init();
	}
	public ClinicDoughnutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ClinicDoughnutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Progress is only the displayed number, and the arc length comes from per alone; init runs
	 * again because it builds the front paint from the current douColor.
	 */
	public void setDoughnutData(int color,int progress,int per) {
		this.douColor = color;
		this.mProgess = progress;
		this.per = per;
		Log.i("====setDoughnutData===", color+":"+progress+":"+per);
		init();
		invalidate();
	}
	
	private void init() {
		mPaintBackCircle = new Paint();
		mPaintBackCircle.setColor(getResources().getColor(R.color.clinic_line_graye1));
		mPaintBackCircle.setAntiAlias(true);
		mPaintBackCircle.setStyle(Paint.Style.STROKE);
		mPaintBackCircle.setStrokeWidth(mStrokeWith-1);
		mPaintFrontCircle = new Paint();
		// douColor is still 0 during the constructors, a fully transparent color, so the arc is
		// invisible until setDoughnutData supplies one.
		mPaintFrontCircle.setColor(douColor);
		mPaintFrontCircle.setAntiAlias(true);
		mPaintFrontCircle.setStyle(Paint.Style.STROKE);
		mPaintFrontCircle.setStrokeWidth(mStrokeWith+1);
		mPaintText = new Paint();
		mPaintText.setColor(getResources().getColor(R.color.clinic_txt_gray58));
		mPaintText.setAntiAlias(true);
		mPaintText.setTextSize(textSize);
		mPaintText.setTextAlign(Paint.Align.CENTER);
		// With the defaults the box spans 10.5 to 90.5 on both axes: half stroke 2.5 plus margin
		// 8, then a diameter of 80, so the ring centers at 50.5 px whatever size the view
		// measures.
		mRectF = new RectF(mHalfStrokeWith+num, mHalfStrokeWith+num, 2 * mRadius + mHalfStrokeWith+num, 2
				* mRadius + mHalfStrokeWith+num);
		Log.i("====init===", douColor+":"+mProgess+":"+per);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		width = measureWidth(widthMeasureSpec);
		height = measureHeight(heightMeasureSpec);
		setMeasuredDimension((int) width, (int) height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.i("====onDraw===", douColor+":"+mProgess+":"+per);
		// Angle 270 is twelve o'clock on the Android canvas, and sweeps run clockwise.
		canvas.drawArc(mRectF, 270, 360, false, mPaintBackCircle);
		canvas.drawArc(mRectF, 270, per, false, mPaintFrontCircle);
		// The label centers on the measured view size, not on mRectF, so it sits inside the ring
		// only when the view is about 101 px square; the textSize offsets shift it right by 2.5
		// and down by 5.
		canvas.drawText(mProgess+"%", width/2+textSize/8, height/2+textSize/4, mPaintText);
	}
	
	/**
	 * The mode is read but not used, so the view always takes the size the parent offers.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		return specSize;
	}
	
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		return specSize;
	}
}
