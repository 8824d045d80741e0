/*
 * Drives the community screens under Robolectric from the hub to a homework's blog, then checks a
 * blog comment end to end: what StubServer stores and what the blog screen lists afterwards. setUp
 * starts the server before each test and tearDown stops it, so each test begins from the server's
 * initial data. Each click is followed by open for the screen it leads to. A homework row is
 * expanded in place, and then a comment is sent through ReplyActivity and its result handed back
 * to the blog screen.
 */
package cn.com.alvatix.activity.socialspace;

import static cn.com.alvatix.TestSupport.click;
import static cn.com.alvatix.TestSupport.open;
import static cn.com.alvatix.TestSupport.texts;
import static org.junit.Assert.assertEquals;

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
import cn.com.alvatix.view.RefreshLV;
import stubserver.StubServer;

/** J24: a homework expanded in its list, its blogs, and a comment on a blog. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void homeworkBlogsAndBlogComment() throws Exception {
		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		click(hub.getWindow().getDecorView(), "Homework");
		click(open(Section2Activity.class).getWindow().getDecorView(), "Week one");
		HomeworksListActivity homeworks = open(HomeworksListActivity.class);
		// The homework row is looked up in the RefreshLV's inner mListView. It is final because
		// the anonymous Condition below reads it.
		final View row = TestSupport.row(((RefreshLV) homeworks.findViewById(R.id.lv_choosehomeworks)).mListView, "My week");
		row.findViewById(R.id.check_detail_btn).performClick();
		// The expanded detail may fill in later, so the check waits until the row's detail layout
		// holds the homework's text instead of asserting at once.
		TestSupport.waitFor(new TestSupport.Condition() {
			@Override
			public boolean holds() {
				return texts(row.findViewById(R.id.detail_info_layout)).contains("Write a blog about your week.");
			}
		});

		click(homeworks.getWindow().getDecorView(), "My week");
		BloglistActivity blogs = open(BloglistActivity.class);
		click(blogs.getWindow().getDecorView(), "A busy week");
		BlogInfoActivity blog = open(BlogInfoActivity.class);
		ListView comments = ((RefreshLV) blog.findViewById(R.id.reply_list_lv)).mListView;
		TestSupport.row(comments, "Work, tea and a long walk."); // the blog's text, in the list's header
		blog.findViewById(R.id.reply_btn).performClick();
		final ReplyActivity reply = open(ReplyActivity.class);
		((EditText) reply.findViewById(R.id.reply_edit)).setText("Sounds like a good week.");
		reply.findViewById(R.id.send_btn).performClick();
		// Sending finishes ReplyActivity, so waiting for isFinishing means the request is done
		// before the stored comments are read.
		TestSupport.waitFor(new TestSupport.Condition() {
			@Override
			public boolean holds() {
				return reply.isFinishing();
			}
		});
		// The comment just sent is the newest, so it is read from the last index, size() - 1, of
		// BlogComments.
		JsonArray held = StubServer.data().getAsJsonArray("BlogComments");
		JsonObject comment = held.get(held.size() - 1).getAsJsonObject();
		assertEquals("1", comment.get("BlogId").getAsString());
		assertEquals("UP000000000101", comment.get("UserPassportId").getAsString());
		assertEquals("Sounds like a good week.", comment.getAsJsonArray("Body").get(0).getAsJsonObject().get("Text").getAsString());
		// Passing the reply's result back to the blog screen is what lets the new comment, with
		// its author's name, appear in the list below.
		TestSupport.returnResult(blog, reply);
		View shown = TestSupport.row(comments, "Sounds like a good week.");
		assertEquals("Alice", ((TextView) shown.findViewById(R.id.tv_uesername_commentactivity)).getText().toString());
	}
}
