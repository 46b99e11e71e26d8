/*
 * Robolectric tests of the player-development screens: technical gestures, individual and
 * collective tactics, and LTPD documents. Each test opens the technical-gesture menu item and then
 * one entry view. It then reads the shown list rows or opens one row to check the gesture page
 * with its video, or the PDF viewer. The list assertions also check that the gestures are fetched
 * and stored in DataSyncManager before they are listed.
 */
package ca.jalvilia.hockeyquebec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ca.jalvilia.hockeyquebec.activity.main.technicalGesture.gesture.TechnicalGestureVideoFragment;
import ca.jalvilia.hockeyquebec.activity.main.technicalGesture.ltpd.PdfViewfragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

/** Player development: technical gestures, tactics and LTPD documents (jobs F1 to F6). */
@RunWith(RobolectricTestRunner.class)
public class PlayerDevelopmentTest extends AppTest {

    /**
     * Takes the view id of the entry to open, not a list position, so it can open gestures,
     * tactics or LTPD.
     */
    private void openEntry(int entry) throws Exception {
        synced();
        start();
        click(activity, R.id.menutiemview_button_technical_gesture);
        click(master().getView(), entry);
    }

    /**
     * Takes a list view id because the gesture lists and the LTPD list use different ids, while
     * both read the simple-cell text of each row.
     */
    private List<String> rows(int listId) {
        ListView list = (ListView) master().getView().findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView_simple_list_cell)).getText().toString());
        }
        return rows;
    }

    @Test
    public void theThreeEntriesListTheirGesturesFetchedAndStoredFirst() throws Exception {
        openEntry(R.id.relativelayout_player_development_fragment_technical_gesture);
        assertEquals("[Backward crossover, Forward stride]", rows(R.id.listView_search_list_fragment).toString());
        // The store holds four gestures while this entry lists two, so all categories are stored
        // and each entry shows only its own: two gestures, one individual tactic and one
        // collective tactic.
        assertEquals(4, DataSyncManager.getTechnicalGestures().size());
        EditText search = (EditText) master().getView().findViewById(R.id.editText_search_search_list_fragment);
        // The lowercase query "forw" still matches "Forward stride", so the filter ignores case.
        search.setText("forw");
        Jobs.settle(500);
        assertEquals("[Forward stride]", rows(R.id.listView_search_list_fragment).toString());

        // Back returns to the entry menu, and the settle lets the transition finish before the
        // next entry is clicked.
        activity.onBackPressed();
        Jobs.settle(1000);
        click(master().getView(), R.id.relativelayout_player_development_fragment_individual_tactics);
        assertEquals("[Protecting the puck]", rows(R.id.listView_search_list_fragment).toString());
        activity.onBackPressed();
        Jobs.settle(1000);
        click(master().getView(), R.id.relativelayout_player_development_fragment_collective_tactics);
        assertEquals("[Two on one]", rows(R.id.listView_search_list_fragment).toString());
    }

    @Test
    public void aGestureShowsItsTextsAndVideo() throws Exception {
        openEntry(R.id.relativelayout_player_development_fragment_technical_gesture);
        clickRow((ListView) master().getView().findViewById(R.id.listView_search_list_fragment), 1);
        // Row 1 of the sorted list is "Forward stride". The page shows its title, its text lines
        // and its video URL built from the server host.
        View page = shown(TechnicalGestureVideoFragment.class).getView();
        assertEquals("Forward stride", ((TextView) page.findViewById(R.id.textView_techincal_gesture_fragment_title)).getText().toString());
        assertTrue(texts(page).contains("Push to the side."));
        assertTrue(texts(page).contains("Short strides."));
        VideoView video = (VideoView) page.findViewById(R.id.videoview_technical_gesture_fragment);
        assertEquals(FakeServer.host() + "/media/gesture1.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void ltpdListsTheDocumentsByIndexAndOpensTheirPdf() throws Exception {
        openEntry(R.id.relativelayout_player_development_fragment_ltpd);
        assertEquals("[Active start, Learn to train]", rows(R.id.listview_ltpd_list_fragment).toString());
        clickRow((ListView) master().getView().findViewById(R.id.listview_ltpd_list_fragment), 1);
        WebView web = (WebView) shown(PdfViewfragment.class).getView().findViewById(R.id.webview_fragment);
        // The PDF is not loaded directly: its full URL is appended to the Google Docs viewer
        // address.
        assertEquals("https://docs.google.com/viewer?url=" + FakeServer.host() + "/media/ltpd2.pdf", shadowOf(web).getLastLoadedUrl());
    }
}
