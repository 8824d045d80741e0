/*
 * Drives registration through Robolectric against a StubServer that is started before each test
 * and stopped after it. The login screen's register button opens RegistActivity, the form is
 * filled, and each later screen is taken with TestSupport.open after the click that leads to it.
 * The first test walks through the agreement, the mobile code check and activation, and uses
 * user() to read the server's Users array so each step can be seen arriving there. The second test
 * checks that badly formed mobile numbers are refused and that no user is stored.
 */
package cn.com.alvatix.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.alvatix.TestSupport;
import cn.com.alvatix.activity.socialspace.AgreementActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import stubserver.StubServer;

/** J3: register, verify the mobile number with the code the stand-in sent, and activate the account. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

	/**
	 * The Robolectric application, read to see which activity, if any, a click has started.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void registerVerifyTheMobileAndActivate() throws Exception {
		RegistActivity regist = openRegist();
		fill(regist, "13900000003");
		// Submitting before the agreement is accepted must only show the toast, so no activity is
		// started and the next started activity is null.
		regist.findViewById(R.id.regist_submit).performClick();
		assertEquals(LanguageContent.getText("Register_AgreeFirst"), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// the agreement, read from the assets, has to be agreed to
		regist.findViewById(R.id.regist_tv_privacy).performClick();
		AgreementActivity agreement = TestSupport.open(AgreementActivity.class);
		String text = ((TextView) agreement.findViewById(R.id.agreement_text_tv)).getText().toString();
		assertTrue(text.contains("注册即表示您同意"));
		agreement.findViewById(R.id.agreement_agree_btn).performClick();
		// Hands the agreement screen's result back to RegistActivity, and that result is what
		// ticks the privacy box checked below.
		TestSupport.returnResult(regist, agreement);
		assertTrue(((CheckBox) regist.findViewById(R.id.regist_cb_privacy)).isChecked());
		regist.findViewById(R.id.regist_submit).performClick();

		// the stand-in holds the new user; opening CheckMobileActivity sends the code
		CheckMobileActivity check = TestSupport.open(CheckMobileActivity.class);
		// The extra marks that CheckMobileActivity was reached from registration; false is the
		// default when it is absent.
		assertTrue(check.getIntent().getBooleanExtra("fromRegist", false));
		JsonObject carol = user("carol@example.com");
		// The stored password is "password" because the password field drops the Chinese
		// characters typed into it, which the second test checks directly.
		assertEquals("password", carol.get("Password").getAsString());
		// The code arrives at the server some time after the screen opens, so poll until one is
		// recorded for this number before typing it in.
		TestSupport.waitFor(() -> StubServer.sentCode("13900000003") != null);
		((EditText) check.findViewById(R.id.checkmobile_code_et)).setText(StubServer.sentCode("13900000003"));
		check.findViewById(R.id.checkmobile_code_btn).performClick();

		UserActiveActivity active = TestSupport.open(UserActiveActivity.class);
		// The accepted code has set MobileValidated to 1 on the server's record of carol.
		assertEquals(1, carol.get("MobileValidated").getAsInt());
		((EditText) active.findViewById(R.id.Activate_NickName_Label_et)).setText("Carol");
		active.findViewById(R.id.active_submit).performClick();
		// Finishing is the sign that the activation reply has come back, so RealName can be
		// compared only after it.
		TestSupport.waitFor(() -> active.isFinishing());
		assertEquals("Carol", carol.get("RealName").getAsString());
	}

	@Test
	public void invalidMobileNumberAndChineseInThePasswordAreRefused() throws Exception {
		RegistActivity regist = openRegist();
		// "12345" has five digits, too few for a mobile number.
		fill(regist, "12345");
		// the password field dropped the Chinese characters typed into it
		assertEquals("password", ((EditText) regist.findViewById(R.id.regist_et_password)).getText().toString());
		regist.findViewById(R.id.regist_submit).performClick();
		EditText mobile = regist.findViewById(R.id.regist_et_phonenum);
		assertEquals(LanguageContent.getText("Register_Mobile_FormatNotCorrect"), mobile.getError().toString());
		// Twelve digits, one more than the eleven-digit number accepted in the first test, is
		// refused with the same error.
		mobile.setText("139000000031");
		regist.findViewById(R.id.regist_submit).performClick();
		assertEquals(LanguageContent.getText("Register_Mobile_FormatNotCorrect"), mobile.getError().toString());
		// Neither submit reached the server, so user() finds no record with this user name and
		// returns null.
		assertNull(user("carol@example.com"));
	}

	/** The login screen's register button, with the community "demo" looked up on the stand-in. */
	private RegistActivity openRegist() throws Exception {
		// TestSupport.start gives the login screen; the community name typed here is the one the
		// register button looks up.
		CommunityActivity login = TestSupport.start();
		((EditText) login.findViewById(R.id.communityname_et)).setText("demo");
		login.findViewById(R.id.rb_registBtn).performClick();
		return TestSupport.open(RegistActivity.class);
	}

	/**
	 * Types a password with Chinese characters in it; the field keeps only "password", which then
	 * matches the confirmation field.
	 */
	private static void fill(Activity regist, String mobile) {
		((EditText) regist.findViewById(R.id.regist_et_email)).setText("carol@example.com");
		((EditText) regist.findViewById(R.id.regist_et_password)).setText("pass中文word");
		((EditText) regist.findViewById(R.id.regist_et_confpassword)).setText("password");
		((EditText) regist.findViewById(R.id.regist_et_phonenum)).setText(mobile);
	}

	/**
	 * Linear search of the server's Users array by UserName, returning the first match or null
	 * when there is none.
	 */
	private static JsonObject user(String userName) {
		for (JsonElement e : StubServer.data().getAsJsonArray("Users")) {
			if (userName.equals(e.getAsJsonObject().get("UserName").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
