/*
 * Drives MainActivity's tabs under Robolectric: each test selects a tab, taps a list row and
 * checks the started Intent's target and extras against the bundled catalogue. The episode test
 * then builds PopupActivity from that Intent and follows it through play, a refused and then
 * granted storage permission, the download request and its completion toast. It reuses the
 * download helpers of PreviewMovieActivityTest. The last test checks the overlay title for
 * two-digit numbers and that destroying the overlay unregisters its receiver.
 */
package mega.shows.myapplication.Activities;

import static mega.shows.myapplication.Activities.PreviewMovieActivityTest.assertOneDownload;
import static mega.shows.myapplication.Activities.PreviewMovieActivityTest.complete;
import static mega.shows.myapplication.Activities.PreviewMovieActivityTest.downloads;
import static mega.shows.myapplication.Activities.PreviewMovieActivityTest.grantStorage;
import static mega.shows.myapplication.Activities.SplashActivityTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.shows.core.adapters.ViewPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class BrowseTabsTest {

    /** Selects tab, checks the text of its row and taps it; gives the activity the tap started. */
    private static Intent tap(int tab, int row, String text) {
        MainActivity activity = MainActivityTest.launch();
        activity.tabLayout.getTabAt(tab).select();
        // Runs pending main-looper work after the tab switch, before the page's view is read.
        idleFor(0);
        // Every page's root view is the ListView built by MoviesFragment.listOf, so the cast holds
        // for each tab.
        ListView list = (ListView) ((ViewPagerAdapter) activity.viewPager.getAdapter()).getItem(tab).getView();
        assertEquals(text, list.getItemAtPosition(row));
        // Position and id are both row, which fires the listener that starts intents.get(row).
        list.performItemClick(null, row, row);
        // Robolectric records started activities instead of launching them, so the tap's Intent is
        // read back from the shadow.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertExtras(Intent intent, String... namesAndValues) {
        // Arguments alternate name and value; stepping by 2 compares each extra with the value
        // that follows its name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            assertEquals(namesAndValues[i + 1], intent.getStringExtra(namesAndValues[i]));
        }
    }

    @Test
    public void aMovieInMoviesOpensItsPreview() {
        // Tab 2 is Movies, and row 1 is its second catalogue entry.
        Intent preview = tap(2, 1, "Blue Summit");
        assertEquals(PreviewMovieActivity.class.getName(), preview.getComponent().getClassName());
        assertExtras(preview, "name", "Blue Summit", "desc", "Two climbers race a storm to the top.",
                "image", "https://media.example.com/posters/blue-summit.jpg",
                "url", "https://media.example.com/movies/blue-summit.mkv");
    }

    @Test
    public void anEpisodeOpensItsOverlayWhichPlaysAndDownloadsIt() {
        String url = "https://media.example.com/shows/kitchen-wars/s2e5.mkv";
        // Tab 1 is Tv shows; row 2 is the third episode in flattened order.
        Intent overlay = tap(1, 2, "Kitchen Wars · Season 2 · Episode 5");
        assertExtras(overlay, "url", url, "episodeName", "Episode 5", "seriesName", "Kitchen Wars", "seasonNum", "Season 2");
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, overlay).setup().get();
        // The overlay turns "Kitchen Wars", "Season 2" and "Episode 5" into "Kitchen Wars - S2
        // E5", and the same string names the downloaded file.
        assertEquals("Kitchen Wars - S2 E5", popup.title);

        popup.previewButton.performClick();
        Intent play = shadowOf(popup).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertExtras(play, "url", url);

        popup.downloadButton.performClick();
        // Without the grant the first click enqueues nothing and asks for the permission instead.
        assertEquals(0, downloads().getRequestCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(popup).getLastRequestedPermission().requestedPermissions[0]);

        grantStorage();
        popup.downloadButton.performClick();
        assertOneDownload(url, "Kitchen Wars - S2 E5.mkv");
        // A successful status for the one request must reach the overlay's receiver and produce
        // its success toast.
        complete(popup, 0, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("Download Successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOverlayTitlesTwoDigitNumbersAndLetsGoOfItsReceiverWhenClosed() {
        Intent overlay = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class)
                .putExtra("url", "https://media.example.com/shows/kitchen-wars/s12e10.mkv")
                .putExtra("episodeName", "Episode 10").putExtra("seriesName", "Kitchen Wars").putExtra("seasonNum", "Season 12");
        ActivityController<PopupActivity> controller = Robolectric.buildActivity(PopupActivity.class, overlay).setup();
        assertEquals("Kitchen Wars - S12 E10", controller.get().title);
        // No receiver is left for ACTION_DOWNLOAD_COMPLETE after destroy, so the overlay's
        // registration ends with it.
        controller.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
    }
}
