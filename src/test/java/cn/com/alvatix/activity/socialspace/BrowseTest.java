/*
 * Walks the community hub's category tiles after a login as alice and checks which titles each
 * kind of category shows from the stub server's data. A category of categories opens
 * NestedCategoryActivity, sections open Section2Activity, boards open BoardListActivity, and
 * surveys open SurveyListActivity, either through a section or directly when the category has no
 * sections. Two tests add records to StubServer.data() before logging in. The paging test adds ten
 * sections so that a second page is needed, then adds one more after the first load for the pull
 * down to pick up.
 */
package cn.com.alvatix.activity.socialspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.util.ArrayList;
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
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.view.RefreshLV;
import stubserver.StubServer;

/** J16: a category opens its sections and boards, and a section of surveys lists them. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void categoriesOpenSectionsBoardsAndSurveys() throws Exception {
		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		// The hub's content view is kept and reused for every tile click below.
		View tiles = hub.findViewById(android.R.id.content);

		// a category of categories
		TestSupport.click(tiles, "More");
		NestedCategoryActivity nested = TestSupport.open(NestedCategoryActivity.class);
		assertTrue(TestSupport.texts(nested.findViewById(android.R.id.content)).containsAll(Arrays.asList("More topics", "A nested category")));

		// a category of sections: a section of sections expands in place
		TestSupport.click(tiles, "Topics");
		final Section2Activity sections = TestSupport.open(Section2Activity.class);
		final View sectionList = sections.findViewById(android.R.id.content);
		assertTrue(TestSupport.texts(sectionList).containsAll(Arrays.asList("Daily life", "Groups")));
		// Food shows only once Groups is clicked, and it appears after a load, hence the wait.
		assertFalse(TestSupport.texts(sectionList).contains("Food"));
		TestSupport.click(sectionList, "Groups");
		TestSupport.waitFor(() -> TestSupport.texts(sectionList).contains("Food"));
		// each with the count of its topics
		assertTrue(TestSupport.texts(sectionList).contains(LanguageContent.getText("Section_subCountText") + "1"));

		// a category of boards
		TestSupport.click(tiles, "Forum");
		BoardListActivity boards = TestSupport.open(BoardListActivity.class);
		// ls_boardlist is read straight from BoardListActivity; Project two talk must not be
		// listed in this category.
		List<String> shown = TestSupport.rowTexts(boards.ls_boardlist);
		assertTrue(shown.containsAll(Arrays.asList("General", "Anything goes")));
		assertFalse(shown.contains("Project two talk"));

		// a category of surveys: its section lists the section's surveys
		TestSupport.click(tiles, "Surveys");
		Section2Activity surveySections = TestSupport.open(Section2Activity.class);
		TestSupport.click(surveySections.findViewById(android.R.id.content), "Open surveys");
		final SurveyListActivity surveys = TestSupport.open(SurveyListActivity.class);
		// The survey list fills after a request, so wait for the customer survey; the web survey
		// must not be in this section.
		TestSupport.waitFor(() -> TestSupport.rowTexts((ListView) surveys.findViewById(R.id.lv_choosesurvey)).contains("Customer survey"));
		assertFalse(TestSupport.rowTexts((ListView) surveys.findViewById(R.id.lv_choosesurvey)).contains("Web survey"));
	}

	@Test
	public void surveyCategoryWithoutSectionsListsItsSurveys() throws Exception {
		// a second survey category, of no sections, holding the web survey
		StubServer.data().getAsJsonArray("Categories").add(new JsonParser().parse("{\"CategoryId\": \"9\", \"PjId\": \"101\", "
				+ "\"ParentId\": \"\", \"CategoryType\": \"Survey\", \"Title\": \"Quick surveys\", \"Description\": \"No sections\"}"));
		// The survey at index 1 moves to category 9, which makes it the only survey listed there.
		StubServer.data().getAsJsonArray("Surveys").get(1).getAsJsonObject().addProperty("CategoryId", "9");
		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		TestSupport.click(hub.findViewById(android.R.id.content), "Quick surveys");
		final SurveyListActivity surveys = TestSupport.open(SurveyListActivity.class);
		TestSupport.waitFor(() -> TestSupport.rowTexts((ListView) surveys.findViewById(R.id.lv_choosesurvey)).contains("Web survey"));
		assertFalse(TestSupport.rowTexts((ListView) surveys.findViewById(R.id.lv_choosesurvey)).contains("Customer survey"));
	}

	@Test
	public void sectionsPageOlderAndRefreshNewer() throws Exception {
		// Ids 11 to 20 add ten sections to the two Topics already has.
		for (int i = 11; i <= 20; i++) { // twelve sections in "Topics": more than a page
			addSection(i);
		}
		TestSupport.login("alice@example.com", "alice123");
		CommunityFromToolBoxActivity hub = Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup().get();
		TestSupport.click(hub.findViewById(android.R.id.content), "Topics");
		// RefreshLV wraps the ListView holding the rows; mListView is that inner list.
		final ListView list = ((RefreshLV) TestSupport.open(Section2Activity.class).findViewById(R.id.section_list_LV)).mListView;
		// The first page holds ten rows in descending order of the added ids, which leaves the two
		// original sections for the next page.
		assertEquals(Arrays.asList("Section 20", "Section 19", "Section 18", "Section 17", "Section 16", "Section 15", "Section 14",
				"Section 13", "Section 12", "Section 11"), titles(list));

		// the older page under "more"
		ListAdapter rows = list.getAdapter();
		// The last adapter row is the one for more; its view is built with getView and clicked to
		// ask for the older page.
		rows.getView(rows.getCount() - 1, null, list).performClick();
		// Ten rows plus the two original sections make twelve.
		TestSupport.waitFor(() -> titles(list).size() == 12);
		// The older page appends Groups then Daily life at indexes 10 and 11.
		assertEquals(Arrays.asList("Groups", "Daily life"), titles(list).subList(10, 12));

		// a newer section on the server; the user pulls the list down
		addSection(21);
		// TestSupport.pullDown performs the refresh gesture, and the refreshed list must then hold
		// Section 21.
		TestSupport.pullDown(list);
		TestSupport.waitFor(() -> titles(list).contains("Section 21"));
	}

	private static void addSection(int id) {
		// Every added section has CategoryId 2, child type Topic and the same creation time, with
		// its id repeated in its title and description.
		StubServer.data().getAsJsonArray("Sections").add(new JsonParser().parse("{\"SectionId\": \"" + id + "\", \"CategoryId\": \"2\", "
				+ "\"ParentId\": \"\", \"Title\": \"Section " + id + "\", \"Description\": \"Topics of " + id + "\", "
				+ "\"ChildType\": \"Topic\", \"DateCreated\": \"2024-02-01 09:00:00\"}"));
	}

	/** The titles of the section rows the list shows, in order. */
	private static List<String> titles(ListView list) {
		// Only adapter items that are Views are read, in adapter order; any other item is skipped.
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof View) {
				titles.add(((TextView) ((View) list.getAdapter().getItem(i)).findViewById(R.id.tv_sectiontitle)).getText().toString());
			}
		}
		return titles;
	}
}
