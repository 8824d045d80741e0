/*
 * Tests the update check against the stub server, which offers version 9.0.0. A check started from
 * the settings button shows a dialog with three texts, and its download button leads to an
 * ACTION_VIEW intent for an APK file that holds the bytes the server served. An automatic check,
 * made with true as its second argument, adds a fourth text for not asking again. Once that is
 * chosen, a later automatic check posts nothing to the main looper. updateDialog finds the dialog
 * by its message text rather than taking the latest dialog.
 */
package cn.com.alvatix.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.alvatix.TestSupport;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.util.SharedPreferencesUtil;
import stubserver.StubServer;

/** J5: the update check asks the stand-in, offers the newer version and downloads it with FileDownLoad. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void updateIsOfferedAndDownloaded() throws Exception {
		TestSupport.start();
		// SettingActivity is built directly by Robolectric after TestSupport.start, not reached by
		// clicking through the app.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.update_btn).performClick();
		// The answer to the check comes back later, so poll until a dialog offering 9.0.0 is
		// shown.
		TestSupport.waitFor(() -> updateDialog() != null);
		List<String> texts = TestSupport.texts(updateDialog().getWindow().getDecorView());
		// The first text holds the version, with the release note on the line below it.
		assertTrue(texts.get(0).contains("9.0.0\nA newer version for the update check."));
		assertEquals(3, texts.size()); // no "don't ask again" when the user asked
		TestSupport.click(updateDialog().getWindow().getDecorView(), LanguageContent.getText("Setting_Download_Now"));

		// The download ends by starting the installer intent, whose data path points at the saved
		// file read below.
		Intent install = TestSupport.nextStarted(settings);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		// The file holds exactly the bytes the server sent for 9.0.0, decoded as UTF-8 for the
		// comparison.
		assertEquals("stand-in package bytes of version 9.0.0", new String(apk, "UTF-8"));
	}

	@Test
	public void automaticCheckOffersNotToAskAgainAndHonoursIt() throws Exception {
		TestSupport.start();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// CheckUpdate is a thread; true asks for the automatic check, which shows four texts where
		// the button's check showed three.
		new CheckUpdate(settings, true).start();
		TestSupport.waitFor(() -> updateDialog() != null);
		assertEquals(4, TestSupport.texts(updateDialog().getWindow().getDecorView()).size());
		TestSupport.click(updateDialog().getWindow().getDecorView(), LanguageContent.getText("Setting_NoMoreAsk"));
		// After the choice, the dialog is either gone from the shown list or no longer showing.
		assertFalse(updateDialog() != null && updateDialog().isShowing());
		// The choice is kept as a preference, and the next automatic check reads it.
		assertFalse(SharedPreferencesUtil.getAskUpdate(RuntimeEnvironment.getApplication()));

		// the next automatic check asks nothing: no request is handed to the UI thread
		shadowOf(Looper.getMainLooper()).idle();
		CheckUpdate again = new CheckUpdate(settings, true);
		again.start();
		// join waits for the thread to end, so anything it would hand to the UI thread is already
		// queued when the looper is checked.
		again.join();
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** The last shown dialog that offers the stand-in's version. */
	private static Dialog updateDialog() {
		// Keeps the last matching dialog rather than the first; returns null when no shown dialog
		// has a def_dialog_msg_tv text containing 9.0.0.
		Dialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView message = dialog.findViewById(R.id.def_dialog_msg_tv);
			if (message != null && message.getText().toString().contains("9.0.0")) {
				found = dialog;
			}
		}
		return found;
	}
}
