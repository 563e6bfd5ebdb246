package comm.wonhx.doctor.ui.view.wheelview;

/** 滚轮项目更改侦听器 */
public interface OnWheelChangedListener {
    /** 回调方法被调用时的滚轮改变 */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
