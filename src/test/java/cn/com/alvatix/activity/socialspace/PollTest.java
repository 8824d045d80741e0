/*
 * Exercises single- and multi-choice quick polls reached from a topic: a vote, the refusal of a
 * repeated or empty vote, the per-option results, the list of who chose what, and a comment on one
 * voter's choice. Each test logs in through loginToHub, walks the section and topic screens, and
 * then checks both a toast and the Votes array that StubServer holds. votes flattens that array
 * into one string so that each expected state is a single comparison. assertResult reads one
 * option's count from the results list.
 */
package cn.com.alvatix.activity.socialspace;

import static cn.com.alvatix.TestSupport.click;
import static cn.com.alvatix.TestSupport.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.alvatix.TestSupport;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.view.RefreshLV;
import stubserver.StubServer;

/** J22: single and multi quick polls: the vote, voting twice, the results, who chose what, a comment. */
@RunWith(RobolectricTestRunner.class)
public class PollTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void singleVoteResultsVotersAndComment() throws Exception {
		CommunityFromToolBoxActivity hub = loginToHub();
		click(hub.getWindow().getDecorView(), "Topics");
		click(open(Section2Activity.class).getWindow().getDecorView(), "Daily life");
		click(open(TopicListActivity.class).getWindow().getDecorView(), "Tea or coffee?");
		open(TopicInfoActivity.class).findViewById(R.id.iv_head_topicinfo_poll).performClick();
		SingleChoiceActivity single = open(SingleChoiceActivity.class);
		click(single.getWindow().getDecorView(), "Coffee");
		single.findViewById(R.id.bt_votepoll_singlechoiceactivity).performClick();
		// The success toast is awaited first, so the stored votes are read only after the request
		// has returned.
		TestSupport.waitForToast(LanguageContent.getText("Comm_Success"));
		// One vote is held: poll 1, the voter's passport id, and code 2, the option Coffee was
		// clicked for, in the PollId/UserPassportId/Code form that votes builds.
		assertEquals("[1/UP000000000101/2]", votes());
		single.findViewById(R.id.bt_votepoll_singlechoiceactivity).performClick(); // a second vote
		TestSupport.waitForToast(LanguageContent.getText("Poll_w_Msg1"));
		// The unchanged string shows the repeat vote was refused without storing anything.
		assertEquals("[1/UP000000000101/2]", votes());

		single.findViewById(R.id.iv_head_singlechoiceactivity_checkresult).performClick();
		PollDatasActivity results = open(PollDatasActivity.class);
		assertEquals("Tea or coffee?", ((TextView) results.findViewById(R.id.tv_title)).getText().toString());
		assertResult(results, "Tea", "0");
		// Counts are compared as the text the rows show: the single vote went to Coffee and none
		// to Tea.
		assertResult(results, "Coffee", "1");
		results.findViewById(R.id.iv_head_topicireplyactivity_checkpolldetail).performClick();
		PollDataDetailActivity voters = open(PollDataDetailActivity.class);
		ListView list = voters.findViewById(R.id.lv_polldatadetail_polldatadetailactivity);
		// Voters are listed by email address, and each row shows the option that voter chose.
		View row = TestSupport.row(list, "alice@example.com");
		assertEquals("Coffee", ((TextView) row.findViewById(R.id.tv_chooseoption_polldatadetailactivity)).getText().toString());

