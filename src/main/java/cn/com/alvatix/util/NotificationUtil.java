/*
 * Posts status-bar notifications that reopen the app's launch activity when tapped, through a
 * lazily created single instance. getNotificationUtil builds the instance from the first context
 * it is given and returns that same instance afterwards. noti then posts each message under a
 * random ID.
 */
package cn.com.alvatix.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;

import java.util.Random;

public class NotificationUtil {
    
    private static NotificationUtil notificationUtil;
    private NotificationManager notificationManager;
    private Context context;
    private Random random;
    private ActivityManager am;
    
    private String lastNotiStr;
    
    private NotificationUtil(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.random = new Random();
    }
    
    public static NotificationUtil getNotificationUtil(Context context){
        notificationUtil = notificationUtil == null ? new NotificationUtil(context) : notificationUtil;
        return notificationUtil;
    }
    
    /**
     * Both PendingIntents use request code 0 and FLAG_UPDATE_CURRENT, so every notification shares
     * one PendingIntent for the package's launch intent. The random ID in [0, 1000000) normally
     * gives each message its own entry, while a repeated ID replaces the earlier one;
     * FLAG_AUTO_CANCEL removes the entry once tapped.
     */
    public synchronized void noti(String currNotiStr) {
        Notification notification = new Notification();
        notification.tickerText = currNotiStr;
        Intent notifyIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getActivity(context, 0,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = PendingIntent.getActivity(context, 0,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.icon = R.drawable.app_newlauncher;
        notification.setLatestEventInfo(context, LanguageContent.getText("Push_hello"), currNotiStr, pi);
        notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(random.nextInt(1000000), notification);
        lastNotiStr = currNotiStr;
    }

}
