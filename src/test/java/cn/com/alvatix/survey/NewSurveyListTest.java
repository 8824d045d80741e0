package cn.com.alvatix.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.com.alvatix.ShadowLocalActivityManager;
import cn.com.alvatix.TestSupport;
import cn.com.alvatix.activity.BaseTabActivity;
import cn.com.alvatix.activity.CompleteListActivity;
import cn.com.alvatix.activity.socialspace.CommunityFromToolBoxActivity;
import cn.com.alvatix.activity.socialspace.CustomWebviewActivity;
import cn.com.alvatix.activity.survey.questiontype.BaseViewActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.view.SurveyHomeItemView;
import stubserver.StubServer;

/**
 * J8: the Survey tab counts the stand-in's surveys, lists those not saved yet and opens them; an
 * interview started from the list is that survey's own respondent. The stand-in serves the
 * one-question questionnaire, so that the interview is quickly finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class NewSurveyListTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// tearDown clears the stubserver.data property, because system properties last for the
		// whole JVM and would otherwise carry into later tests.
		TestSupport.serveShortQuestionnaire(data.getRoot());
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
		System.clearProperty("stubserver.data");
	}

	@Test
	public void surveyTabListsTheStandInsSurveysAndOpensThem() throws Exception {
		Robolectric.buildActivity(BaseTabActivity.class, TestSupport.login("alice@example.com", "alice123")).setup();
		// the community tab, shown first, fetches the survey list; the survey tab counts it
		Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup();
		final SocialSpaceSurveyHomeActivity home = Robolectric.buildActivity(SocialSpaceSurveyHomeActivity.class).setup().get();
		// The count is polled until it shows 2, because the survey list is fetched first.
		TestSupport.waitFor(() -> "2".equals(count(home, R.id.surveyhome_survey)));
		assertEquals("2", BaseTabActivity.showNewSurveyText.getText().toString());
		// An empty string means the tile's count view is hidden.
		assertEquals("", count(home, R.id.incomplete_rela));
		assertEquals("", count(home, R.id.complete_rela));

		home.findViewById(R.id.surveyhome_survey).performClick();
		NewSurveyListActivity list = TestSupport.open(NewSurveyListActivity.class);
		final ListView surveys = list.findViewById(R.id.lv_choosesurvey);
		TestSupport.row(surveys, "Web survey");
		TestSupport.row(surveys, "Customer survey");

		// a web survey opens in the web view at the address the stand-in gives
		TestSupport.click(surveys, "Web survey");
		CustomWebviewActivity web = TestSupport.open(CustomWebviewActivity.class);
		// The address must be both passed in the "Url" extra and actually loaded.
		assertEquals(StubServer.baseUrl() + "/Web/2.html", web.getIntent().getStringExtra("Url"));
		assertEquals(StubServer.baseUrl() + "/Web/2.html", shadowOf((WebView) web.findViewById(R.id.customwebview)).getLastLoadedUrl());

		// the customer survey gets its code from its address and starts; answered to its end, it is left for upload
		TestSupport.click(surveys, "Customer survey");
		TestSupport.finishShortInterview(TestSupport.open(BaseViewActivity.class));
		// once saved it is left out of the list
		list.findViewById(R.id.iv_right_head_img).performClick();
		// Once the interview is saved, the count drops from 2 to 1.
		TestSupport.waitFor(() -> "1".equals(count(home, R.id.surveyhome_survey)));
		List<String> shown = TestSupport.texts(surveys);
		assertTrue(shown.toString(), shown.contains("Web survey") && !shown.contains("Customer survey"));

		// its respondent holds its answer, its own sequence code and id, shows on the complete list and uploads
		String code = NewSurveyListActivity.sc;
		MFRespondent respondent = ManageFileManager.getManageFileManager().getRespondentBySc(code);
		String answers = new String(Files.readAllBytes(Paths.get(respondent.getRespDataPath())), "UTF-8");
		assertTrue(answers, answers.contains("AllCode=\"Q1\"") && answers.contains("OptionId=\"101\""));
		assertTrue(answers, answers.contains("Type=\"Sys_SequenceCode\"><Value>" + code + "</Value>"));
		assertTrue(answers, answers.contains("Type=\"Sys_Resp_Id\"><Value>" + respondent.getRespId() + "</Value>"));
		// A fresh home is built to reach the complete tile.
		Robolectric.buildActivity(SocialSpaceSurveyHomeActivity.class).setup().get().findViewById(R.id.complete_rela).performClick();
		CompleteListActivity complete = TestSupport.open(CompleteListActivity.class);
		assertTrue(TestSupport.texts(complete.findViewById(R.id.completelist_content_ll)).contains("示例问卷 : " + code));
		TestSupport.tap(complete.findViewById(R.id.complete_checkall_btn));
		complete.findViewById(R.id.complete_upload_btn).performClick();
		// Uploads are keyed by project id and respondent id, for example "1001/" plus the
		// respondent id.
		TestSupport.waitFor(() -> StubServer.responses().containsKey("1001/" + respondent.getRespId()));
	}

	/** The count a survey home tile shows, "" when none. */
	private static String count(SocialSpaceSurveyHomeActivity home, int tile) {
		SurveyHomeItemView item = home.findViewById(tile);
		// The count is the tile's last child, so changing the child order of SurveyHomeItemView
		// breaks this.
		TextView count = (TextView) item.getChildAt(item.getChildCount() - 1);
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
	}
}
