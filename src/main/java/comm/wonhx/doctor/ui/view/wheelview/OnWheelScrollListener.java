package comm.wonhx.doctor.ui.view.wheelview;

/** 滚轮滚动的监听器接口 */
public interface OnWheelScrollListener {
	/** 滚动开始时回调 */
	void onScrollingStarted(WheelView wheel);

    /** 滚动结束时回调 */
    void onScrollingFinished(WheelView wheel);
}
