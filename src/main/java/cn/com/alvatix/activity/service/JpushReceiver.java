package cn.com.alvatix.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.alvatix.util.NotificationUtil;
import cn.jpush.android.api.JPushInterface;

/**
 * 描述: 极光推送接收器
 * Receives the messages that JPush pushes and shows each one as a notification.
 */
public class JpushReceiver extends BroadcastReceiver {

	/**
	 * Starts the push client, or resumes it after a stopPush (log off, or a start with no user).
	 */
	public static void initAndStartJpush(Context context) {
		// init comes first, and resumePush then undoes any earlier stopPush.
		JPushInterface.init(context);
		JPushInterface.resumePush(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only JPush custom messages become notifications. Every other action is ignored.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			NotificationUtil.getNotificationUtil(context).noti(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		}
	}
}
