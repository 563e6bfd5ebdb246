/*
 * Draws dashed separators over a GridView's visible cells after the children are drawn. Each
 * cell's row and column are worked out from its adapter position.
 */
package comm.wonhx.doctor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import comm.wonhx.doctor.R;

/**
 * 格子之间画虚线的GridView（值班表）：每格右边（最后一列除外）和下边（最后一行除外）画一条灰色虚线。
 */
public class ImaginaryLineGridView extends GridView {
	private Paint mLinePaint;
	private Path mPath = new Path();

	public ImaginaryLineGridView(Context context) {
		super(context);
		init();
	}

	public ImaginaryLineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImaginaryLineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mLinePaint = new Paint();
		mLinePaint.setColor(getResources().getColor(R.color.clinic_line_graycc));
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(1);
		// 4px线段，4px间隔
		mLinePaint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The children are drawn first so the dashes sit on top of them.
		super.dispatchDraw(canvas);
		int childCount = getChildCount();
		int columns = getNumColumns();
		if (childCount == 0 || columns <= 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		int count = getAdapter().getCount();
		// 最后一行第一格的位置
		int lastRowStart = (count - 1) / columns * columns;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// Child indices count only visible cells, so the first visible position is added to
			// get the adapter position.
			int position = first + i;
			// The first test skips the last column. The second skips the last item, which has no
			// right neighbour even in a partial row.
			if ((position + 1) % columns != 0 && position + 1 < count) {
				// 右边虚线
				mPath.reset();
				mPath.moveTo(child.getRight(), child.getTop());
				mPath.lineTo(child.getRight(), child.getBottom());
				canvas.drawPath(mPath, mLinePaint);
			}
			if (position < lastRowStart) {
				// 下边虚线
				mPath.reset();
				mPath.moveTo(child.getLeft(), child.getBottom());
				mPath.lineTo(child.getRight(), child.getBottom());
				canvas.drawPath(mPath, mLinePaint);
			}
		}
	}
}
