/*
 * Keeps a process-wide list of activities so they can all be closed together: callers add each
 * activity with saveActivityList, and exitAct finishes them in the order they were added and then
 * empties the list.
 */
package cn.com.alvatix.util;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStoreUtil {

	private static ActivityStoreUtil activityStoreUtil = null;

	public static ArrayList<Activity> activityList = new ArrayList<Activity>();

	private ActivityStoreUtil() {
	}

	public static ActivityStoreUtil getInstance() {
		if (activityStoreUtil == null) {
			activityStoreUtil = new ActivityStoreUtil();
		}
		return activityStoreUtil;
	}

	/**
	 * 获取保存的Activity
	 * 
	 * @return
	 */
	public ArrayList<Activity> getActivity() {
		// Returns null rather than an empty list when nothing has been saved, so callers must
		// check for null.
		return activityList != null && activityList.size() > 0 ? activityList
				: null;
	}

	/**
	 * 保存Activity
	 * 
	 * @param activity
	 */
	public void saveActivityList(Activity activity) {
		this.activityList.add(activity);
	}

	/**
	 * 退出应用,finish所有Activity
	 */
	public void exitAct() {
		// Finishes activities in the order they were saved, then lets go of them.
		if (activityList != null) {
			for (int i = 0; i < activityList.size(); i++) {
				activityList.get(i).finish();
			}
			activityList.clear();
		}
	}

}
