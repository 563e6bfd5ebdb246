/*
 * A ScrollView that reports its vertical offset to one listener, including during a fling after
 * the finger lifts. Touch events report the position at once, while a Handler samples getScrollY
 * every 5 ms and keeps re-posting itself until two samples match.
 */
package comm.wonhx.doctor.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ClinicScrollView extends ScrollView {
    public interface OnScrollListener {
        public void onScroll(int scrollY); // scrollY为当前ScrollView滚动的最上端到它的子View的最上端的距离
    }
    
    private OnScrollListener onScrollListener;
    private int lastScrollY; // 上次滚动的位置
    
    public ClinicScrollView(Context context) {
        super(context,null);
    }
    
    public ClinicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
    
    public ClinicScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    // 设置滚动监听
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
    /**
     * The no-argument constructor binds it to the looper of the thread that builds the view.
     * Trace: a sample of 120 after 100 re-posts; the next sample, still 120, does not, so polling
     * stops after one last report of 120.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                // 仍在滚动时每5ms再取样一次
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        };
    };
    
    // 滚动位置每帧变化时，若取样已停止则重新开始取样
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // obtainMessage() yields what == 0, so this check keeps a second polling chain from
        // starting while one is already pending.
        if (!handler.hasMessages(0)) {
            handler.sendMessageDelayed(handler.obtainMessage(), 5);
        }
    }

    // 重写onTouchEvent，手指抬起时发送消息以继续跟踪惯性滚动的位置
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            // Updating lastScrollY here means the next poll continues only if the offset moves
            // after this touch.
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            	// Lifting the finger starts polling so offsets during the fling, up to where it
            	// comes to rest, are reported.
            	handler.sendMessageDelayed(handler.obtainMessage(), 5);
                break;
        }
        return super.onTouchEvent(ev);
    }
}
