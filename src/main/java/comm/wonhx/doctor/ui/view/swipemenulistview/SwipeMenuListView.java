/*
 * Wraps each adapter row in a SwipeRow that keeps the menu buttons just past the row's right edge
 * and reveals them by scrolling the row left. setAdapter installs SwipeAdapter, which builds a row
 * and asks the creator for its menu only when no row can be reused. Every touch event passes
 * through swipe first, which decides between a vertical list scroll and a horizontal swipe and
 * records the open row in mOpenRow.
 */
package comm.wonhx.doctor.ui.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 行可以左滑出菜单的ListView。每行的菜单由 setMenuCreator 给的 SwipeMenuCreator 造出，
 * 向左滑过菜单宽度的一半松手就停在打开处，否则收回；按下另一行时打开的那行收回。
 * 点菜单按钮时调用 OnMenuItemClickListener，传入行的位置、菜单和按钮的序号（从0起），
 * 监听器返回 false 时菜单收回。适配器是 BaseSwipListAdapter 时，由它决定哪些行能滑。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/** 手指按下的那一行 */
	private SwipeRow mTouchRow;
	/** 菜单打开着的那一行 */
	private SwipeRow mOpenRow;
	/** 按下时那一行已滑出的距离 */
	private int mStartScroll;
	/**
	 * Set once this gesture is taken as a horizontal swipe; then each MOVE scrolls the row and UP
	 * or CANCEL settles it.
	 */
	private boolean mSwiping;
	/** 这次手势已是上下滚动，不再左右滑 */
	private boolean mVertical;

	public SwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// getAdapter therefore returns the wrapper; getWrappedAdapter gives back the adapter
		// passed in.
		super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting once a swipe starts takes the gesture from the row's child views, so a drag
		// that begins on a view inside the row still swipes.
		if (swipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swipe(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 跟踪左右滑动；返回 true 表示这个事件用来滑动了这一行。
	 * 按下事件可能先后经过 onInterceptTouchEvent 和 onTouchEvent 两次，处理两次结果相同。
	 */
	private boolean swipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mVertical = false;
			mTouchRow = rowAt(pointToPosition((int) mDownX, (int) mDownY));
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				mOpenRow.close();
				mOpenRow = null;
			}
			// Starting from the current scroll lets a drag continue an open row: with a 200 px
			// menu open, a 50 px rightward drag scrolls to 150.
			mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mTouchRow == null || !mTouchRow.swipeEnabled || mVertical) {
				return false;
			}
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (!mSwiping) {
				// Ties go to vertical: with slop 8, dx 12 and dy 12 makes the gesture vertical for
				// the rest of its life.
				if (Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
					mVertical = true;
					return false;
				}
				if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
					return false;
				}
				mSwiping = true;
				// 外面的ScrollView不再抢这次手势，列表自己的按下、长按也取消
				getParent().requestDisallowInterceptTouchEvent(true);
				// A copy is sent so the real event, still being dispatched, keeps its MOVE action.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			// A leftward drag has negative dx and so increases the scroll; scrollMenu clamps the
			// result.
			mTouchRow.scrollMenu(mStartScroll - (int) dx);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mSwiping) {
				return false;
			}
			mSwiping = false;
			// Over half the menu showing snaps open: with a 160 px menu, scroll 81 opens and 80
			// closes.
			if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
				mTouchRow.open();
				mOpenRow = mTouchRow;
			} else {
				mTouchRow.close();
				if (mOpenRow == mTouchRow) {
					mOpenRow = null;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 位置上可见的那一行；头尾视图和无效位置为 null
	 */
	private SwipeRow rowAt(int position) {
		if (position == INVALID_POSITION) {
			return null;
		}
		// Child indexes count from the first visible position: position 12 with 10 first visible
		// is child 2.
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeRow ? (SwipeRow) child : null;
	}

	/**
	 * 一行：左边是适配器给的内容，紧接着右边是菜单按钮；向左滚动露出菜单。
	 */
	private class SwipeRow extends ViewGroup {
		private View content;
		private LinearLayout menuView;
		private SwipeMenu menu;
		/**
		 * Sum of the button widths in pixels, and the largest scroll the row can take.
		 */
		private int menuWidth;
		/**
		 * Set by each getView and read at click time, so clicks on a reused row report its current
		 * position.
		 */
		private int position;
		private boolean swipeEnabled;

		SwipeRow(View content, SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			this.content = content;
			this.menu = menu;
			addView(content);
			menuView = new LinearLayout(getContext());
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = items.get(i);
				TextView button = new TextView(getContext());
				button.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
				button.setGravity(Gravity.CENTER);
				button.setText(item.getTitle());
				button.setTextSize(item.getTitleSize());
				button.setTextColor(item.getTitleColor());
				button.setBackground(item.getBackground());
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// No listener, or one returning false, closes the row; true leaves it
						// open.
						if (mOnMenuItemClickListener == null
								|| !mOnMenuItemClickListener.onMenuItemClick(position, SwipeRow.this.menu, index)) {
							close();
						}
					}
				});
				menuView.addView(button);
				menuWidth += item.getWidth();
			}
			addView(menuView);
		}

		int getMenuWidth() {
			return menuWidth;
		}

		/**
		 * x = -30 gives 0 and x = 500 with a 200 px menu gives 200.
		 */
		void scrollMenu(int x) {
			scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
		}

		void open() {
			scrollTo(menuWidth, 0);
		}

		void close() {
			scrollTo(0, 0);
		}

		@Override
		protected LayoutParams generateDefaultLayoutParams() {
			// addView gives these to a child without params, so onMeasure can always read the
			// content's height.
			return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
			int height = content.getMeasuredHeight();
			// The buttons take the content's height, so the menu always fills the row.
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			content.layout(0, 0, width, height);
			// The menu lies just past the right edge and only shows when the row scrolls left.
			menuView.layout(width, 0, width + menuWidth, height);
		}
	}

	/**
	 * 把每行的内容包进 SwipeRow；其余都交给原来的适配器。
	 */
	private class SwipeAdapter implements WrapperListAdapter {
		private ListAdapter mAdapter;

		SwipeAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row = (SwipeRow) convertView;
			View content = mAdapter.getView(position, row == null ? null : row.content, parent);
			// A new row is built when none is given or the adapter returned another view than the
			// one inside it; otherwise the row and its buttons are kept.
			if (row == null || row.content != content) {
				// The returned view may still sit in an old row and must be detached before the
				// new row can add it.
				if (content.getParent() instanceof ViewGroup) {
					((ViewGroup) content.getParent()).removeView(content);
				}
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new SwipeRow(content, menu);
			}
			// 行被复用或数据变了，菜单都收回
			row.close();
			row.position = position;
			// Swiping needs a non-empty menu and, for a BaseSwipListAdapter, its answer for this
			// position; other adapters allow every row.
			row.swipeEnabled = row.getMenuWidth() > 0 && (!(mAdapter instanceof BaseSwipListAdapter)
					|| ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position));
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
