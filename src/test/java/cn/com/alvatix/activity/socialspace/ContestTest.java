/*
 * Logs in, opens the contest hub, and sends an entry to "Design a logo" from its entry list. It
 * then replies to that entry, first empty and then with text, and gives the reply a kudos. Each
 * step is checked both on screen and in the records of StubServer.data(). The helper send clicks a
 * screen's send button and waits for the screen to finish; last reads the newest record of a
 * collection.
 */
package cn.com.alvatix.activity.socialspace;

import static cn.com.alvatix.TestSupport.click;
import static cn.com.alvatix.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

/** J23: a contest entry sent from the contest's entry list, then a reply to it and a kudos on the reply. */
@RunWith(RobolectricTestRunner.class)
public class ContestTest {

	@Before
	public void setUp() throws Exception {
		// Resets the app's shared state and points the app at a fresh server before each test.
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void entryAndItsReplyAreHeldAndShown() throws Exception {
		// The returned intent is not used; the login leaves the user model set, so the hub's
		// requests carry this user.
		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		// click finds the shown view by its text and clicks it, or the nearest parent that takes
		// clicks, or the list row.
		click(hub.getWindow().getDecorView(), "Contests");
		click(open(ContestListActivity.class).getWindow().getDecorView(), "Design a logo");
		ContestDataListActivity entries = open(ContestDataListActivity.class);
		// The right image in the header opens the publishing screen.
		entries.findViewById(R.id.iv_right_head_img).performClick();
		PublishActivity publish = open(PublishActivity.class);
		((EditText) publish.findViewById(R.id.subject_edit)).setText("A teapot");
		((EditText) publish.findViewById(R.id.reply_edit)).setText("Round, like the community.");
		send(publish);
		JsonObject entry = last("CoCreationDatas");
		// The entry is tied to the contest chosen on the contest list through its CoCreationId.
		assertEquals("1", entry.get("CoCreationId").getAsString());
		assertEquals("A teapot", entry.get("Title").getAsString());
		assertEquals("Round, like the community.", entry.getAsJsonArray("Content").get(0).getAsJsonObject().get("Text").getAsString());
		// Passes the finished publishing screen's result to the entry list, as Android would; row
		// then waits until the list, laid out anew each time, shows the new title.
		TestSupport.returnResult(entries, publish);
		TestSupport.row(((RefreshLV) entries.findViewById(R.id.lv_choosesection)).mListView, "A teapot");

		click(entries.getWindow().getDecorView(), "A teapot");
		ContestDataInfoActivity info = open(ContestDataInfoActivity.class);
		info.findViewById(R.id.reply_btn).performClick();
		ReplyActivity reply = open(ReplyActivity.class);
		// an empty reply is refused by the server, and the screen stays for the text
		reply.findViewById(R.id.send_btn).performClick();
		TestSupport.waitForToast(LanguageContent.getText("EB000106"));
		assertFalse(reply.isFinishing());
		((EditText) reply.findViewById(R.id.reply_edit)).setText("Lovely handle.");
		send(reply);
		JsonObject held = last("CoCreationComments");
		// The reply is linked to the entry just sent through the entry's CoCreationDataId.
		assertEquals(entry.get("CoCreationDataId").getAsString(), held.get("CoCreationDataId").getAsString());
		assertEquals("Lovely handle.", held.getAsJsonArray("Body").get(0).getAsJsonObject().get("Text").getAsString());
		TestSupport.returnResult(info, reply);
		View row = TestSupport.row(((RefreshLV) info.findViewById(R.id.reply_list_lv)).mListView, "Lovely handle.");

		// the reply's kudos (type 4 with the reply's CommentId)
		row.findViewById(R.id.add_kudio_btn).performClick();
		TestSupport.waitForToast(LanguageContent.getText("Kudo_AddPointSuccessLabel"));
		assertEquals(LanguageContent.getText("TopicList_PraiseBtn1") + " 2",
				((Button) row.findViewById(R.id.add_kudio_btn)).getText().toString());
		// This reads the same JsonObject that was taken from StubServer.data() before the kudos
		// was given.
		assertEquals(2, held.get("Kudos").getAsInt());
	}

	/**
	 * Clicks send, then idles the main looper until the screen finishes, which it does once the
	 * server has answered; it fails after ten seconds.
	 */
	private static void send(final Activity screen) throws InterruptedException {
		screen.findViewById(R.id.send_btn).performClick();
		TestSupport.waitFor(new TestSupport.Condition() {
			@Override
			public boolean holds() {
				return screen.isFinishing();
			}
		});
	}

	/**
	 * The newest record is the last element of the collection's array; an empty array fails with
	 * an index error.
	 */
	private static JsonObject last(String collection) {
		JsonArray all = StubServer.data().getAsJsonArray(collection);
		return all.get(all.size() - 1).getAsJsonObject();
	}
}
