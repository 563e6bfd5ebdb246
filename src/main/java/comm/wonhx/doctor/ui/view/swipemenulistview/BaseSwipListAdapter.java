/*
 * Base adapter whose rows all allow swiping unless a subclass overrides this.
 */
package comm.wonhx.doctor.ui.view.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position){
		return true;
	}
	
}
