/*
 * Measures a ListView at the full height of all its items instead of a scrolling window.
 */
package comm.wonhx.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：量出全部项的高度，放在列表项或ScrollView里时整个显示出来。
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST加上最大的尺寸，让ListView把所有项都量进高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The shift keeps the size within the 30 bits that a MeasureSpec leaves below its two mode
		// bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
