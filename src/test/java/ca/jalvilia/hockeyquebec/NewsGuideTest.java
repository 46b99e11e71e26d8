/*
 * Robolectric tests of the news list, the article web page and the program guides. The news tests
 * give the fake server a reply for GET newsentry and then check which pane shows the list, the
 * empty view, an error dialog or the article. The guide tests first save the program catalogue
 * from the shared fixture and log in as a coach. They then open a program by its row and follow
 * its guide links to article lists and web pages. The helpers read the master or detail pane again
 * on each call, so they still work after a screen is replaced or the activity is recreated.
 */
package ca.jalvilia.hockeyquebec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ca.jalvilia.hockeyquebec.activity.main.guides.GuideListFragment;
import ca.jalvilia.hockeyquebec.activity.main.news.WebPageFragment;
import ca.jalvilia.hockeyquebec.activity.main.program.SkillFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

/** News and guides (jobs C1, C2, D8 to D10). */
@RunWith(RobolectricTestRunner.class)
public class NewsGuideTest extends AppTest {

    /**
     * Takes the "program" array from the fixture's "GET index" reply and turns it from a Gson
     * array into an org.json JSONArray by way of its string form, then stores it with
     * DataSyncManager. It is package-private and static so ProgramsTest can seed the same
     * catalogue, and it has to run before start() so the stored programs exist when the app
     * starts.
     */
    static void catalogue() throws Exception {
        DataSyncManager.saveProgram(RuntimeEnvironment.getApplication(),
                new JSONArray(DataTest.fixture().getAsJsonObject("GET index").getAsJsonArray("program").toString()));
    }

    private ListView list() {
        return (ListView) master().getView().findViewById(R.id.listView_search_list_fragment);
    }

