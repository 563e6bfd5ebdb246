/*
 * Draws the adapter's items as centred text lines, the current item in the middle, shifted by
 * scrollingOffset. Drags and flings feed doScroll, which moves the offset and changes currentItem
 * each time it passes a whole item height; a fling's motion comes from the Scroller through
 * computeScroll. When motion stops, justify runs a short Scroller motion that brings the offset
 * back to 0, after which computeScroll calls finishScrolling.
 */
package comm.wonhx.doctor.ui.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import comm.wonhx.doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖着显示5项，中间一项是当前项（画在 wheel_val 的选中条上，背景 wheel_bg）。
 * 上下拖动或甩动换项，松手后停到最近的一项上；可设为循环滚动。
 * 当前项变化时通知 OnWheelChangedListener。
 */
public class WheelView extends View {
	/** 可见的项数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 文字大小（sp） */
	private static final int TEXT_SIZE = 18;
	/** 每项文字上下的空白（dp） */
	private static final int ITEM_PADDING = 10;
	/** 当前项和其他项的文字颜色 */
	private static final int VALUE_TEXT_COLOR = 0xFF333333;
	private static final int ITEMS_TEXT_COLOR = 0xFF999999;
	/** 停到最近一项的动画时长（毫秒） */
	private static final int JUSTIFY_DURATION = 300;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;

	private Paint itemsPaint;
	private Paint valuePaint;
	private Drawable centerDrawable;
	private int itemHeight;
	private int padding;

	/** 当前项偏离中心的距离，向下为正 */
	private int scrollingOffset;
	private boolean isScrolling;
	/**
	 * Tells computeScroll whether the running Scroller motion is the snap, which ends scrolling,
	 * or a fling, which is followed by a snap.
	 */
	private boolean justifying;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Last Scroller y seen; fling and justify both start the Scroller at 0 and reset this, so
	 * differences give per-frame movement.
	 */
	private int lastScrollY;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
				getResources().getDisplayMetrics());
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_PADDING,
				getResources().getDisplayMetrics());
		itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextSize(textSize);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new Paint(itemsPaint);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		// E.g. 18 sp at density 2 and font scale 1 is 36 px, plus 2 × 20 px padding gives 76.
		itemHeight = (int) textSize + 2 * padding;

		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);

		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (isScrolling) {
					// A press stops a fling or snap where it is; the release then snaps again.
					scroller.forceFinished(true);
					justifying = false;
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is previous minus current y, so its negation is the downward movement
				// doScroll expects.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// The wide limits leave the fling practically unbounded; doScroll keeps a
				// non-cyclic wheel from moving past its ends.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				justifying = false;
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		setCurrentItem(currentItem);
		requestLayout();
		invalidate();
	}

	/**
	 * 循环滚动时最后一项之后接着第一项
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设为当前项；循环时下标按项数取模，否则限在第一项和最后一项之间
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			// -1 with 7 items becomes 6.
			index = (index % count + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		scrollingOffset = 0;
		// Listeners are told only of a real change, after currentItem already holds the new value.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = widthSize;
		if (widthMode != MeasureSpec.EXACTLY) {
			int length = adapter == null ? 0 : adapter.getMaximumLength();
			width = (int) (valuePaint.measureText("0") * Math.max(length, 1)) + 4 * padding;
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		int height = heightSize;
		if (heightMode != MeasureSpec.EXACTLY) {
			height = itemHeight * VISIBLE_ITEMS;
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int center = getHeight() / 2;
		centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
		centerDrawable.draw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float x = getWidth() / 2f;
		// 文字基线相对项中心的偏移
		float baseline = -(valuePaint.ascent() + valuePaint.descent()) / 2;
		// Three items each side of centre, one more than fits, so an item scrolling in is drawn
		// before it is fully visible.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = center + i * itemHeight + scrollingOffset;
			// 离中心不到半项的那一项用当前项的颜色
			Paint paint = Math.abs(y - center) < itemHeight / 2f ? valuePaint : itemsPaint;
			canvas.drawText(text, x, y + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			// Touches are consumed but do nothing, so doScroll never runs without an adapter.
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// 在滚动的列表里，上下拖滚轮时外面不抢
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// A release that did not fling snaps to the nearest item; after a fling, computeScroll
		// snaps once the Scroller stops.
		if (!gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (!scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		// Scroller positions count from 0, so only the change since the last frame moves the
		// wheel.
		int delta = y - lastScrollY;
		lastScrollY = y;
		if (delta != 0) {
			doScroll(delta);
		}
		if (scroller.isFinished()) {
			if (justifying) {
				justifying = false;
				finishScrolling();
			} else {
				justify();
			}
		} else {
			postInvalidateOnAnimation();
		}
	}

	/**
	 * 内容上下移动 delta 像素（向下为正），移过一项就换当前项；不循环时到头为止。
	 */
	private void doScroll(int delta) {
		int count = adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Division truncates toward zero, so steps counts whole items passed: offset 160 with 76
		// px items is 2 items, leaving 8.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			// Non-cyclic: stop at the first item, taking only as many steps as there are items
			// above it.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		// setCurrentItem zeroes the offset, so it is saved first and the passed items are taken
		// off after.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - steps * itemHeight;
		// Over-drag past either end of a non-cyclic wheel is dropped.
		if (!cyclic && (currentItem == 0 && scrollingOffset > 0
				|| currentItem == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/**
	 * 停到最近的一项上
	 */
	private void justify() {
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		int distance;
		// Past half an item the snap carries on to the next item, otherwise it goes back: offset
		// 50 with 76 px items moves 26 more, offset 20 moves -20.
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			distance = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
		} else {
			distance = -scrollingOffset;
		}
		lastScrollY = 0;
		justifying = true;
		scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
		invalidate();
	}

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
		}
	}

	private void finishScrolling() {
		if (isScrolling) {
			isScrolling = false;
		}
		invalidate();
	}
}
