/*
 * Starts the Splash activity under Robolectric against a local FTP stub and checks three effects:
 * the language preference and two language files written on start, the switch to CommunityActivity
 * once the main looper is advanced, and the upload of a crash log on a second start. setUp picks a
 * free port, starts FtpStub there with a temporary folder as its root and points the
 * ftp.upload.host and ftp.upload.port system properties at it; tearDown stops the stub, so each
 * test gets a fresh one.
 */
package cn.com.alvatix.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import cn.com.alvatix.activity.login.CommunityActivity;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.MyUnCaughtExceptionHandler;
import stubserver.FtpStub;

/** J1: the start installs the language files, uploads crash logs by FTP and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Rule
	public TemporaryFolder ftpHome = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed at once so FtpStub
		// can bind that same port.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		FtpStub.start(port, ftpHome.getRoot());
		System.setProperty("ftp.upload.host", "127.0.0.1");
		System.setProperty("ftp.upload.port", String.valueOf(port));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		FtpStub.stop();
	}

	@Test
	@Config(qualifiers = "en")
	public void startInstallsLanguagesUploadsCrashLogsAndOpensLogin() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// an English device gets the English language code
		assertEquals(9, splash.getSharedPreferences("setting_constance", 0).getInt("language_value", -1));
		String lang = FileTools.isFileExist("/lang", "d");
		assertTrue(new File(lang, "9.lang").length() > 0);
		assertTrue(new File(lang, "2052.lang").length() > 0);
		// Advances the main looper's clock by four seconds so that posts delayed within that span
		// run before the next started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(CommunityActivity.class.getName(), next.getComponent().getClassName());

		// a crash is logged into the log folder, and the next start uploads the log
		MyUnCaughtExceptionHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("crash for the log"));
		// Index 1 of initFileDir's result is used as the log folder; exactly one file must be
		// there, the one written by the handler call above.
		File[] logs = new File(FileTools.initFileDir(splash)[1]).listFiles();
		assertEquals(1, logs.length);
		// A second Splash start is what sends the log; the loop below polls up to 100 times at 100
		// ms, about 10 seconds, for the file to appear in the FTP root's log folder.
		Robolectric.buildActivity(Splash.class).setup();
		File uploaded = new File(ftpHome.getRoot(), "log/" + logs[0].getName());
		for (int i = 0; i < 100 && !uploaded.exists(); i++) {
			Thread.sleep(100);
		}
		// If the file never appeared, readAllBytes throws and the test fails there rather than at
		// the assertion.
		assertTrue(new String(Files.readAllBytes(uploaded.toPath()), "UTF-8").contains("crash for the log"));
	}
}
