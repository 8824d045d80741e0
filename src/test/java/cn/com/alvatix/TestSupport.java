package cn.com.alvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import cn.com.alvatix.activity.BaseTabActivity;
import cn.com.alvatix.activity.login.CommunityActivity;
import cn.com.alvatix.activity.socialspace.ChooseProjectActivity;
import cn.com.alvatix.activity.splash.Splash;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.util.SharedPreferencesUtil;
import stubserver.StubServer;

/** What the tests share: the server stand-in pointed at, waiting on the app's threads, and logging in. */
public class TestSupport {

	public interface Condition {
		boolean holds();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Condition condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	public static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/** Starts the server stand-in on a free port and points the app's settings at it. */
	public static void startServer() throws IOException {
		StubServer.start(freePort());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.setCurrentSurveyDownUrl(app, StubServer.baseUrl() + "/V1_4/");
		app.getSharedPreferences("SURVEY_CONFIG", Context.MODE_PRIVATE).edit()
				.putString("SURVEY_API_HOST", StubServer.baseUrl()).commit();
	}

	/** Starts the app through Splash (working folders, language files) and returns the login screen. */
	public static CommunityActivity start() throws InterruptedException {
		Robolectric.buildActivity(Splash.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent login = nextStarted(RuntimeEnvironment.getApplication());
		assertEquals(CommunityActivity.class.getName(), login.getComponent().getClassName());
		return Robolectric.buildActivity(CommunityActivity.class, login).setup().get();
	}

	/**
	 * Starts the app, logs in to the community "demo" through the login screen and chooses the first
	 * project, as a user does; returns the started BaseTabActivity's intent.
	 */
	public static Intent login(String userName, String password) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		CommunityActivity login = start();
		((EditText) login.findViewById(R.id.communityname_et)).setText("demo");
		((EditText) login.findViewById(R.id.et_login_un)).setText(userName);
		((EditText) login.findViewById(R.id.et_login_pawd)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		Intent choose = nextStarted(app);
		assertEquals(ChooseProjectActivity.class.getName(), choose.getComponent().getClassName());
		ChooseProjectActivity projects = Robolectric.buildActivity(ChooseProjectActivity.class, choose).setup().get();
		LinearLayout box = projects.findViewById(R.id.choose_project_box1);
		((Button) box.getChildAt(0).findViewById(R.id.choose_comm_item)).performClick();
		Intent tabs = nextStarted(app);
		assertEquals(BaseTabActivity.class.getName(), tabs.getComponent().getClassName());
		return tabs;
	}

	/** Waits for the next activity that the app starts. */
	public static Intent nextStarted(final Context context) throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(new Condition() {
			@Override
			public boolean holds() {
				return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
			}
		});
		return next[0];
	}
}
