/*
 * Runs one interview through its first question and stops it, then checks that the incomplete list
 * from the survey home shows it and resumes it where it stopped. The test then swipes the row,
 * deletes it, and checks the list, the sequence code's status, the project folder and the survey
 * home item. The stub server is started before the test and stopped after it, while
 * TestSupport.start runs inside the test once the server is up.
 */
package cn.com.alvatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.com.alvatix.Enumerations.pro.ManageFileSCStatus;
import cn.com.alvatix.ShadowLocalActivityManager;
import cn.com.alvatix.TestSupport;
import cn.com.alvatix.activity.survey.questiontype.BaseViewActivity;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.SocialSpaceSurveyHomeActivity;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.view.SurveyHomeItemView;
import stubserver.StubServer;

/** J12: an interview left half way is listed, resumed at its next question and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class IncompleteListTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void halfDoneInterviewIsListedResumedAndDeleted() throws Exception {
		TestSupport.start();
		// The code typed here is looked up as "sc1001" later, so SC1001 and sc1001 refer to the
		// same interview.
		SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class).setup().get();
		((EditText) survey.findViewById(R.id.etScode)).setText("SC1001");
		survey.findViewById(R.id.bt_shoxmlparserdata).performClick();
		// the first question answered, then the interviewer stops
		BaseViewActivity host = TestSupport.open(BaseViewActivity.class);
		// The question screen is an activity embedded in the host through its
		// LocalActivityManager, so the options are looked up in the current embedded activity and
		// not in the host.
		LinearLayout options = host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.container_option_radio_group);
		TestSupport.tap(options.getChildAt(0));
		host.findViewById(R.id.next_btn).performClick();
		// The question text shown after Next is the one the resumed interview must reopen at.
		assertTrue(TestSupport.texts(host.findViewById(R.id.baseview_container)).contains("您平时关注哪些内容？"));
		host.findViewById(R.id.stop_btn).performClick();

		IncompleteListActivity list = openIncompleteList();
		LinearLayout rows = list.findViewById(R.id.incompletelist_content_ll);
		assertTrue(TestSupport.texts(rows).contains("示例问卷"));
		// Tapping the row's box1 view reopens the interview in a new BaseViewActivity, which
		// TestSupport.open waits for.
		TestSupport.tap(rows.getChildAt(0).findViewById(R.id.box1));
		host = TestSupport.open(BaseViewActivity.class);
		List<String> shown = TestSupport.texts(host.findViewById(R.id.baseview_container));
		// The interview must reopen at the question reached before stopping, and the earlier
		// question's text must be absent. The list of texts is the failure message.
		assertTrue(shown.toString(), shown.contains("您平时关注哪些内容？") && !shown.contains("您的性别？"));
		host.findViewById(R.id.stop_btn).performClick();

		// a swipe shows the delete button; confirmed, the interview, its code and its folder go
		list = openIncompleteList();
		// The rows are looked up again because the earlier rows belong to the list activity opened
		// before the resume.
		rows = list.findViewById(R.id.incompletelist_content_ll);
		View row = rows.getChildAt(0);
		swipe(row.findViewById(R.id.box1));
		View delete = row.findViewById(R.id.imcomplete_item_del_btn);
		// Running the main looper for 300 ms lets the slide-in work that the swipe posted finish
		// before the button's visibility is checked.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the button slides in
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// The delete needs confirming through the positive button of the dialog that DialogUtil
		// keeps as current.
		DialogUtil.currentDialog.findViewById(R.id.positiveButton).performClick();
		assertEquals(0, TestSupport.texts(rows).size());
		// The sequence code is still found after deletion, marked ScDelete.
		assertEquals(ManageFileSCStatus.ScDelete, ManageFileManager.getManageFileManager().getSequenceCodeBySc("sc1001").getStatus());
		// The project folder PJ_1001 lies under the directory returned by
		// FileTools.isFileExist("", "d").
		assertFalse(new File(FileTools.isFileExist("", "d"), "PJ_1001").exists());
		SocialSpaceSurveyHomeActivity home = Robolectric.buildActivity(SocialSpaceSurveyHomeActivity.class).setup().get();
		SurveyHomeItemView incomplete = home.findViewById(cn.com.alvatix.dscj.R.id.incomplete_rela);
		// A freshly built survey home must hide its incomplete item's last child once nothing
		// unfinished remains.
		assertEquals(View.GONE, incomplete.getChildAt(incomplete.getChildCount() - 1).getVisibility());
	}

	/** Opens the unfinished interviews from the survey home, as the interviewer does. */
	private IncompleteListActivity openIncompleteList() throws InterruptedException {
		SocialSpaceSurveyHomeActivity home = Robolectric.buildActivity(SocialSpaceSurveyHomeActivity.class).setup().get();
		home.findViewById(cn.com.alvatix.dscj.R.id.incomplete_rela).performClick();
		return TestSupport.open(IncompleteListActivity.class);
	}

	/**
	 * Sends a drag straight to the view: a down at x=200, then a move and an up at x=50, all on
	 * y=10 and all stamped with the same time.
	 */
	private static void swipe(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 10, 0));
	}
}
