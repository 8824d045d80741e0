/*
 * Stand-in for the JPush Android client (cn.jpush.android.api.JPushInterface), which is not served
 * here. It keeps only whether push is on for this process, and names the custom-message broadcast
 * that the real client sends to the app's receiver, with the members the app calls.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	/** Whether push is off, for the tests to read. */
	public static boolean stopped = true;

	/**
	 * Empty here, unlike JPush, whose init sets up push.
	 */
	public static void init(Context context) {
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}
}
