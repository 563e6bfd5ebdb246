/*
 * Shows one image through mMatrix, and mScale tracks the zoom relative to the fitted size.
 * fitImage sets the fitted base when the size changes or when a double tap zooms out. Pinch,
 * double tap and drag post their changes onto that matrix and then pass through applyMatrix, which
 * re-centres the image or pins its edges.
 */
package comm.wonhx.doctor.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 看大图用的可缩放图片：图片先整张放进视图居中显示；两指捏合缩放，双击在原大小和两倍之间切换，
 * 放大后单指拖动。没有放大时单指的手势交给外面的Gallery，照常左右翻图。
 */
public class ZoomImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	/** 图片的宽高（像素） */
	private int imageWidth;
	private int imageHeight;

	private final Matrix mMatrix = new Matrix();
	private final RectF mRect = new RectF();
	/** 相对整张放下时的倍数，1为整张放下 */
	private float mScale = 1f;
	/** 这次手势是否交给外面的Gallery */
	private boolean mToParent;

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public ZoomImageView(Context context, int imageWidth, int imageHeight) {
		super(context);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		// The MATRIX scale type is needed for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float newScale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
				// The factor is worked out again after clamping so the matrix and mScale stay in
				// step. Example: mScale 3.5 and a pinch of 1.5 give 5.25, which is clamped to 4,
				// so the matrix is scaled by 4/3.5, about 1.14.
				factor = newScale / mScale;
				mScale = newScale;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mScale > 1f) {
					fitImage();
				} else {
					mScale = DOUBLE_TAP_SCALE;
					mMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mScale > 1f) {
					// Scroll distances are the previous position minus the current one, so they
					// are negated to move the image with the finger.
					mMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Before layout the size is zero and fitImage only resets the matrix; here the real size
		// is known.
		fitImage();
	}

	/**
	 * 图片按比例整张放进视图并居中，倍数回到1。
	 */
	private void fitImage() {
		mScale = 1f;
		mMatrix.reset();
		if (imageWidth > 0 && imageHeight > 0 && getWidth() > 0 && getHeight() > 0) {
			// Example: a 540x540 image in a 1080x1920 view gives base min(2, 3.56) = 2. It is
			// drawn at 1080x1080 and moved down by 420.
			float base = Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
			mMatrix.setScale(base, base);
			mMatrix.postTranslate((getWidth() - imageWidth * base) / 2f, (getHeight() - imageHeight * base) / 2f);
		}
		setImageMatrix(mMatrix);
	}

	/**
	 * 限制位置后应用：图片比视图窄（矮）时居中，宽（高）时不露出边外的空白。
	 */
	private void applyMatrix() {
		mRect.set(0, 0, imageWidth, imageHeight);
		mMatrix.mapRect(mRect);
		float dx = 0, dy = 0;
		if (mRect.width() <= getWidth()) {
			dx = (getWidth() - mRect.width()) / 2f - mRect.left;
		} else if (mRect.left > 0) {
			dx = -mRect.left;
		} else if (mRect.right < getWidth()) {
			dx = getWidth() - mRect.right;
		}
		if (mRect.height() <= getHeight()) {
			dy = (getHeight() - mRect.height()) / 2f - mRect.top;
		} else if (mRect.top > 0) {
			dy = -mRect.top;
		} else if (mRect.bottom < getHeight()) {
			dy = getHeight() - mRect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// A gesture that starts while the image is not zoomed in is shared with the parent for
			// its whole length.
			mToParent = mScale <= 1f;
		} else if (action == MotionEvent.ACTION_POINTER_DOWN && mToParent) {
			// 第二个手指按下开始缩放，Gallery的这次手势取消
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			toParent(cancel);
			cancel.recycle();
			mToParent = false;
		}
		if (mToParent) {
			toParent(event);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always returning true keeps the rest of the gesture coming to this view, so the
		// detectors see the moves and the second finger.
		return true;
	}

	/**
	 * 把事件换到外面视图的坐标后交给它。
	 */
	private void toParent(MotionEvent event) {
		if (getParent() instanceof View) {
			MotionEvent e = MotionEvent.obtain(event);
			// The copy is shifted by this view's position in its parent, and the original event
			// stays unchanged for the detectors.
			e.offsetLocation(getLeft(), getTop());
			((View) getParent()).onTouchEvent(e);
			e.recycle();
		}
	}
}
