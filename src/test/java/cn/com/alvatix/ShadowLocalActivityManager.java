/*
 * A Robolectric shadow for LocalActivityManager that keeps its own map from id to
 * ActivityController. startActivity builds and resumes a child once per id, reuses it afterwards
 * and records it as current. getActivity and getCurrentActivity read that state. destroyActivity
 * takes a child through pause, stop and destroy, then drops it from the map.
 */
package cn.com.alvatix;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric can't start embedded activities (ActivityThread.startActivityNow), which the interview
 * host (an ActivityGroup) uses: this shadow builds each child with Robolectric, its parent set, as the
 * host would.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@RealObject
	private LocalActivityManager real;
	/**
	 * Keyed by the id given to startActivity; starting an id again reuses its child even if the
	 * intent is different.
	 */
	private final HashMap<String, ActivityController<? extends Activity>> children = new HashMap<String, ActivityController<? extends Activity>>();
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> child = children.get(id);
		if (child == null) {
			// The host activity that created the manager. It is set as each child's parent so that
			// getParent() returns it, as inside an ActivityGroup.
			Activity parent = ReflectionHelpers.getField(real, "mParent");
			// Loads the class named by the intent's component and builds it with that intent; a
			// class that is not an Activity fails in asSubclass.
			child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			Shadows.shadowOf(child.get()).setParent(parent);
			// Brought to resumed before it is stored and returned, as a started embedded screen
			// would be.
			child.create().start().resume();
			children.put(id, child);
		}
		current = child.get();
		return current.getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> child = children.get(id);
		// Null for an id that was never started or has already been destroyed.
		return child == null ? null : child.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		ActivityController<? extends Activity> child = children.remove(id);
		if (child == null) {
			return null;
		}
		// Forgets the current child only when it is the one being destroyed.
		if (child.get() == current) {
			current = null;
		}
		// Runs the lifecycle in reverse of the create, start and resume done in startActivity.
		child.pause().stop().destroy();
		return child.get().getWindow();
	}
}
