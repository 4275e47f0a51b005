/*
 * Exercises PreviewMovieActivity with the Blue Summit intent that a Movies row sends. It covers
 * the screen's content and touch lock, the play button, and the download path through an ad, the
 * storage permission, the DownloadManager request and the completion toasts. preview builds the
 * activity, open also waits out adShowDelay, and download taps the download button and waits for
 * the ad flow. The other helpers are static so BrowseTabsTest reuses them for episodes, and the
 * After hook clears both failLoads flags.
 */
package mega.shows.myapplication.Activities;

import static mega.shows.myapplication.Activities.SplashActivityTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import mega.shows.myapplication.MyApplication;
import mega.shows.myapplication.R;

@RunWith(RobolectricTestRunner.class)
public class PreviewMovieActivityTest {
    private static final String URL = "https://media.example.com/movies/blue-summit.mkv";

    @After
    public void loadAdsAgain() {
        d.f.b.b.a.i.failLoads = false;
        InterstitialAd.failLoads = false;
    }

    /** The preview of one movie, as a tap on it in a tab opens it. */
    private static PreviewMovieActivity preview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewMovieActivity.class)
                .putExtra("url", URL)
                .putExtra("image", "https://media.example.com/posters/blue-summit.jpg")
                .putExtra("name", "Blue Summit")
                .putExtra("desc", "Two climbers race a storm to the top.");
        return Robolectric.buildActivity(PreviewMovieActivity.class, intent).setup().get();
    }

    /** The preview once its touches are free again. */
    private static PreviewMovieActivity open() {
        PreviewMovieActivity activity = preview();
        // Waits the delay the activity uses, read from the same field, so a changed delay needs no
        // test edit.
        idleFor(MyApplication.adShowDelay);
        return activity;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The one request enqueued (Robolectric numbers them from 0), checked for its url and its place in Downloads. */
    static void assertOneDownload(String url, String fileName) {
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        // Only the end of the path is checked: the file must sit in a subfolder of Download and be
        // named after the title plus .mkv.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/Mega Shows/" + fileName));
    }

    /** Sends the completion broadcast for download id, the one request having status. */
    static void complete(Activity activity, long id, int status) {
        // The status is set on request 0 whatever id is broadcast, so a mismatched id tests that
        // completions of other downloads are ignored.
        shadowOf(downloads().getRequest(0)).setStatus(status);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling delivers the broadcast to the registered receiver before the caller reads the
        // toast.
        idleFor(0);
    }

    private static PreviewMovieActivity download() {
        PreviewMovieActivity activity = open();
        activity.findViewById(R.id.FabDownload).performClick();
        // The first idle lets the timed ad step run; the second runs whatever that step posted for
        // now.
        idleFor(6000);
        idleFor(0);
        return activity;
    }

    @Test
    public void previewShowsTheMovieAndBlocksTouchesUntilTheAdDelayHasPassed() {
        PreviewMovieActivity activity = preview();
        assertEquals("Blue Summit", ((TextView) activity.findViewById(R.id.TextNamePreviewMovie)).getText().toString());
        assertEquals("Two climbers race a storm to the top.", ((TextView) activity.findViewById(R.id.text_Desc_Movie)).getText().toString());
        // A tag under Glide's view-target id shows that Glide was given this ImageView for the
        // poster.
        assertNotNull(activity.findViewById(R.id.ImageViewPreviewMovie).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        int notTouchable = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // Masking isolates FLAG_NOT_TOUCHABLE from the other window flags: equal to the flag means
        // it is set, 0 means it is cleared.
        assertEquals(notTouchable, activity.getWindow().getAttributes().flags & notTouchable);

        idleFor(MyApplication.adShowDelay);
        assertEquals(0, activity.getWindow().getAttributes().flags & notTouchable);
        // The preview interstitial had loaded, so it was shown.
        assertFalse(activity.facebookInterstitial.isAdLoaded());
        activity.findViewById(R.id.backMovie).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playOpensThePlayerOnTheMoviesUrl() {
        PreviewMovieActivity activity = open();
        activity.findViewById(R.id.FabPreviewMovies).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup().get();
        // The player's current item must be built from the exact url that the preview passed in
        // its Intent.
        assertEquals(URL, player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.player.getPlayWhenReady());
    }

    @Test
    public void downloadShowsTheAdMobAdThenEnqueuesTheMovieAndToastsItsCompletion() {
        grantStorage();
        PreviewMovieActivity activity = download();
        assertEquals("Download Started. Check notification bar for progress", ShadowToast.getTextOfLatestToast());
        assertOneDownload(URL, "Blue Summit.mkv");

        // Id 1 matches no enqueued request, since the only one is 0, so the toast must still be
        // the start message.
        complete(activity, 1, DownloadManager.STATUS_FAILED);
        assertEquals("Download Started. Check notification bar for progress", ShadowToast.getTextOfLatestToast());
        // statuses and toasts are parallel: each status broadcast for id 0 must yield its matching
        // toast.
        int[] statuses = {DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_FAILED};
        String[] toasts = {"Download Successful", "Download paused", "Download failed"};
        for (int i = 0; i < statuses.length; i++) {
            complete(activity, 0, statuses[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void whenAdMobFailsTheFacebookAdLeadsToTheSameDownload() {
        grantStorage();
        // With failLoads set, the test still expects the same single request as when every ad
        // loads.
        d.f.b.b.a.i.failLoads = true;
        download();
        assertOneDownload(URL, "Blue Summit.mkv");
    }

    @Test
    public void withoutStoragePermissionNothingIsEnqueuedAndThePermissionIsAsked() {
        // grantStorage is not called here, so the permission is missing when the button is tapped.
        PreviewMovieActivity activity = download();
        assertEquals(0, downloads().getRequestCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
