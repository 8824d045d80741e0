/*
 * Drives the login screen through Robolectric against a StubServer started for each test. The
 * first test tries a wrong password, which still has the community "demo" looked up and stored; it
 * then picks "demo" back through ChooseCommunity and logs in with the right password. From there
 * it goes through ChooseProjectActivity to BaseTabActivity, checks the kept login, and finally
 * deletes the stored community. The second test checks that each empty field is reported in turn.
 * No started screen runs by itself: each one is built from the intent the app queued on the shadow
 * application.
 */
package cn.com.alvatix.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.com.alvatix.TestSupport;
import cn.com.alvatix.activity.BaseTabActivity;
import cn.com.alvatix.activity.socialspace.ChooseCommunity;
import cn.com.alvatix.activity.socialspace.ChooseProjectActivity;
import cn.com.alvatix.activity.socialspace.CommunityFromToolBoxActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.util.SharedPreferencesUtil;
import stubserver.StubServer;

/** J2: log in through a community from the local table, choose a project, land on the tabs. */
@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

	/**
	 * Set in setUp; its shadow holds the queue of intents for the activities the app starts.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Must come first: it resets the process-wide database helpers, managers and logged-in
		// user, and points the preferences at the new server.
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Stops the server started in setUp, so none is left running into the next test.
		StubServer.stop();
	}

	@Test
	public void logInThroughAStoredCommunityOpensTheTabs() throws Exception {
		CommunityActivity login = TestSupport.start();
		EditText word = login.findViewById(R.id.communityname_et);
		final EditText password = login.findViewById(R.id.et_login_pawd);
		word.setText("demo");
		((EditText) login.findViewById(R.id.et_login_un)).setText("alice@example.com");
		password.setText("wrong1");
		login.findViewById(R.id.login_btn).performClick();
		// the community is looked up on the stand-in and stored; the wrong password is answered
		TestSupport.waitFor(() -> password.getError() != null);
		assertEquals(LanguageContent.getText("EB000102"), password.getError().toString());
		// A refused login must start no screen.
		assertNull(shadowOf(app).getNextStartedActivity());

		// the stored community is picked from the table in ChooseCommunity
		word.setText("");
		// The chooser intent is read at once, without waiting, because the button starts it on the
		// main thread with no request.
		login.findViewById(R.id.bt_choose_communityname).performClick();
		Intent chooseIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(ChooseCommunity.class.getName(), chooseIntent.getComponent().getClassName());
		ChooseCommunity choose = Robolectric.buildActivity(ChooseCommunity.class, chooseIntent).setup().get();
		// Takes the first row of the box; "demo" is the only stored community, which the deletion
		// at the end relies on.
		View row = ((LinearLayout) choose.findViewById(R.id.choose_comm_box1)).getChildAt(0).findViewById(R.id.choose_comm_item);
		// The rows react to touches, not to clicks, so a down and up pair is dispatched instead of
		// performClick.
		tap(row);
		ShadowActivity chosen = shadowOf(choose);
		// A pick ends ChooseCommunity with result code 1; receiveResult hands that result back as
		// Android would, which fills the community field.
		assertEquals(1, chosen.getResultCode());
		shadowOf(login).receiveResult(chooseIntent, chosen.getResultCode(), chosen.getResultIntent());
		assertEquals("demo", word.getText().toString());

		password.setText("alice123");
		login.findViewById(R.id.login_btn).performClick();
		// Login goes over the network, so this waits for the next started screen instead of
		// reading the queue at once.
		Intent projectsIntent = TestSupport.nextStarted(app);
		assertEquals(ChooseProjectActivity.class.getName(), projectsIntent.getComponent().getClassName());
		ChooseProjectActivity projects = Robolectric.buildActivity(ChooseProjectActivity.class, projectsIntent).setup().get();
		LinearLayout box = projects.findViewById(R.id.choose_project_box1);
		Button first = box.getChildAt(0).findViewById(R.id.choose_comm_item);
		assertEquals("Project One", first.getText().toString());
		first.performClick();
		Intent tabs = TestSupport.nextStarted(app);
		assertEquals(BaseTabActivity.class.getName(), tabs.getComponent().getClassName());
		assertTrue(projects.isFinishing());

		// startServer set this static to null, so any value found here comes from this login.
		UnifiedStoreModel kept = CommunityFromToolBoxActivity.unifyModel;
		assertEquals(StubServer.baseUrl(), kept.getDomainUrl());
		assertEquals("UP000000000101", kept.getUserFullInfo().UserPassportId);
		assertEquals("101", kept.getProjectInfo().getPjId());
		assertEquals("alice123", SharedPreferencesUtil.getUnifyInfo(app).getUserFullInfo().Password);
		// Building the tabs screen is what finishes the login screen checked next.
		Robolectric.buildActivity(BaseTabActivity.class, tabs).setup();
		assertTrue(login.isFinishing());

		// deleting the only stored community closes the chooser once the deletion is confirmed
		choose = Robolectric.buildActivity(ChooseCommunity.class, chooseIntent).setup().get();
		((LinearLayout) choose.findViewById(R.id.choose_comm_box1)).getChildAt(0).findViewById(R.id.del_btn).performClick();
		// The delete button only asks for confirmation; the chooser stays open until the positive
		// button is clicked.
		assertFalse(choose.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(choose.isFinishing());
	}

	@Test
	public void emptyFieldsAreAnsweredOnTheScreen() throws Exception {
		CommunityActivity login = TestSupport.start();
		EditText word = login.findViewById(R.id.communityname_et);
		EditText userName = login.findViewById(R.id.et_login_un);
		EditText password = login.findViewById(R.id.et_login_pawd);
		// The user name is emptied, so the first click finds the community, the user name and the
		// password all empty.
		userName.setText("");
		// Each click reports only the first empty field, in the order community, user name,
		// password; filling one field moves the error to the next.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(LanguageContent.getText("Login_CommunityEmpty"), word.getError().toString());
		word.setText("demo");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(LanguageContent.getText("Login_UserNameEmpty"), userName.getError().toString());
		userName.setText("alice@example.com");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(LanguageContent.getText("Login_PasswordEmpty"), password.getError().toString());
		// No screen may be started while any field is empty.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** A finger down and up on the same spot, as ChooseCommunity's rows take a tap. */
	private static void tap(View view) {
		// Both events carry the same time, so the pair reads as a touch with no duration on one
		// spot.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}
}
