/*
 * Single-method callback handed a SwipeMenu so an implementer can fill it.
 */
package comm.wonhx.doctor.ui.view.swipemenulistview;

public interface SwipeMenuCreator {
	
	void create(SwipeMenu menu);
	
}