		click(voters.getWindow().getDecorView(), "alice@example.com");
		PollDataDetailReplyActivity comment = open(PollDataDetailReplyActivity.class);
		((EditText) comment.findViewById(R.id.et_content_polldatadetaileplyactivity)).setText("Coffee it is.");
		comment.findViewById(R.id.iv_head_polldatadetailreplyactivity_upload).performClick();
		TestSupport.waitForToast(LanguageContent.getText("Comm_Success"));
		JsonArray comments = StubServer.data().getAsJsonArray("Comments");
		JsonObject held = comments.get(comments.size() - 1).getAsJsonObject();
		assertEquals("1", held.get("TopicId").getAsString());
		assertEquals("Coffee it is.", held.getAsJsonArray("Body").get(0).getAsJsonObject().get("Text").getAsString());
		// The comment stores the voter's chosen option and, in ReplayUserPassportId, the id of the
		// user it answers.
		assertEquals("Coffee", held.get("PollDataDetail").getAsString());
		assertEquals("UP000000000101", held.get("ReplayUserPassportId").getAsString());
	}

	@Test
	public void multiVoteOfTheCheckedOptionsAndResults() throws Exception {
		CommunityFromToolBoxActivity hub = loginToHub();
		click(hub.getWindow().getDecorView(), "Topics");
		Section2Activity sections = open(Section2Activity.class);
		click(sections.getWindow().getDecorView(), "Groups");
		TestSupport.row(((RefreshLV) sections.findViewById(R.id.section_list_LV)).mListView, "Food");
		click(sections.getWindow().getDecorView(), "Food");
		click(open(TopicListActivity.class).getWindow().getDecorView(), "Favourite dish");
		open(TopicInfoActivity.class).findViewById(R.id.iv_head_topicinfo_poll).performClick();
		MultiChoiceActivity multi = open(MultiChoiceActivity.class);
		click(multi.getWindow().getDecorView(), "Noodles");
		click(multi.getWindow().getDecorView(), "Noodles"); // unchecked again: nothing is chosen
		// With no option checked, the vote is refused with the Poll_Msg1 toast and votes() stays
		// "[]".
		multi.findViewById(R.id.bt_votepoll_multichoiceactivity).performClick();
		TestSupport.waitForToast(LanguageContent.getText("Poll_Msg1"));
		assertEquals("[]", votes());
		click(multi.getWindow().getDecorView(), "Noodles");
		click(multi.getWindow().getDecorView(), "Rice");
		multi.findViewById(R.id.bt_votepoll_multichoiceactivity).performClick();
		TestSupport.waitForToast(LanguageContent.getText("Comm_Success"));
		// Two checked options store two votes under poll 2, one per option code, here 1 and 3.
		assertEquals("[2/UP000000000101/1, 2/UP000000000101/3]", votes());

		multi.findViewById(R.id.iv_head_singlechoiceactivity_checkresult).performClick();
		PollDatasActivity results = open(PollDatasActivity.class);
		assertResult(results, "Noodles", "1");
		assertResult(results, "Dumplings", "0");
		assertResult(results, "Rice", "1");
	}

	/**
	 * Both tests start from the same logged-in hub screen.
	 */
	private static CommunityFromToolBoxActivity loginToHub() throws InterruptedException {
		TestSupport.login("alice@example.com", "alice123");
		return Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
	}

	/** The votes the stand-in holds, as PollId/UserPassportId/Code. */
	private static String votes() {
		StringBuilder votes = new StringBuilder();
		// Votes is absent until a vote is stored, so this check yields "[]" instead of calling
		// size() on a missing array.
		if (StubServer.data().has("Votes")) {
			for (int i = 0; i < StubServer.data().getAsJsonArray("Votes").size(); i++) {
				JsonObject vote = StubServer.data().getAsJsonArray("Votes").get(i).getAsJsonObject();
				// A separator goes before every entry but the first, so two votes give
				// "[2/UP000000000101/1, 2/UP000000000101/3]".
				votes.append(votes.length() == 0 ? "" : ", ").append(vote.get("PollId").getAsString()).append('/')
						.append(vote.get("UserPassportId").getAsString()).append('/').append(vote.get("Code").getAsString());
			}
		}
		return "[" + votes + "]";
	}

	private static void assertResult(Activity results, String option, String count) throws InterruptedException {
		// Finds the option's row in the results list, then compares the count text in that row.
		View row = TestSupport.row((ListView) results.findViewById(R.id.lv_polldatas_polldatasactivity), option);
		assertEquals(count, ((TextView) row.findViewById(R.id.tv_optionnum_polldatasactivity)).getText().toString());
	}
}
