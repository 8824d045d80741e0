package cn.com.alvatix.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 描述: 扩大控件的点击区域
 * Lets a small view (an icon or a picture) take touches from a margin around it.
 */
public class ViewTouchUtil {

	/**
	 * The view must already be in its parent. The hit rectangle is read after the parent's next
	 * layout and grown by expand pixels on every side; the parent then hands touches in that area
	 * to the view. A parent holds one delegate, so the last call for its children wins.
	 */
	public static void createTouchDelegate(final View view, final int expand) {
		final View parent = (View) view.getParent();
		// Before the parent's layout the hit rectangle is all zeros, so it is read in a runnable
		// posted to the parent.
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				view.getHitRect(bounds);
				// A negative inset grows the rectangle: with expand 10, a 40x40 rectangle becomes
				// 60x60.
				bounds.inset(-expand, -expand);
				parent.setTouchDelegate(new TouchDelegate(bounds, view));
			}
		});
	}
}
