/*
 * Publishes a thread through a board's compose screen and checks that StubServer stores it with
 * its board, author, subject and body. After the result goes back, the board's thread list must
 * show the new thread beside the existing one.
 */
package cn.com.alvatix.activity.socialspace;

import static cn.com.alvatix.TestSupport.click;
import static cn.com.alvatix.TestSupport.open;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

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
import cn.com.alvatix.view.RefreshLV;
import stubserver.StubServer;

/** J20: a thread published in a board; the stand-in holds it and the board's thread list shows it. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void publishedThreadIsHeldAndListed() throws Exception {
		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		click(hub.getWindow().getDecorView(), "Forum");
		BoardListActivity boards = open(BoardListActivity.class);
		click(boards.getWindow().getDecorView(), "General");
		ThreadListActivity threads = open(ThreadListActivity.class);
		// The thread list's right header image opens PublishActivity.
		threads.findViewById(R.id.iv_right_head_img).performClick();
		final PublishActivity publish = open(PublishActivity.class);
		((EditText) publish.findViewById(R.id.subject_edit)).setText("Picnic on Sunday");
		((EditText) publish.findViewById(R.id.reply_edit)).setText("Who brings the tea?");
		publish.findViewById(R.id.send_btn).performClick();
		// Waiting for the compose screen to finish means the insert request is done before Threads
		// is read.
		TestSupport.waitFor(new TestSupport.Condition() {
			@Override
			public boolean holds() {
				return publish.isFinishing();
			}
		});

		JsonArray all = StubServer.data().getAsJsonArray("Threads");
		// The new thread is the last element of Threads.
		JsonObject thread = all.get(all.size() - 1).getAsJsonObject();
		assertEquals("1", thread.get("BoardId").getAsString());
		assertEquals("UP000000000101", thread.get("UserPassportId").getAsString());
		assertEquals("Picnic on Sunday", thread.get("Subject").getAsString());
		// The body is an array of parts, and the first part holds the typed text.
		assertEquals("Who brings the tea?", thread.getAsJsonArray("Body").get(0).getAsJsonObject().get("Text").getAsString());

		// Handing the publish result back to the thread list is what makes it show the new thread.
		TestSupport.returnResult(threads, publish);
		ListView list = ((RefreshLV) threads.findViewById(R.id.lv_choosesection)).mListView;
		TestSupport.row(list, "Picnic on Sunday");
		// Welcome must still be listed, so the list gained a thread rather than being replaced by
		// it.
		TestSupport.row(list, "Welcome");
	}
}
