/*
 * Keeps a row's menu buttons in the order added, which becomes their left-to-right order and click
 * index.
 */
package comm.wonhx.doctor.ui.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行左滑后露出的菜单：从左到右的一排按钮。SwipeMenuListView 为每行造一个，
 * 交给 SwipeMenuCreator.create 往里加按钮。
 */
public class SwipeMenu {
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
