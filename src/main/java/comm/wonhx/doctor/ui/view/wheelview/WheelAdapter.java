package comm.wonhx.doctor.ui.view.wheelview;

/** 滚轮的适配器接口 */
public interface WheelAdapter {
	/**
	 * 获取项目数量
	 * 
	 * @return 项目计数
	 */
	public int getItemsCount();

	/**
	 * 返回指定索引的项目
	 * 
	 * @param index
	 *            项目的索引
	 * @return 指定索引处的项目值
	 */
	public String getItem(int index);

	/**
	 * 提示item的最大长度。
	 * 
	 * @return 最大长度
	 */
	public int getMaximumLength();
}
