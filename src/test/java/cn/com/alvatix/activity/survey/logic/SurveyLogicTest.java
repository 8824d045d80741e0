package cn.com.alvatix.activity.survey.logic;

import static cn.com.alvatix.TestSupport.assertMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.ShadowLocalActivityManager;
import cn.com.alvatix.TestSupport;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.activity.survey.questiontype.BaseViewActivity;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.view.QuestOptionView;
import stubserver.StubServer;

/**
 * J11, survey logic: an interview of a questionnaire whose rules each change the path or the options
 * (server/questionnaire.xml beside this class, served by the stand-in with server/seed.json), walked
 * through the interview host as the user answers; and expressions that cannot be read, which the
 * logic classes report through IllegalExpressionException and answer with their fallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class SurveyLogicTest {

	@Before
	public void setUp() throws Exception {
		System.setProperty("stubserver.data", new File(getClass().getResource("server").toURI()).getPath());
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
		System.clearProperty("stubserver.data");
	}

	@Test
	public void rulesChangeThePathTheOptionsAndTheEnd() throws Exception {
		TestSupport.start();
		BaseViewActivity interview = startInterview("SC2001");
		assertEquals("[茶, 咖啡, 果汁, 水]", options(interview).toString());
		// Q1's label JSON: water chosen shows its message on each next, until water is unticked
		TestSupport.tap(option(interview, "水"));
		for (int i = 0; i < 2; i++) {
			interview.findViewById(R.id.next_btn).performClick();
			assertMessage("本调查只问水以外的饮品。");
		}
		TestSupport.tap(option(interview, "水"));
		answer(interview, "咖啡", "果汁");

		// Q2 is for tea drinkers only; Q3 offers and names only the drinks chosen at Q1
		assertEquals("在咖啡,果汁中，您最喜欢哪一种？", questionText(interview));
		assertEquals("[咖啡, 果汁]", options(interview).toString());
		// Q3 may be skipped, but its label JSON asks for a choice while none is made
		interview.findViewById(R.id.next_btn).performClick();
		assertMessage("请选出您最喜欢的一种。");
		answer(interview, "果汁");

		// juice: S2 sets the hidden H1 and jumps over Q4 to Q5, whose text shows H1's answer
		assertEquals("您是果汁爱好者。您年满18岁了吗？", questionText(interview));
		answer(interview, "否");

		// under age: S3 screens out and ends the interview
		assertEquals("您不符合本次调查的条件，谢谢！", questionText(interview));
		assertEquals(RespondentStatus.ScreenOut, respondentStatus());

		// the screen-out is uploaded; the next respondent with the same drinks then fills quota 1
		final String uploaded = QuestionManager.pjId + "/" + QuestionManager.respId;
		interview.findViewById(R.id.next_btn).performClick();
		Dialog upload = ShadowDialog.getLatestDialog();
		upload.findViewById(R.id.positiveButton).performClick();
		TestSupport.waitFor(new TestSupport.Condition() {
			@Override
			public boolean holds() {
				return StubServer.responses().containsKey(uploaded);
			}
		});
		BaseViewActivity next = startInterview("SC2002");
		answer(next, "咖啡", "果汁");
		assertEquals("配额已满，谢谢参与！", questionText(next));
		assertEquals(RespondentStatus.QuotaFull, respondentStatus());
	}

	@Test
	public void unreadableExpressionsGiveEachLogicItsFallback() throws Exception {
		String[] unreadable = { "$Q1.ContainsAny(\"1\"", "$Q1.ContainsAny(\"1\") &&", "$Q1.Foo(\"1\")", "$Q1 # 2", "" };
		for (String expression : unreadable) {
			assertEquals(expression, false, AskedConditionLogic.excuteLogic(expression, 1));
			assertNull(expression, MaskLogic.excuteLogic(expression, 1));
			assertEquals(expression, 2, StopLogic.excuteLogic(expression, null, 1, 1, 1));
		}
		assertEquals("", ValueTextLogic.excuteLogic("$Q1.ValueText(", 1));
		assertEquals("在中", ValueTextLogic.convertValueText("在^$Q1.Foo^中").get(0).getText());
	}

	/** Enters the sequence code as the user does; returns the interview host once the download ends. */
	private static BaseViewActivity startInterview(String sequenceCode) throws InterruptedException {
		SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class).setup().get();
		((EditText) survey.findViewById(R.id.etScode)).setText(sequenceCode);
		survey.findViewById(R.id.bt_shoxmlparserdata).performClick();
		return TestSupport.open(BaseViewActivity.class);
	}

	/** Touches the options with these texts and goes on; waits for the next screen. */
	private static void answer(final BaseViewActivity interview, String... choices) throws InterruptedException {
		final Activity shown = question(interview);
		for (String choice : choices) {
			TestSupport.tap(option(interview, choice));
		}
		interview.findViewById(R.id.next_btn).performClick();
		TestSupport.waitFor(new TestSupport.Condition() {
			@Override
			public boolean holds() {
				return question(interview) != shown;
			}
		});
	}

	private static Activity question(BaseViewActivity interview) {
		return interview.getLocalActivityManager().getCurrentActivity();
	}

	private static String questionText(BaseViewActivity interview) {
		LinearLayout label = question(interview).findViewById(R.id.question_lablelinear);
		StringBuilder text = new StringBuilder();
		for (String part : TestSupport.texts(label)) {
			text.append(part);
		}
		return text.toString();
	}

	private static List<String> options(BaseViewActivity interview) {
		List<String> options = new ArrayList<String>();
		for (QuestOptionView option : optionViews(interview)) {
			options.add(TestSupport.texts(option).get(0));
		}
		return options;
	}

	private static QuestOptionView option(BaseViewActivity interview, String text) {
		for (QuestOptionView option : optionViews(interview)) {
			if (TestSupport.texts(option).contains(text)) {
				return option;
			}
		}
		throw new AssertionError("no option " + text + " in " + options(interview));
	}

	private static List<QuestOptionView> optionViews(BaseViewActivity interview) {
		ViewGroup box = question(interview).findViewById(R.id.container_option_radio_group);
		List<QuestOptionView> options = new ArrayList<QuestOptionView>();
		for (int i = 0; i < box.getChildCount(); i++) {
			options.add((QuestOptionView) box.getChildAt(i));
		}
		return options;
	}

	private static RespondentStatus respondentStatus() {
		return ManageFileManager.getManageFileManager()
				.getRespondent(QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId()).getRespStatus();
	}
}
