package cn.com.alvatix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.alvatix.TestSupport;
import cn.com.alvatix.model.BasicBackInfo;
import cn.com.alvatix.model.Category;
import cn.com.alvatix.model.CategoryInfo;
import cn.com.alvatix.util.AsyncNet.AsyncNetCallback;
import stubserver.StubServer;

/**
 * The server client: a call signed by HttpPostGetter (Key, OS, APPTime) and run by AsyncNet reaches
 * the stand-in, whose answer fills the model the app reads it into; a request whose Key does not
 * match its user comes back as an error code that FindString turns into the language file's text.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilMethodTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void signedCallFillsItsModelAndAWrongKeyComesBackAsText() throws Exception {
		TestSupport.login("alice@example.com", "alice123");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// The slot is an array so the anonymous callback can write into it. While it is null, no
		// answer has arrived yet.
		final String[] answer = new String[1];
		HttpRequestUtilMethod.getCategories(activity, null, callback(answer));
		waitFor(answer);
		CategoryInfo categories = new Gson().fromJson(answer[0], CategoryInfo.class);
		assertTrue(categories.isStatus());
		List<String> titles = new ArrayList<String>();
		for (Category category : categories.getResult()) {
			titles.add(category.getCategoryType() + ":" + category.getTitle());
		}
		assertEquals("[Category:More, Topic:Topics, HomeWork:Homework, Board:Forum, CoCreation:Contests, Survey:Surveys]",
				titles.toString());

		// alice's request signed with another user's name
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("u", "UP000000000101"));
		pairs.add(new BasicNameValuePair("p", "101"));
		// StubServer rebuilds the Key from the user that u names. A signature made for "bob"
		// therefore does not match, and the answer is error EB000101 instead of the list.
		HttpPost post = HttpPostGetter.getHttpPost(activity, pairs, StubServer.baseUrl() + "/API/Category/GetCategories.aspx", "bob");
		post.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
		// Without this reset, waitFor would return at once with the first answer.
		answer[0] = null;
		AsyncNet.getAsyncNet(activity).excute(post, activity, null, callback(answer));
		waitFor(answer);
		BasicBackInfo error = new Gson().fromJson(answer[0], BasicBackInfo.class);
		assertFalse(error.isStatus());
		assertEquals("请求签名错误。", FindString.getInstance(activity).getString(error.getErrorMessage()));
	}

	/**
	 * Only onConnectSucc writes the slot, so a call that does not succeed leaves it null.
	 */
	private static AsyncNetCallback callback(final String[] answer) {
		return new AsyncNetCallback() {
			@Override
			public void onConnectSucc(String json) {
				answer[0] = json;
			}
		};
	}

	private static void waitFor(final String[] answer) throws InterruptedException {
		TestSupport.waitFor(new TestSupport.Condition() {
			@Override
			public boolean holds() {
				return answer[0] != null;
			}
		});
	}
}
