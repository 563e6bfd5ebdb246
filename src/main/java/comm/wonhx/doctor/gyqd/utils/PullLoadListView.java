/*
 * Every path to "load more" funnels into onMore: scroll callbacks in either trigger mode and
 * clicks on the footer. Two flags gate it: isMoring while a request runs and noMore once the data
 * is exhausted. The caller clears or sets them through doneMore or noData when its data arrives.
 */
package comm.wonhx.doctor.gyqd.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import comm.wonhx.doctor.R;

/**
 * 滑到底加载更多的ListView。底部是 view_refresh_footer（转圈和一行字）。
 * 滑到最后一项停下（setDoMoreWhenBottom(true) 时一滑到底就算）或点底部时，
 * 调用“更多”监听器的 onRefreshOrMore(this, false)；加载中不再重复调用。
 * 数据回来后调 doneMore() 让底部恢复；没有更多时调 noData(提示)，之后不再加载，直到下一次 doneMore()。
 */
public class PullLoadListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新（isRefresh 为 true）或加载更多（false）时回调，返回值不读
	 */
	public interface DynamicListViewListener {
		boolean onRefreshOrMore(PullLoadListView dynamicListView, boolean isRefresh);
	}

	private View footer;
	private ProgressBar footerProgress;
	private TextView footerText;
	/** 一滑到底就加载；否则滑到底停下才加载 */
	private boolean doMoreWhenBottom = true;
	private DynamicListViewListener onRefreshListener;
	private DynamicListViewListener onMoreListener;
	/**
	 * True from onMore until doneMore or noData. It stops onScroll, which keeps firing while the
	 * bottom is visible, from sending the request again.
	 */
	private boolean isMoring;
	/**
	 * Set only by noData and cleared only by doneMore; while true, onMore returns at once.
	 */
	private boolean noMore;

	public PullLoadListView(Context context) {
		super(context);
		init(context);
	}

	public PullLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Passing this with false gives the footer list layout params without attaching it;
		// addFooterView attaches it below.
		footer = LayoutInflater.from(context).inflate(R.layout.view_refresh_footer, this, false);
		footerProgress = (ProgressBar) footer.findViewById(R.id.pull_to_refresh_load_progress);
		footerText = (TextView) footer.findViewById(R.id.pull_to_refresh_loadmore_text);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onMore();
			}
		});
		// 下拉刷新的头部：列表项的位置从 1 算起（GYqueryActivity 读 position - 1）；调用方下拉时不做事，头部是空的
		addHeaderView(new View(context), null, false);
		// 底部不算列表项，不触发 OnItemClickListener
		addFooterView(footer, null, false);
		// The list listens to its own scrolling, so a caller that sets another OnScrollListener
		// replaces this one and loading more stops.
		setOnScrollListener(this);
		showFooter(false, R.string.pull_to_refresh_from_bottom_pull_label);
	}

	public void setDoMoreWhenBottom(boolean doMoreWhenBottom) {
		this.doMoreWhenBottom = doMoreWhenBottom;
	}

	/**
	 * 下拉刷新的监听器。调用方下拉时都不做事，所以只保存它。
	 */
	public void setOnRefreshListener(DynamicListViewListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnMoreListener(DynamicListViewListener onMoreListener) {
		this.onMoreListener = onMoreListener;
	}

	/**
	 * 加载完了：底部恢复成“上拉加载更多”，可以再次加载
	 */
	public void doneMore() {
		isMoring = false;
		noMore = false;
		showFooter(false, R.string.pull_to_refresh_from_bottom_pull_label);
	}

	/**
	 * 没有更多数据：底部显示提示，不再加载
	 */
	public void noData(String hint) {
		isMoring = false;
		noMore = true;
		// Hides the spinner directly because the hint is a string, not the resource id that
		// showFooter takes.
		footerProgress.setVisibility(View.GONE);
		footerText.setText(hint);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// In the stop-at-bottom mode, loading waits until scrolling has come to rest with the last
		// position in view.
		if (!doMoreWhenBottom && scrollState == SCROLL_STATE_IDLE && atBottom()) {
			onMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// onScroll fires many times during a fling and on layout; the guards in onMore turn those
		// into one request.
		if (doMoreWhenBottom && atBottom()) {
			onMore();
		}
	}

	/**
	 * 底部露出来了，并且上面有数据
	 */
	private boolean atBottom() {
		// getCount includes the header and footer. For example, 12 data rows give a count of 14,
		// and the bottom is reached when the last visible position is 13. A count of 2 means no
		// data, so nothing loads.
		return getAdapter() != null && getCount() > getFooterViewsCount() + getHeaderViewsCount()
				&& getLastVisiblePosition() == getCount() - 1;
	}

	private void onMore() {
		if (isMoring || noMore || onMoreListener == null) {
			return;
		}
		// The flag and footer are set before the listener runs, so a listener that calls doneMore
		// or noData synchronously has the last word.
		isMoring = true;
		showFooter(true, R.string.pull_to_refresh_from_bottom_refreshing_label);
		onMoreListener.onRefreshOrMore(this, false);
	}

	private void showFooter(boolean loading, int textId) {
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		footerText.setText(textId);
	}
}
