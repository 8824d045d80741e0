/*
 * Checks that the hub's invitation entry opens InviteFriendActivity. That screen shows the
 * server's invitation text with the user's code and copies that text to the system clipboard when
 * asked.
 */
package cn.com.alvatix.activity.socialspace;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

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

/** J25: the hub's invitation shows the server's text with the user's code, and copies it. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void invitationIsShownAndCopied() throws Exception {
		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		// The entry is found by its label through LanguageContent, so the click follows whatever
		// text the app shows for that key.
		TestSupport.click(hub.findViewById(android.R.id.content), LanguageContent.getText("Invatation_Title"));
		// The screen is built from the intent the hub started, so it gets the same extras a real
		// launch would carry.
		final InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class, TestSupport.nextStarted(hub)).setup().get();
		final TextView text = invite.findViewById(R.id.invite_text);
		// The invitation text comes from a server call, so the test waits for it to be non-empty
		// before the exact comparison.
		TestSupport.waitFor(() -> text.getText().length() > 0);
		assertEquals("Join me on Alvatix with invitation code ALICE01.", text.getText().toString());
		assertEquals("Invite a friend to the community.", ((TextView) invite.findViewById(R.id.invite_invatationIntroduce)).getText().toString());

		invite.findViewById(R.id.invite_copy_text).performClick();
		ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard must hold exactly the string the screen shows.
		assertEquals("Join me on Alvatix with invitation code ALICE01.", clipboard.getText().toString());
	}
}