    /**
     * Each row is built fresh with a null convertView, so every title comes from the adapter's
     * current data and not from a recycled row.
     */
    private List<String> rowTitles() {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((TextView) adapter.getView(i, null, list()).findViewById(R.id.textView_simple_list_cell)).getText().toString());
        }
        return titles;
    }

    /**
     * Reads the URL most recently loaded into the detail pane's WebView, as Robolectric's shadow
     * records it.
     */
    private String loadedUrl() {
        return shadowOf((WebView) detail().getView().findViewById(R.id.webview_web_relative_layout)).getLastLoadedUrl();
    }

    @Test
    public void listsTheNewsWithTheirDatesAndOpensAnArticleOnce() throws Exception {
        // The pattern matches the publication_date strings in the reply. The first two dates come
        // from the current clock, so the "Today" and "Yesterday" labels hold on whatever day the
        // test runs. The third date is fixed, so only its time, 08:15, is checked.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        long day = 24L * 3600 * 1000;
        server.on("GET newsentry", 200, "[{\"id\":1,\"image\":\"/media/a.png\",\"mobile_link\":\"/pages/a.html\",\"publication_date\":\"" + format.format(new Date()) + "\",\"title\":\"Today's news\"},"
                + "{\"id\":2,\"image\":\"/media/b.png\",\"mobile_link\":\"/pages/b.html\",\"publication_date\":\"" + format.format(new Date(System.currentTimeMillis() - day)) + "\",\"title\":\"Yesterday's\"},"
                + "{\"id\":3,\"image\":\"/media/c.png\",\"mobile_link\":\"/pages/c.html\",\"publication_date\":\"2026-01-05T08:15\",\"title\":\"Old\"}]");
        synced();
        start();
        ListView list = list();
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Today's news", ((TextView) row.findViewById(R.id.textview_news_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.news_date)).getText().toString().startsWith("Today"));
        assertTrue(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.news_date)).getText().toString().startsWith("Yesterday"));
        assertTrue(((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.news_date)).getText().toString().contains("08:15"));

        // Row 2 is the "Old" entry, so the page URL must be the server host followed by its
        // mobile_link, /pages/c.html. On this default screen the article replaces the list in the
        // master pane.
        clickRow(list, 2);
        WebPageFragment page = (WebPageFragment) master();
        assertEquals(FakeServer.host() + "/pages/c.html", page.getUrl());
        // A link that no app opens leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView web = (WebView) page.getView().findViewById(R.id.webview_web_relative_layout);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nohandler:page"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // Goes back to the list and taps the same row again to show that the article still opens a
        // second time after back.
        activity.onBackPressed();
        Jobs.settle(1000);
        clickRow(list(), 2);
        assertTrue(master() instanceof WebPageFragment);
    }

    @Test
    public void anEmptyNewsListShowsTheEmptyView() throws Exception {
        server.on("GET newsentry", 200, "[]");
        synced();
        start();
        // An empty array shows the empty-list layout and hides the list layout.
        assertEquals(View.VISIBLE, master().getView().findViewById(R.id.linearlayout_search_search_list_fragment_empty_list).getVisibility());
        assertEquals(View.GONE, master().getView().findViewById(R.id.linearlayout_search_search_list_elements).getVisibility());

        // News that cannot be read leave the list empty too.
        server.on("GET newsentry", 200, "[{\"id\":4,\"title\":\"No link\"}]");
        // Recreating the activity makes it request the news again with the new reply. An entry
        // with only an id and a title still leaves the empty view showing.
        controller.recreate();
        // The controller returns a new activity after recreate, so the field is reassigned before
        // master() is used again.
        activity = controller.get();
        Jobs.settle(3000);
        assertEquals(View.VISIBLE, master().getView().findViewById(R.id.linearlayout_search_search_list_fragment_empty_list).getVisibility());
    }

    @Test
    public void aNewsRequestWithoutContentShowsAnError() throws Exception {
        // A 204 reply with an empty body is expected to produce the distant-server error dialog
        // and not an empty list.
        server.on("GET newsentry", 204, "");
        synced();
        start();
        assertTrue(dialogMessage().startsWith(activity.getString(R.string.general_error_distant_server)));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void theSameNewsTappedAgainIsNotReloaded() throws Exception {
        synced();
        start();
        clickRow(list(), 1);
        WebPageFragment page = (WebPageFragment) detail();
        assertEquals(FakeServer.host() + "/pages/news2.html", page.getUrl());
        clickRow(list(), 1);
        // The reference check proves that the second tap on the same row keeps the same fragment
        // instance and does not load a new one.
        assertTrue(page == detail());
    }

    /**
     * The program argument is the row index in the program list. The catalogue has to be saved and
     * a coach logged in before start(), which is the order followed here.
     */
    private void openGoalieProgramLessons(int program) throws Exception {
        catalogue();
        synced();
        loggedIn("coach@example.org");
        start();
        clickRow((ListView) master().getView().findViewById(R.id.listView_search_list_fragment), program);
    }

    @Test
    public void theGuideLinksOpenTheGuideArticlesOfTheirTabAndKeepTheChosenTab() throws Exception {
        openGoalieProgramLessons(1);
        click(master().getView(), R.id.textView_lesson_list_fragment_organisation_guide);
        assertTrue(master() instanceof SkillFragment);
        assertEquals("[Planning a practice]", rowTitles().toString());
        ((android.view.ViewGroup) master().getView().findViewById(R.id.mstb_toggle_category)).getChildAt(1).performClick();
        Jobs.settle(500);
        assertEquals("[Running the stations]", rowTitles().toString());

        // After recreation the second tab's article is still listed, so the chosen tab survives
        // the activity being rebuilt.
        controller.recreate();
        activity = controller.get();
        Jobs.settle(3000);
        assertEquals("[Running the stations]", rowTitles().toString());

        clickRow(list(), 0);
        assertEquals(FakeServer.host() + "/pages/guide2.html", ((WebPageFragment) master()).getUrl());
    }

    @Test
    public void theMiniGuideOfASpecialProgramListsItsArticles() throws Exception {
        openGoalieProgramLessons(0);
        View lessons = master().getView();
        // For program 0 only the mini guide link is visible and the two-link guide block is gone.
        assertEquals(View.VISIBLE, lessons.findViewById(R.id.textview_lesson_list_fragment_mini_mahg_guide).getVisibility());
        assertEquals(View.GONE, lessons.findViewById(R.id.linearlayout_lesson_list_fragment_double_guide).getVisibility());
        click(lessons, R.id.textview_lesson_list_fragment_mini_mahg_guide);
        assertTrue(master() instanceof GuideListFragment);
        // The mini guide lists two articles; tapping row 1, the parents guide, opens
        // /pages/guide4.html.
        assertEquals("[Mini guide: festival day, Mini guide: parents]", rowTitles().toString());
        clickRow(list(), 1);
        assertEquals(FakeServer.host() + "/pages/guide4.html", ((WebPageFragment) master()).getUrl());
    }
}
