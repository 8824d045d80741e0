/*
 * Checks topic screens against StubServer's data. It covers a topic's comment list, the dialogue
 * of one comment, and pulling a topic list down, which must bring only topics of the section or
 * category that list shows. Comments and topics are added straight into the Comments and Topics
 * arrays with addComment and addTopic, before the screens read them or between a screen and its
 * refresh. Both tests log in and start from the hub.
 */
package cn.com.alvatix.activity.socialspace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;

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
import cn.com.alvatix.view.RefreshLV;
import stubserver.StubServer;

/** J18: a topic shows its comments, and a comment its dialogue. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void topicShowsCommentsAndACommentsDialogue() throws Exception {
		// a follow-up to Bob's comment, and a comment that answers nobody
		addComment("2", "1", "Coffee, please.");
		addComment("3", "", "Water for me.");
		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		TestSupport.click(hub.findViewById(android.R.id.content), "Topics");
		Section2Activity sections = TestSupport.open(Section2Activity.class);
		TestSupport.click(sections.findViewById(android.R.id.content), "Daily life");
		TopicListActivity topics = TestSupport.open(TopicListActivity.class);
		TestSupport.click(topics.findViewById(android.R.id.content), "Tea or coffee?");

		TopicInfoActivity topic = TestSupport.open(TopicInfoActivity.class);
		final ListView comments = ((RefreshLV) topic.findViewById(R.id.reply_list_lv)).mListView;
		// Besides the three comments, the list holds the topic's own subject and body text.
		TestSupport.waitFor(() -> TestSupport.rowTexts(comments).containsAll(Arrays.asList("Tea, always.", "Coffee, please.", "Water for me.")));
		assertTrue(TestSupport.rowTexts(comments).containsAll(Arrays.asList("Tea or coffee?", "Vote in the quick poll.")));

		comments.setSelection(comments.getCount() - 1); // the user scrolls down to Bob's comment, the oldest
		// Clicking the oldest comment opens the dialogue around it.
		TestSupport.row(comments, "Tea, always.").performClick();
		GetDialogueByCommentIdActivity dialogue = TestSupport.open(GetDialogueByCommentIdActivity.class);
		List<String> shown = TestSupport.rowTexts(dialogue.lv_Comments.mListView);
		assertTrue(shown.containsAll(Arrays.asList("Tea, always.", "Coffee, please.")));
		// The comment that answers nobody is left out of the dialogue.
		assertFalse(shown.contains("Water for me."));
	}

	@Test
	public void topicListsRefreshWithinTheSectionOrCategoryTheyShow() throws Exception {
		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		View tiles = hub.findViewById(android.R.id.content);

		// the topics of a section inside a section
		TestSupport.click(tiles, "Topics");
		final View sections = TestSupport.open(Section2Activity.class).findViewById(android.R.id.content);
		TestSupport.click(sections, "Groups");
		TestSupport.waitFor(() -> TestSupport.texts(sections).contains("Food"));
		TestSupport.click(sections, "Food");
		TopicListActivity food = TestSupport.open(TopicListActivity.class);
		assertTrue(TestSupport.rowTexts(food.ls_topicslist.mListView).contains("Favourite dish"));
		// Both topics are in category 2, but topic 11 is in section 3 and topic 12 in section 1.
		// Only the first should reach the Food list.
		addTopic("11", "2", "3", "Noodles or rice?");
		addTopic("12", "2", "1", "Tea at noon");
		TestSupport.pullDown(food.ls_topicslist.mListView);
		TestSupport.waitFor(() -> TestSupport.rowTexts(food.ls_topicslist.mListView).contains("Noodles or rice?"));
		// Tea at noon shares the category but not the section, so its absence shows the refresh
		// filters by section.
		assertFalse(TestSupport.rowTexts(food.ls_topicslist.mListView).contains("Tea at noon"));

		// the topics of a category inside a category
		TestSupport.click(tiles, "More");
		// From the hub, More leads to a nested category screen and then to its topic list.
		TestSupport.click(TestSupport.open(NestedCategoryActivity.class).findViewById(android.R.id.content), "More topics");
		TopicListActivity nested = TestSupport.open(TopicListActivity.class);
		assertTrue(TestSupport.rowTexts(nested.ls_topicslist.mListView).contains("A nested topic"));
		// Topic 13 has category 7 and an empty section, so the category list must pick it up by
		// category alone.
		addTopic("13", "7", "", "Another nested topic");
		TestSupport.pullDown(nested.ls_topicslist.mListView);
		TestSupport.waitFor(() -> TestSupport.rowTexts(nested.ls_topicslist.mListView).contains("Another nested topic"));
		// Tea at noon, in category 2, stays out of this category's list as well.
		assertFalse(TestSupport.rowTexts(nested.ls_topicslist.mListView).contains("Tea at noon"));
	}

	private static void addTopic(String id, String categoryId, String sectionId, String subject) {
		// Values are concatenated into the JSON text unescaped, and the subject is also used as
		// the body text.
		StubServer.data().getAsJsonArray("Topics").add(new JsonParser().parse("{\"TopicId\": \"" + id + "\", \"PjId\": \"101\", "
				+ "\"CategoryId\": \"" + categoryId + "\", \"SectionId\": \"" + sectionId + "\", \"Subject\": \"" + subject + "\", "
				+ "\"Body\": [{\"Text\": \"" + subject + "\", \"Type\": \"TEXT\"}], \"UserPassportId\": \"UP000000000101\", "
				+ "\"DateCreated\": \"2024-02-01 12:00:00\"}"));
	}

	private static void addComment(String id, String replyId, String text) {
		// Each comment belongs to topic 1, and an empty replyId gives a comment that answers
		// nobody.
		StubServer.data().getAsJsonArray("Comments").add(new JsonParser().parse("{\"CommentId\": \"" + id + "\", \"TopicId\": \"1\", "
				+ "\"ReplyId\": \"" + replyId + "\", \"Subject\": \"Re:Tea or coffee?\", \"Body\": [{\"Text\": \"" + text + "\", \"Type\": \"TEXT\"}], "
				+ "\"UserPassportId\": \"UP000000000101\", \"DateCreated\": \"2024-01-03 13:00:00\"}"));
	}
}
