/*
 * A plain holder of one button's looks; SwipeMenuListView reads it only while building a row's
 * buttons, so changing an item afterwards does not change rows already built.
 */
package comm.wonhx.doctor.ui.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 菜单里的一个按钮：标题、标题字号（sp）和颜色、背景、宽度（像素）。
 */
public class SwipeMenuItem {
	private String title;
	private int titleSize;
	private int titleColor;
	private Drawable background;
	/**
	 * In pixels; a row's menu width is the sum of its items' widths, and a row whose total is 0
	 * cannot swipe.
	 */
	private int width;

	/**
	 * 按钮由 SwipeMenuListView 用它自己的 Context 造出，这里的 context 不保留。
	 */
	public SwipeMenuItem(Context context) {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
