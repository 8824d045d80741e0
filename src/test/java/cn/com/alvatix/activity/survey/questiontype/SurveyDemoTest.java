/*
 * Drives the survey home's demo tile through Robolectric activities against the stub server
 * started in setUp. openDemo clicks the tile and builds SurveyDemoActivity from the intent it
 * started, and startDemo also presses the enter button and builds the BaseViewActivity it
 * launches. The test first leaves the demo screen twice without entering, then checks that
 * sequence code SC1003 starts its own questionnaire; it then enters the demo in Chinese, leaves by
 * the back key and enters again in English, checking the first question each time. Robolectric
 * does not launch started activities, so each intent is taken with TestSupport.nextStarted and
 * built by hand.
 */
package cn.com.alvatix.activity.survey.questiontype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.alvatix.ShadowLocalActivityManager;
import cn.com.alvatix.TestSupport;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.SocialSpaceSurveyHomeActivity;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import stubserver.StubServer;

/** J14: the survey home's demo tile unpacks the bundled demo project of the language and starts its first question. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class SurveyDemoTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void demoTileStartsTheDemoQuestionnaireOfTheLanguage() throws Exception {
		TestSupport.start();
		Application app = RuntimeEnvironment.getApplication();
		// The language code is set before any demo is opened; the Chinese first question is
		// checked further down.
		SharedPreferencesUtilSurvey.setLangCode(app, SharedPreferencesUtilSurvey.LANGUAGE_CODE_CN);
		// leaving the demo's screen before entering, by its arrow or the back key, leaves nothing of the demo loaded:
		// a code typed next starts its own questionnaire and its data holds its own respondent id
		openDemo().findViewById(R.id.iv_back_head).performClick();
		assertNull(QuestionManager.project);
		openDemo().onBackPressed();
		SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class).setup().get();
		((EditText) survey.findViewById(R.id.etScode)).setText("SC1003");
		survey.findViewById(R.id.bt_shoxmlparserdata).performClick();
		// Built from the intent the code button started, so the host receives whatever extras that
		// button set.
		BaseViewActivity host = Robolectric.buildActivity(BaseViewActivity.class, TestSupport.nextStarted(app)).setup().get();
		assertTrue(TestSupport.texts(host.findViewById(R.id.baseview_container)).contains("您的性别？"));
		// The respondent is looked up by the lowercase code although SC1003 was typed in
		// uppercase.
		MFRespondent respondent = ManageFileManager.getManageFileManager().getRespondentBySc("sc1003");
		String data = new String(Files.readAllBytes(Paths.get(respondent.getRespDataPath())), "UTF-8");
		// The match is on the raw XML text, so it depends on the exact attribute and element
		// spelling in the data file.
		assertTrue(data, data.contains("Type=\"Sys_Resp_Id\"><Value>" + respondent.getRespId() + "</Value>"));
		host.onBackPressed();

		host = startDemo();
		assertTrue(TestSupport.texts(host.findViewById(R.id.baseview_container)).contains("您多久参加一次调查？"));
		// the interviewer leaves the demo by the back key, which ends it as Stop does, and starts it again in English
		host.onBackPressed();
		// isFinishing is true only once finish was called on the host, which shows the back key
		// ended it.
		assertTrue(host.isFinishing());
		SharedPreferencesUtilSurvey.setLangCode(app, SharedPreferencesUtilSurvey.LANGUAGE_CODE_EN);
		host = startDemo();
		// Both the English question and one of its option texts must be among the container's
		// strings.
		List<String> shown = TestSupport.texts(host.findViewById(R.id.baseview_container));
		assertTrue(shown.toString(), shown.contains("How often do you take surveys?") && shown.contains("Every week"));
	}

	/**
	 * Checks the started intent targets SurveyDemoActivity before building it, so a wrong target
	 * fails here rather than later; the tile id comes from the cn.com.alvatix.dscj R class while
	 * the other ids use cn.com.alvatix.survey.R.
	 */
	private SurveyDemoActivity openDemo() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		SocialSpaceSurveyHomeActivity home = Robolectric.buildActivity(SocialSpaceSurveyHomeActivity.class).setup().get();
		home.findViewById(cn.com.alvatix.dscj.R.id.demoSurvey_rela).performClick();
		Intent demo = TestSupport.nextStarted(app);
		assertEquals(SurveyDemoActivity.class.getName(), demo.getComponent().getClassName());
		return Robolectric.buildActivity(SurveyDemoActivity.class, demo).setup().get();
	}

	/**
	 * Opens a fresh demo screen on each call, so the language code set at that moment is the one
	 * in force when enter is pressed.
	 */
	private BaseViewActivity startDemo() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		openDemo().findViewById(R.id.surveydemo_enterbtn).performClick();
		Intent interview = TestSupport.nextStarted(app);
		assertEquals(BaseViewActivity.class.getName(), interview.getComponent().getClassName());
		return Robolectric.buildActivity(BaseViewActivity.class, interview).setup().get();
	}
}
