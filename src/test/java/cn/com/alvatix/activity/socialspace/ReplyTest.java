/*
 * Covers replying on a thread: a reply with a picture picked from the gallery, a follow-up to
 * another user's post, and the reply screen refusing a non-picture file and an empty reply.
 * openThread logs in and walks from the hub to a thread of the board General. send clicks send and
 * waits for the screen to finish, last reads the newest record of a StubServer collection, and row
 * finds a row in a screen's reply list. Picked files live in a TemporaryFolder rule, so each test
 * gets its own folder.
 */
package cn.com.alvatix.activity.socialspace;

import static cn.com.alvatix.TestSupport.click;
import static cn.com.alvatix.TestSupport.open;
import static cn.com.alvatix.TestSupport.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.alvatix.TestSupport;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.view.RefreshLV;
import stubserver.StubServer;

/** J19: a reply with a picture from the gallery and a follow-up to a post, on a thread; what the reply screen refuses. */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards. It holds the picked
	 * files and the copy of the uploaded picture.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void replyWithPictureAndFollowUpAreHeldAndShown() throws Exception {
		ThreadInfoActivity thread = openThread("Welcome");
		thread.findViewById(R.id.reply_btn).performClick();
		final ReplyActivity reply = open(ReplyActivity.class);
		((EditText) reply.findViewById(R.id.reply_edit)).setText("Hello from Alice.");
		reply.findViewById(R.id.picture_imgBtn).performClick();
		// The picture button must start a get-content intent. The test answers that intent itself
		// in place of a gallery app.
		Intent gallery = TestSupport.nextStarted(reply);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picture = folder.newFile("tea.jpg");
		// A 40 by 30 JPEG is written so the reply screen receives a real image it can decode.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		// receiveResult delivers the picked file to the screen as a RESULT_OK answer to that
		// intent.
		shadowOf(reply).receiveResult(gallery, Activity.RESULT_OK, TestSupport.galleryPick(picture));
		// The picture is attached later. One child in add_image_box means it was accepted before
		// sending.
		TestSupport.waitFor(new TestSupport.Condition() {
			@Override
			public boolean holds() {
				return ((LinearLayout) reply.findViewById(R.id.add_image_box)).getChildCount() == 1;
			}
		});
		send(reply);

		JsonObject post = last("Posts");
		assertEquals("1", post.get("ThreadId").getAsString());
		JsonArray body = post.getAsJsonArray("Body");
		assertEquals("Hello from Alice.", body.get(0).getAsJsonObject().get("Text").getAsString());
		// The picture is the body's second part, after the text.
		assertEquals("PICTURE", body.get(1).getAsJsonObject().get("Type").getAsString());
		File sent = new File(folder.getRoot(), "sent.jpg");
		// The uploaded picture is fetched from the Src_Big URL the server stored and compared byte
		// for byte with the picked file.
		Files.copy(new URL(body.get(1).getAsJsonObject().get("Src_Big").getAsString()).openStream(), sent.toPath());
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(sent.toPath()));
		TestSupport.returnResult(thread, reply);
		View row = row(thread, "Hello from Alice.");
		// The shown row holds two content children, the text and the picture.
		assertEquals(2, ((LinearLayout) row.findViewById(R.id.ll_commentcontent_commentactivity)).getChildCount());

		// a follow-up to Bob's post (type 101) answers Bob
		row(thread, "Hello from Bob.").findViewById(R.id.reply_btn).performClick();
		ReplyActivity followUp = open(ReplyActivity.class);
		((EditText) followUp.findViewById(R.id.reply_edit)).setText("Hello again, Bob.");
		send(followUp);
		post = last("Posts");
		// ReplyId records the post answered and ReplayUserPassportId that post's author.
		assertEquals("1", post.get("ReplyId").getAsString());
		assertEquals("UP000000000102", post.get("ReplayUserPassportId").getAsString());
		TestSupport.returnResult(thread, followUp);
		// The name shown for a follow-up joins the replier and the answered user with @.
		assertEquals("Alice@Bob", ((TextView) row(thread, "Hello again, Bob.")
				.findViewById(R.id.tv_uesername_commentactivity)).getText().toString());
	}

	@Test
	public void nonPictureAndEmptyReplyAreRefusedOnTheScreen() throws Exception {
		ThreadInfoActivity thread = openThread("Welcome");
		thread.findViewById(R.id.reply_btn).performClick();
		ReplyActivity reply = open(ReplyActivity.class);
		reply.findViewById(R.id.picture_imgBtn).performClick();
		File notes = folder.newFile("notes.txt");
		Files.write(notes.toPath(), "not a picture".getBytes("UTF-8"));
		// A text file is returned as the gallery pick, and the screen must refuse it.
		shadowOf(reply).receiveResult(TestSupport.nextStarted(reply), Activity.RESULT_OK, TestSupport.galleryPick(notes));
		// The refusal is a dialog whose text is the Prompt label followed by Info_Msg5, and no
		// image is attached.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
				LanguageContent.getText("Prompt") + LanguageContent.getText("Info_Msg5")));
		assertEquals(0, ((LinearLayout) reply.findViewById(R.id.add_image_box)).getChildCount());

		// Sending with no text and no picture brings the EB000106 toast. The screen stays open and
		// Posts still holds one post.
		reply.findViewById(R.id.send_btn).performClick();
		TestSupport.waitForToast(LanguageContent.getText("EB000106"));
		assertFalse(reply.isFinishing());
		assertEquals(1, StubServer.data().getAsJsonArray("Posts").size());
	}

	/** Logs in and opens a thread of the board "General" as a user does, from the hub. */
	private static ThreadInfoActivity openThread(String subject) throws Exception {
		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		click(hub.getWindow().getDecorView(), "Forum");
		click(open(BoardListActivity.class).getWindow().getDecorView(), "General");
		click(open(ThreadListActivity.class).getWindow().getDecorView(), subject);
		return open(ThreadInfoActivity.class);
	}

	/**
	 * The activity is final because the Condition reads it. Waiting for isFinishing means the post
	 * has been sent.
	 */
	private static void send(final Activity reply) throws InterruptedException {
		reply.findViewById(R.id.send_btn).performClick();
		TestSupport.waitFor(new TestSupport.Condition() {
			@Override
			public boolean holds() {
				return reply.isFinishing();
			}
		});
	}

	private static JsonObject last(String collection) {
		// The collection must exist and hold at least one record, or the lookup fails.
		JsonArray all = StubServer.data().getAsJsonArray(collection);
		return all.get(all.size() - 1).getAsJsonObject();
	}

	/** Waits until the screen's reply list shows the text, and returns its row. */
	private static View row(Activity screen, String text) throws InterruptedException {
		// Both tests look up rows in the reply list's inner mListView.
		return TestSupport.row(((RefreshLV) screen.findViewById(R.id.reply_list_lv)).mListView, text);
	}
}
