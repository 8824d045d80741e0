/*
 * Checks that a kudos on a thread raises its count by the user's weight once. A second kudos by
 * the same user must be refused, leaving both the shown count and the server's data unchanged. The
 * test walks from the hub through boards and the thread list to the thread and clicks the add
 * button twice, reading a toast after each click.
 */
package cn.com.alvatix.activity.socialspace;

import static cn.com.alvatix.TestSupport.click;
import static cn.com.alvatix.TestSupport.open;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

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

/** J21: a kudos on a thread counts once, by the user's weight; a second one is refused. */
@RunWith(RobolectricTestRunner.class)
public class KudosTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void kudosIsCountedOnce() throws Exception {
		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		click(hub.getWindow().getDecorView(), "Forum");
		click(open(BoardListActivity.class).getWindow().getDecorView(), "General");
		click(open(ThreadListActivity.class).getWindow().getDecorView(), "Rewards");
		ThreadInfoActivity thread = open(ThreadInfoActivity.class);
		// Waiting for the header row means the thread has loaded before its kudos count is read as
		// 0.
		TestSupport.row(((RefreshLV) thread.findViewById(R.id.reply_list_lv)).mListView, "Rewards"); // the thread's header
		final TextView count = thread.findViewById(R.id.kudios_rb);
		assertEquals("0", count.getText().toString());

		thread.findViewById(R.id.addkudios_btn).performClick();
		TestSupport.waitForToast(LanguageContent.getText("Kudo_AddPointSuccessLabel"));
		assertEquals("2", count.getText().toString()); // Alice's kudos weight is 2
		// Index 1 of Threads is compared here with the count shown for the thread opened above.
		JsonObject rewards = StubServer.data().getAsJsonArray("Threads").get(1).getAsJsonObject();
		assertEquals(2, rewards.get("Kudos").getAsInt());

		thread.findViewById(R.id.addkudios_btn).performClick();
		// The refusal is seen as the toast for that key. The count stays 2 and only one Kudos
		// record exists, so the second click stored nothing.
		TestSupport.waitForToast(LanguageContent.getText("EB000105"));
		assertEquals("2", count.getText().toString());
		assertEquals(2, rewards.get("Kudos").getAsInt());
		assertEquals(1, StubServer.data().getAsJsonArray("Kudos").size());
	}
}
