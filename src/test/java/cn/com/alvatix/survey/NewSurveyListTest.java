package cn.com.alvatix.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.alvatix.TestSupport;
import cn.com.alvatix.activity.BaseTabActivity;
import cn.com.alvatix.activity.socialspace.CommunityFromToolBoxActivity;
import cn.com.alvatix.activity.socialspace.CustomWebviewActivity;
import cn.com.alvatix.activity.survey.questiontype.BaseViewActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.view.SurveyHomeItemView;
import stubserver.StubServer;

/** J8: the Survey tab counts the stand-in's surveys, lists those not saved yet and opens them. */
@RunWith(RobolectricTestRunner.class)
public class NewSurveyListTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void surveyTabListsTheStandInsSurveysAndOpensThem() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(BaseTabActivity.class, TestSupport.login("alice@example.com", "alice123")).setup();
		// the community tab, shown first, fetches the survey list; the survey tab counts it
		Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup();
		final SocialSpaceSurveyHomeActivity home = Robolectric.buildActivity(SocialSpaceSurveyHomeActivity.class).setup().get();
		TestSupport.waitFor(() -> "2".equals(count(home, R.id.surveyhome_survey)));
		assertEquals("2", BaseTabActivity.showNewSurveyText.getText().toString());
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
		assertEquals(StubServer.baseUrl() + "/Web/2.html", web.getIntent().getStringExtra("Url"));
		assertEquals(StubServer.baseUrl() + "/Web/2.html", shadowOf((WebView) web.findViewById(R.id.customwebview)).getLastLoadedUrl());

		// the customer survey gets its code from its address and starts; once saved it is left out of the list
		TestSupport.click(surveys, "Customer survey");
		assertEquals(BaseViewActivity.class.getName(), TestSupport.nextStarted(app).getComponent().getClassName());
		list.findViewById(R.id.iv_right_head_img).performClick();
		TestSupport.waitFor(() -> "1".equals(count(home, R.id.surveyhome_survey)));
		List<String> shown = TestSupport.texts(surveys);
		assertTrue(shown.toString(), shown.contains("Web survey") && !shown.contains("Customer survey"));
	}

	/** The count a survey home tile shows, "" when none. */
	private static String count(SocialSpaceSurveyHomeActivity home, int tile) {
		SurveyHomeItemView item = home.findViewById(tile);
		TextView count = (TextView) item.getChildAt(item.getChildCount() - 1);
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
	}
}
