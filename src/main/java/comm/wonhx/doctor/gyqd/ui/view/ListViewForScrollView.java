/*
 * Lets a list with swipe menus sit inside a scroll view. It measures every row into its own
 * height, so the outer scroll view does all the scrolling.
 */
package comm.wonhx.doctor.gyqd.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import comm.wonhx.doctor.ui.view.swipemenulistview.SwipeMenuListView;

/**
 * 放在ScrollView里的药品列表：量出全部项的高度，不自己滚动。
 * 行可以左滑出菜单（新建购药清单的删除按钮），所以它是一个SwipeMenuListView。
 */
public class ListViewForScrollView extends SwipeMenuListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST加上最大的尺寸，让ListView把所有项都量进高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The size is shifted right by two because a measure spec keeps its mode in the top two
		// bits, and Integer.MAX_VALUE itself would spill into them.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
