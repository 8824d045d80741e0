/*
 * Checks a board's thread list against StubServer's data: the first page, a pull-down that brings
 * a newer thread, the older page behind the last row, and a thread's replies. A second test checks
 * that a picture in a thread's body is decoded and shown. Threads are either added straight into
 * the Threads array with addThread or posted over HTTP to the insert endpoint, before the app
 * reads them. subjects reads the adapter's items rather than views, so it also counts rows that
 * are off screen.
 */
package cn.com.alvatix.activity.socialspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.alvatix.TestSupport;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.model.ThreadListItem;
import cn.com.alvatix.view.RefreshLV;
import stubserver.StubServer;

/** J17: a board lists its threads, a pull brings newer ones, "more" the older pages, and a thread shows its replies. */
@RunWith(RobolectricTestRunner.class)
public class ThreadsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void boardListsThreadsRefreshesLoadsMoreAndOpensReplies() throws Exception {
		// Ids 3 to 12 add ten threads to the board's two existing ones, Rewards and Welcome,
		// giving twelve.
		for (int i = 3; i <= 12; i++) { // a board of twelve threads: more than one page
			addThread(i);
		}
		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		TestSupport.click(hub.findViewById(android.R.id.content), "Forum");
		BoardListActivity boards = TestSupport.open(BoardListActivity.class);
		TestSupport.click(boards.findViewById(android.R.id.content), "General");
		final ThreadListActivity threads = TestSupport.open(ThreadListActivity.class);
		final ListView list = threads.ls_threadlist.mListView;
		// The first page holds ten threads, newest id first, from 12 down to 3. Rewards and
		// Welcome are left for the next page.
		assertEquals(Arrays.asList("Thread 12", "Thread 11", "Thread 10", "Thread 9", "Thread 8", "Thread 7", "Thread 6",
				"Thread 5", "Thread 4", "Thread 3"), subjects(list));
		assertTrue(TestSupport.texts(list).contains("Thread 12"));

		// a newer thread on the server; the user pulls the list down
		addThread(13);
		TestSupport.pullDown(list);
		// After the pull, the list grows from 10 to 11, with Thread 13 at the top.
		TestSupport.waitFor(() -> subjects(list).size() == 11);
		assertEquals("Thread 13", subjects(list).get(0));

		// the older page under "more"
		ListAdapter rows = list.getAdapter();
		// The adapter's last view is the "more" row. Clicking it loads the older page, bringing 13
		// subjects with Rewards and Welcome at indices 11 and 12.
		rows.getView(rows.getCount() - 1, null, list).performClick();
		TestSupport.waitFor(() -> subjects(list).size() == 13);
		assertEquals(Arrays.asList("Rewards", "Welcome"), subjects(list).subList(11, 13));

		// a thread with its reply
		list.setSelection(list.getCount() - 1);
		TestSupport.waitFor(() -> TestSupport.texts(list).contains("Welcome"));
		TestSupport.click(list, "Welcome");
		ThreadInfoActivity thread = TestSupport.open(ThreadInfoActivity.class);
		final ListView replies = ((RefreshLV) thread.findViewById(R.id.reply_list_lv)).mListView;
		TestSupport.waitFor(() -> TestSupport.rowTexts(replies).contains("Hello from Bob."));
		// Besides the reply, the list holds the thread's own subject and body text.
		assertTrue(TestSupport.rowTexts(replies).containsAll(Arrays.asList("Welcome", "Say hello here.")));
	}

	@Test
	public void threadShowsItsPictureFromTheServer() throws Exception {
		// Bob publishes a thread with a picture on the stand-in
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// The picture travels as a Base64 PNG in the Src_Big field of a PICTURE body part.
		String content = "{\"Subject\": \"A picture\", \"Body\": [{\"Type\": \"PICTURE\", \"Src_Big\": \""
				+ Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}]}";
		HttpURLConnection post = (HttpURLConnection) new URL(StubServer.baseUrl() + "/API/Forum/InsertThread.aspx").openConnection();
		post.setDoOutput(true);
		// The form sends the author's passport id, board id 1 and the URL-encoded JSON as Content.
		// A 200 response means the server took it.
		post.getOutputStream().write(("u=UP000000000102&id=1&Content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
		assertEquals(200, post.getResponseCode());

		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		TestSupport.click(hub.findViewById(android.R.id.content), "Forum");
		TestSupport.click(TestSupport.open(BoardListActivity.class).findViewById(android.R.id.content), "General");
		TestSupport.click(TestSupport.open(ThreadListActivity.class).findViewById(android.R.id.content), "A picture");
		ThreadInfoActivity thread = TestSupport.open(ThreadInfoActivity.class);
		// The body layout is looked up inside the reply list view, in the thread's header.
		final ViewGroup body = (ViewGroup) ((ViewGroup) thread.findViewById(R.id.reply_list_lv)).findViewById(R.id.detail_info_layout);
		// The image loads later, so the wait ends only when there is exactly one child and it
		// shows a bitmap.
		TestSupport.waitFor(() -> body.getChildCount() == 1 && ((ImageView) body.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) ((ImageView) body.getChildAt(0)).getDrawable()).getBitmap();
		// Width 40 and height 30 match the posted image, so the bitmap was decoded at its full
		// size.
		assertEquals(40, shown.getWidth());
		assertEquals(30, shown.getHeight());
	}

	private static void addThread(int id) {
		// Builds a thread on board 1 with ThreadId id, subject "Thread <id>" and body "Body <id>".
		// The values go into the JSON text unescaped.
		StubServer.data().getAsJsonArray("Threads").add(new JsonParser().parse("{\"ThreadId\": \"" + id + "\", \"BoardId\": \"1\", "
				+ "\"Subject\": \"Thread " + id + "\", \"Body\": [{\"Text\": \"Body " + id + "\", \"Type\": \"TEXT\"}], "
				+ "\"UserPassportId\": \"UP000000000102\", \"DateCreated\": \"2024-02-01 10:00:00\"}"));
	}

	/** The subjects the list's rows show, in order. */
	private static List<String> subjects(ListView list) {
		List<String> subjects = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only ThreadListItem entries count, so the "more" row and any other item are skipped.
			if (list.getAdapter().getItem(i) instanceof ThreadListItem) {
				subjects.add(((ThreadListItem) list.getAdapter().getItem(i)).getSubject());
			}
		}
		return subjects;
	}
}
