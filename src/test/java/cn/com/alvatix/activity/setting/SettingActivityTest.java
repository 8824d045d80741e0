/*
 * Exercises the settings screen after a login as alice, with the stub server started before each
 * test and stopped after it. Each test builds SettingActivity, clicks a row, takes the screen it
 * opens with TestSupport.open, and then checks the local preferences through SharedPreferencesUtil
 * and alice's record on the server. alice() takes that record as the first entry of the Users
 * array. The language test keeps an ActivityController so it can stop the settings screen before
 * the change and restart it after. title reads the header text and tap sends a raw touch.
 */
package cn.com.alvatix.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.alvatix.TestSupport;
import cn.com.alvatix.activity.login.CheckMobileActivity;
import cn.com.alvatix.activity.login.CommunityActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.view.MyEditText;
import stubserver.StubServer;

/** J4: the settings tab: personal info, data validation, change password, language, skin, log off. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// Every test begins logged in as alice with the password alice123.
		TestSupport.login("alice@example.com", "alice123");
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void personalInfoIsSavedLocallyAndOnTheStandIn() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.Setting_UserInfo_Label_btn).performClick();
		final PersonalInfoActivity info = TestSupport.open(PersonalInfoActivity.class);
		assertEquals("Alice", ((EditText) info.findViewById(R.id.profile_nickname_et)).getText().toString());
		((EditText) info.findViewById(R.id.UserInfo_Address_et)).setText("1 Tea Street");
		info.findViewById(R.id.UserInfo_Save_Btn).performClick();
		// Waits for the info screen to finish before comparing the local and the server copy of
		// the address.
		TestSupport.waitFor(() -> info.isFinishing());
		assertEquals("1 Tea Street", SharedPreferencesUtil.getLoginedUserInfo(app).Address);
		assertEquals("1 Tea Street", alice().get("Address").getAsString());
	}

	@Test
	public void verifyingTheMobileOpensTheCodeScreenWithItsLabels() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_validate_btn).performClick();
		ValidataActivity verify = TestSupport.open(ValidataActivity.class);
		assertEquals("资料验证", title(verify));
		// no code can be sent: the button shown under "No code received?" still says what it does
		StubServer.stop();
		verify.findViewById(R.id.validata_phone_btn).performClick();
		CheckMobileActivity check = TestSupport.open(CheckMobileActivity.class);
		check.findViewById(R.id.checkmobile_notereceive_tv).performClick();
		// After the failed request the resend button still shows its fixed Chinese label.
		assertEquals("重新获取验证码", ((TextView) check.findViewById(R.id.Checked_PhoneNumber_GetNewCheckCode_Btn_btn)).getText().toString());
	}

	@Test
	public void changePasswordThenLogOffAndLogInWithTheNewOne() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_alter_pwd_btn).performClick();
		final ManageMMActivity manage = TestSupport.open(ManageMMActivity.class);
		MyEditText old = manage.findViewById(R.id.old_mm_edit);
		// MyEditText exposes its inner EditText as et; alice999 does not match the stored
		// alice123.
		old.et.setText("alice999");
		((MyEditText) manage.findViewById(R.id.new_mm_edit)).et.setText("alice456");
		((MyEditText) manage.findViewById(R.id.confirm_new_mm_edit)).et.setText("alice456");
		manage.findViewById(R.id.refer_btn).performClick();
		// the old password is checked against the stored one, before anything is sent
		assertEquals(LanguageContent.getText("UserPw_Msg2"), old.et.getError().toString());
		// With the correct old password, submit goes on to the server.
		old.et.setText("alice123");
		manage.findViewById(R.id.refer_btn).performClick();
		// Finishing marks the server's reply, after which both the server and the local copy hold
		// alice456.
		TestSupport.waitFor(() -> manage.isFinishing());
		assertEquals("alice456", alice().get("Password").getAsString());
		assertEquals("alice456", SharedPreferencesUtil.getLoginedUserInfo(app).Password);

		settings.findViewById(R.id.logoff_btn).performClick();
		// Log off first asks for confirmation in a dialog, whose message and positive button are
		// used below.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(LanguageContent.getText("Setting_Msg2"), ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		confirm.findViewById(R.id.positiveButton).performClick();
		TestSupport.open(CommunityActivity.class);
		// Logging off clears the stored unify info, so getUnifyInfo returns null.
		assertNull(SharedPreferencesUtil.getUnifyInfo(app));

		// Ends the flow by logging in with alice456, the password set above.
		TestSupport.login("alice@example.com", "alice456");
	}

	@Test
	public void languageChangeReloadsTheTextsOfTheOpenScreens() throws Exception {
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity settings = controller.get();
		// The app starts in Chinese, so the title and row labels are compared with the fixed
		// Chinese texts.
		assertEquals("设置", title(settings));
		assertTrue(TestSupport.texts(settings.findViewById(R.id.setting_main_rela)).containsAll(Arrays.asList("个人信息", "资料验证", "语言", "检查更新", "注销")));
		// the language row and the language button both open the language list
		tap(settings.findViewById(R.id.change_lang_box));
		TestSupport.open(LanguageListSettingActivity.class);
		settings.findViewById(R.id.change_lang_btn).performClick();
		LanguageListSettingActivity languages = TestSupport.open(LanguageListSettingActivity.class);
		assertEquals("语言", title(languages));
		// The settings screen is paused and stopped before the change, so its restart later shows
		// whether it reloaded its texts.
		controller.pause().stop();

		TestSupport.click(languages.findViewById(android.R.id.content), "English");
		// Picking English stores language code 9, and the open list retitles itself at once.
		assertEquals(9, SharedPreferencesUtil.getLangCode());
		assertEquals("Language", title(languages));
		// restart then resume runs onRestart, onStart and onResume on the stopped settings screen,
		// where the English labels must then appear.
		controller.restart().resume();
		assertEquals("Settings", title(controller.get()));
		assertTrue(TestSupport.texts(controller.get().findViewById(R.id.setting_main_rela))
				.containsAll(Arrays.asList("Personal information", "Verify", "Language", "Check for updates", "Log off")));

		// Switching back to Chinese retitles the open list and changes what LanguageContent
		// returns for Home_Setting.
		TestSupport.click(languages.findViewById(android.R.id.content), "中文");
		assertEquals("语言", title(languages));
		assertEquals("设置", LanguageContent.getText("Home_Setting"));
	}

	@Test
	public void theChosenSkinIsShownWhenTheSkinScreenOpensAgain() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.change_skin_btn).performClick();
		// Chooses the second skin in the list, then opens the skin screen again.
		TestSupport.click(TestSupport.open(SkinSettingActivity.class).findViewById(android.R.id.content), "商务");
		settings.findViewById(R.id.change_skin_btn).performClick();
		ViewGroup skins = TestSupport.open(SkinSettingActivity.class).findViewById(R.id.container_skin_radio_group);
		// Rows keep list order: the first row, index 0, is unchecked and the chosen second row,
		// index 1, is checked.
		assertFalse(((RadioButton) skins.getChildAt(0).findViewById(R.id.skin_radio_btn)).isChecked());
		assertTrue(((RadioButton) skins.getChildAt(1).findViewById(R.id.skin_radio_btn)).isChecked());
	}

	/**
	 * Reads the tv_head_title header text that each screen in these tests shows.
	 */
	private static String title(android.app.Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_head_title)).getText().toString();
	}

	/** A finger down and up, as the language row takes a touch. */
	private static void tap(View view) {
		// Both events use one time as down time and event time, the point (10, 10) inside the
		// view, and meta state 0.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/**
	 * Takes alice to be the first user in the server's data, the record whose address and password
	 * the tests compare.
	 */
	private static JsonObject alice() {
		return StubServer.data().getAsJsonArray("Users").get(0).getAsJsonObject();
	}
}
