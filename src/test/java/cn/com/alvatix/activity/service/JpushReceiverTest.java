/*
 * Checks that logging in and opening the community tab leaves JPush running, then sends the
 * broadcast JPush uses for a custom message and expects one notification from it. The broadcast
 * carries the app's package as its category, and the main looper is idled so the receiver runs
 * before the NotificationManager shadow is read. The notification's title is the Push_hello text
 * from LanguageContent, its text is the pushed message, and tapping it targets Splash.
 */
package cn.com.alvatix.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.com.alvatix.TestSupport;
import cn.com.alvatix.activity.socialspace.CommunityFromToolBoxActivity;
import cn.com.alvatix.activity.splash.Splash;
import cn.com.alvatix.language.LanguageContent;
import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** J7: push is turned on with the community tab, and a pushed message is shown as a notification. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void pushedMessageIsNotified() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.login("alice@example.com", "alice123");
		Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup();
		// Opening the tab must have left push running, which the static stopped flag shows.
		assertFalse(JPushInterface.stopped);

		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, "A new survey is waiting for you."));
		// Robolectric delivers the broadcast on the main looper, so it is idled before the
		// notifications are counted.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Exactly one notification: the message is posted once.
		assertEquals(1, notifications.size());
		Notification posted = notifications.getAllNotifications().get(0);
		assertEquals(LanguageContent.getText("Push_hello"), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("A new survey is waiting for you.", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// a tap opens the app at its start
		assertEquals(Splash.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
