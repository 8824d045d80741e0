package cn.com.alvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.com.alvatix.activity.BaseTabActivity;
import cn.com.alvatix.activity.login.CommunityActivity;
import cn.com.alvatix.activity.socialspace.ChooseProjectActivity;
import cn.com.alvatix.activity.socialspace.CommunityFromToolBoxActivity;
import cn.com.alvatix.activity.splash.Splash;
import cn.com.alvatix.activity.survey.questiontype.BaseViewActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.survey.ManageFileManagerSocialSpace;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.db.CommDBUtil;
import cn.com.alvatix.util.db.ManageFileDbHelper;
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
		// t_community's helper is a process-wide singleton: forget a "demo" stored by an earlier test's stand-in
		CommDBUtil.getInstance(app).delAppointComm("demo");
		// so are the survey's database helper and managers and the interview's state: let an earlier test's go
		ReflectionHelpers.setStaticField(ManageFileDbHelper.class, "manageFileDbHelper", null);
		ReflectionHelpers.setStaticField(ManageFileManager.class, "manageFileManager", null);
		ReflectionHelpers.setStaticField(ManageFileManagerSocialSpace.class, "manageFileManager", null);
		QuestionManager.release();
		// and the logged-in user: requests of a test that does not log in are not signed as an earlier test's user
		CommunityFromToolBoxActivity.unifyModel = null;
	}

	/**
	 * Has the stand-in serve, from a copy of its data in the folder, the one-question questionnaire
	 * (activity/upload-questionnaire.xml), so that an interview is quickly finished.
	 */
	public static void serveShortQuestionnaire(File folder) throws IOException {
		for (String name : new String[] { "seed.json", "sampledata.xml", "media/readme.txt" }) {
			File copy = new File(folder, name);
			copy.getParentFile().mkdirs();
			Files.copy(new File("stubs/server/data", name).toPath(), copy.toPath());
		}
		Files.copy(TestSupport.class.getResourceAsStream("activity/upload-questionnaire.xml"), new File(folder, "questionnaire.xml").toPath());
		System.setProperty("stubserver.data", folder.getPath());
	}

	/** Answers the one-question interview with its first option to its end and leaves the upload for later, as the interviewer does. */
	public static void finishShortInterview(BaseViewActivity host) {
		LinearLayout options = host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.container_option_radio_group);
		tap(options.getChildAt(0));
		host.findViewById(R.id.next_btn).performClick();
		host.findViewById(R.id.next_btn).performClick();
		DialogUtil.currentDialog.findViewById(R.id.negativeButton).performClick();
		click(DialogUtil.currentDialog.getWindow().getDecorView(), LanguageContent.getText("survey_ButtonIknow"));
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

	/** The texts of the shown text views and buttons of a view tree, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/** Clicks the shown view with the text, or the nearest of its parents that takes clicks, as a user taps it. */
	public static void click(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			fail("nothing shows " + text + " in " + texts(root));
		}
		while (!view.hasOnClickListeners()) {
			if (view.getParent() instanceof AdapterView) { // a list row that the list itself takes clicks for
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				return;
			}
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof AdapterView) { // lays the list out, so that all its rows are there
			shadowOf((AdapterView<?>) view).populateItems();
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits until a list shows a row with the text (the list laid out anew each time), and returns the row. */
	public static View row(final AdapterView<?> list, final String text) throws InterruptedException {
		final View[] row = new View[1];
		waitFor(new Condition() {
			@Override
			public boolean holds() {
				shadowOf(list).populateItems();
				for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
					row[0] = texts(list.getChildAt(i)).contains(text) ? list.getChildAt(i) : null;
				}
				return row[0] != null;
			}
		});
		return row[0];
	}

	/** The texts of all a list's rows (headers and footers too), as the user sees them scrolling through it. */
	public static List<String> rowTexts(AdapterView<?> list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return texts;
	}

	/** Pulls a list down from its top and lets go, as a user asks a pull-to-refresh list (view.RefreshLV) for newer items. */
	public static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 120; y <= 900; y += 20) { // a row takes the first moves, until the list sees a drag
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
	}

	/** Touches a view and lets go, as a user taps a view that reads touches rather than clicks. */
	public static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** Waits until the latest toast shows the text. */
	public static void waitForToast(final String text) throws InterruptedException {
		waitFor(new Condition() {
			@Override
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The shown message is the text, and its button closes it. */
	public static void assertMessage(String text) {
		Dialog message = ShadowDialog.getLatestDialog();
		assertTrue(message.isShowing());
		assertEquals(LanguageContent.getText("Prompt") + text, ((TextView) message.findViewById(R.id.def_dialog_msg_tv)).getText().toString());
		click(message.getWindow().getDecorView(), LanguageContent.getText("Survey_ButtonConfirm"));
	}

	/** Waits for the next screen that the app starts, checks that it is of the type, and starts it. */
	public static <T extends Activity> T open(Class<T> type) throws InterruptedException {
		Intent intent = nextStarted(RuntimeEnvironment.getApplication());
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands a finished screen's result to the screen that started it for a result, as Android does. */
	public static void returnResult(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** The gallery's answer to a picture pick: a content Uri whose _data column is the picture's path. */
	public static Intent galleryPick(final File picture) {
		ShadowContentResolver.registerProviderInternal("gallery.test", new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
				cursor.addRow(new Object[] { picture.getAbsolutePath() });
				return cursor;
			}

			@Override
			public String getType(Uri uri) {
				return "image/jpeg";
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		return new Intent().setData(Uri.parse("content://gallery.test/images/" + picture.getName()));
	}
}
