/*
 * The start command's host: starts the stand-ins (StubServer, FtpStub) on 127.0.0.1, points the app's
 * settings at them, then runs the launcher activity of the manifest in Robolectric, as the device
 * would, following each screen it opens and printing what each shows.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import cn.com.alvatix.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		int port = Integer.getInteger("stub.port", 8765);
		StubServer.start(port);
		FtpStub.start(port + 1, Files.createTempDirectory("ftp").toFile());
		System.setProperty("ftp.upload.host", "127.0.0.1");
		System.setProperty("ftp.upload.port", String.valueOf(port + 1));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.setCurrentSurveyDownUrl(app, StubServer.baseUrl() + "/V1_4/");
		app.getSharedPreferences("SURVEY_CONFIG", Context.MODE_PRIVATE).edit()
				.putString("SURVEY_API_HOST", StubServer.baseUrl()).commit();
		System.out.println("stand-ins: " + StubServer.baseUrl() + ", ftp://127.0.0.1:" + (port + 1));
		try {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
			Intent next = launcher.setClassName(app, found.get(0).activityInfo.name);
			while (next != null) {
				Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
				System.out.println("== " + screen.getClass().getName());
				print(screen.getWindow().getDecorView());
				next = shadowOf(app).getNextStartedActivity();
			}
		} finally {
			FtpStub.stop();
			StubServer.stop();
		}
	}

	/** Prints the texts and hints a screen shows. */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			System.out.println("  [" + ((EditText) view).getText() + "] " + ((EditText) view).getHint());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
