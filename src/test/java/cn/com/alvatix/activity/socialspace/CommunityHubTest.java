/*
 * Tests the community hub after a login as alice: which tiles it shows, and where the
 * announcement, suggestion, reward and welcome video lead. Both tests change the stub server's
 * ToolBox object before logging in, so the hub reads the changed data when it is built. Each
 * screen that opens is taken with TestSupport.open or TestSupport.nextStarted, and its texts are
 * compared with the server's records and the LanguageContent labels.
 */
package cn.com.alvatix.activity.socialspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.alvatix.TestSupport;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import stubserver.StubServer;

/** J15: the community hub shows the login's tiles, and the announcement, reward and suggestion. */
@RunWith(RobolectricTestRunner.class)
public class CommunityHubTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void hubShowsTilesAnnouncementRewardAndSuggestion() throws Exception {
		// the announcement's text also names a thread
		StubServer.data().getAsJsonObject("ToolBox").getAsJsonObject("Announcement").addProperty("ID", "1");
		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		View content = hub.findViewById(android.R.id.content);
		// The texts are gathered once, right after setup, and reused for the tile checks below.
		List<String> shown = TestSupport.texts(content);
		String reward = LanguageContent.getText("ToolBox_ButtonReward");
		String suggestion = LanguageContent.getText("ToolBox_ButtonSuggestion");
		// the root categories of the chosen project (Project One), between the reward and the suggestion
		assertTrue(shown.containsAll(Arrays.asList("Project One", reward, "More", "Topics", "Homework", "Forum", "Contests", "Surveys", suggestion)));
		// Forum Two must not appear among the tiles.
		assertFalse(shown.contains("Forum Two"));

		hub.findViewById(R.id.announce_img).performClick();
		AnnounceActivity announce = TestSupport.open(AnnounceActivity.class);
		assertEquals("Welcome to the demo community.", ((TextView) announce.findViewById(R.id.announce_text_edit)).getText().toString());
		// Clicking the announcement text opens the thread whose ID was set to 1 above.
		announce.findViewById(R.id.announce_text_edit).performClick();
		ThreadInfoActivity announced = TestSupport.open(ThreadInfoActivity.class);
		assertTrue(TestSupport.texts(announced.findViewById(android.R.id.content)).containsAll(Arrays.asList("Welcome", "Say hello here.")));

		TestSupport.click(content, suggestion);
		SuggestionActivity suggest = TestSupport.open(SuggestionActivity.class);
		assertEquals("Tell us how to make the community better.", ((TextView) suggest.findViewById(R.id.suggest_text_edit)).getText().toString());

		// the reward has no text but a thread: the thread opens under the reward's label
		TestSupport.click(content, reward);
		ThreadInfoActivity thread = TestSupport.open(ThreadInfoActivity.class);
		// The thread screen's header shows the reward label.
		assertEquals(reward, ((TextView) thread.findViewById(R.id.tv_head_title)).getText().toString());
		assertTrue(TestSupport.texts(thread.findViewById(android.R.id.content)).containsAll(Arrays.asList("Rewards", "Points for the best ideas.")));
	}

	@Test
	public void toolboxWelcomeVideoPlaysWhenTheHubOpens() throws Exception {
		// The video URL points at the stub server's base URL; the test only compares it with the
		// data of the viewer intent.
		String video = StubServer.baseUrl() + "/Download/welcome.mp4";
		StubServer.data().getAsJsonObject("ToolBox").addProperty("WelcomeVideo", video);
		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		// Building the hub starts WelcomeVideoActivity first, as the next started intent.
		Intent welcome = TestSupport.nextStarted(hub);
		assertEquals(WelcomeVideoActivity.class.getName(), welcome.getComponent().getClassName());
		// The welcome screen is built from the captured intent and in turn starts a viewer for the
		// video.
		Robolectric.buildActivity(WelcomeVideoActivity.class, welcome).setup();
		Intent play = TestSupport.nextStarted(hub);
		// The viewer intent is ACTION_VIEW, with the same URL and the type video/mp4.
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(video, play.getDataString());
		assertEquals("video/mp4", play.getType());
	}
}
