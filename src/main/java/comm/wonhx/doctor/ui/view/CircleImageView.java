/*
 * Draws the drawable as a circle-cropped disc with an optional stroked ring around it. onDraw
 * turns any drawable into a bitmap through getBitmap and scales it on a BitmapShader so it covers
 * the inner circle. It then strokes the border. Border width and color come from XML only in the
 * three-argument constructor, so the one-argument constructor always uses the defaults.
 */
package comm.wonhx.doctor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import comm.wonhx.doctor.R;

/**
 * 圆形头像：图片裁成圆形（居中铺满），外面画一圈边框。
 * 边框宽度和颜色来自布局属性 border_width、border_color，默认无边框。
 */
public class CircleImageView extends ImageView {

	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	private int mBorderWidth = DEFAULT_BORDER_WIDTH;
	private int mBorderColor = DEFAULT_BORDER_COLOR;

	private final Paint mBitmapPaint = new Paint();
	private final Paint mBorderPaint = new Paint();
	private final Matrix mShaderMatrix = new Matrix();

	/** 非位图图片（颜色、过渡图等）每次都重画到这张位图上 */
	private Bitmap mDrawBitmap;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
		// The TypedArray has to be recycled once its values are read. init then sets the paint
		// flags, which the one-argument constructor also needs.
		a.recycle();
		init();
	}

	private void init() {
		mBitmapPaint.setAntiAlias(true);
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn while the view has no room inside its padding, for example before
		// layout.
		if (width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = getBitmap(drawable, width, height);
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = Math.min(width, height) / 2f;

		if (bitmap != null) {
			// 图片按短边缩放到圆的直径，居中裁剪
			float imageRadius = radius - mBorderWidth;
			// Taking the larger factor makes the image cover the circle. Example: a 100x80 view
			// with no padding and border 4 gives radius 40 and imageRadius 36. A 200x100 bitmap
			// then gets max(0.36, 0.72) = 0.72 and becomes 144x72. It is moved by (-22, 4), so its
			// height exactly fills the 72px circle and the sides are cropped.
			float scale = Math.max(2 * imageRadius / bitmap.getWidth(), 2 * imageRadius / bitmap.getHeight());
			mShaderMatrix.setScale(scale, scale);
			mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(mShaderMatrix);
			mBitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, imageRadius, mBitmapPaint);
		}
		if (mBorderWidth > 0) {
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so radius minus half the width puts the ring
			// between imageRadius and radius, just outside the image.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	/**
	 * 位图图片直接取位图；其他图片（颜色、过渡动画中的图等）按当前状态画到一张位图上，
	 * 所以过渡动画每一帧都跟着变。
	 */
	private Bitmap getBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report zero or less, so the content size is used
		// instead.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		// The offscreen bitmap is reused across draws and is made again only when the needed size
		// changes.
		if (mDrawBitmap == null || mDrawBitmap.getWidth() != w || mDrawBitmap.getHeight() != h) {
			mDrawBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		// Clearing first keeps the previous frame from showing through the transparent parts of
		// the drawable.
		mDrawBitmap.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(mDrawBitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return mDrawBitmap;
	}
}
