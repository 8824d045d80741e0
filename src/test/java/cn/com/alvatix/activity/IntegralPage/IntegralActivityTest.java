/*
 * Logs in as a stub-server user and checks the Integral screen's points total and the three
 * contents of its one list. The earn-points contents are compared, in order, with texts built from
 * the stub server's seed data. The income and spending tabs are compared with fixed values.
 */
package cn.com.alvatix.activity.IntegralPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.alvatix.TestSupport;
import cn.com.alvatix.dscj.R;
import stubserver.StubServer;

/** J6: the Integral tab shows the user's points, the surveys that earn points and the point log. */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void pointsSurveysIncomeAndSpendingFromTheStandIn() throws Exception {
		TestSupport.login("alice@example.com", "alice123");
		IntegralActivity integral = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		final ListView list = integral.findViewById(R.id.integral_manage_lv);
		// The points total is read as soon as the activity is set up, before any wait.
		assertEquals("20.0", ((TextView) integral.findViewById(R.id.gold_tv)).getText().toString());

		// earn points: the stand-in's surveys of the project with their points and cash
		List<String> surveys = new ArrayList<String>();
		// The expected texts are built for each seeded survey of project 101 in seed order: title,
		// points as an int and cash as a double, so a cash of 5 reads "5.0".
		for (JsonElement e : StubServer.data().getAsJsonArray("Surveys")) {
			JsonObject survey = e.getAsJsonObject();
			if ("101".equals(survey.get("PjId").getAsString())) {
				surveys.addAll(Arrays.asList(survey.get("Title").getAsString(), survey.get("Point").getAsInt() + "",
						survey.get("Cash").getAsDouble() + ""));
			}
		}
		// Confirms that the seed holds the values this test relies on before the screen is
		// compared with it.
		assertTrue(surveys.containsAll(Arrays.asList("Customer survey", "10", "Web survey")));
		// The list fills only after the server replies, so the test waits until its texts equal
		// the expected ones exactly.
		TestSupport.waitFor(() -> TestSupport.texts(list).equals(surveys));

		integral.findViewById(R.id.Revenue_Info_RB).performClick();
		TestSupport.waitFor(() -> !TestSupport.texts(list).isEmpty());
		List<String> income = TestSupport.texts(list);
		assertEquals("Welcome points", income.get(0));
		assertTrue(income.containsAll(Arrays.asList("2024-01-01 09:00:00", "25")));
		// Five texts means the whole income list.
		assertEquals(5, income.size());

		integral.findViewById(R.id.Spending_Record_RB).performClick();
		// The wait also requires texts different from the income list, so the old rows still shown
		// are not mistaken for the spending reply.
		TestSupport.waitFor(() -> !TestSupport.texts(list).isEmpty() && !TestSupport.texts(list).equals(income));
		List<String> spending = TestSupport.texts(list);
		assertEquals("Gift: a tea cup", spending.get(0));
		assertTrue(spending.containsAll(Arrays.asList("2024-01-06 09:00:00", "5")));
		assertEquals(5, spending.size());
	}
}
