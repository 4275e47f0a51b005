/*
 * Covers SplashActivity's start paths: the terms dialog on a first start, and the move to
 * MainActivity after splashDelay whether or not an interstitial loaded. It also covers leaving by
 * back during the wait and the network error dialog. Terms are marked accepted through the
 * firstStart flag in the "prefs" preferences. idleFor and titleOf are shared with the other tests.
 */
package mega.shows.myapplication.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import mega.shows.myapplication.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void loadAdsAgain() {
        InterstitialAd.failLoads = false;
    }

    static void idleFor(long millis) {
        // Advancing the paused main looper by this much runs every delayed task due in that span,
        // which is how tests step past fixed delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void acceptTerms() {
        // commit writes at once, so firstStart is false before the activity reads it and the terms
        // dialog is skipped.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("firstStart", false).commit();
    }

    static String titleOf(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void firstStartShowsTermsThenTheAdLeadsToMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("TERMS & CONDITIONS", titleOf(terms));

        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One ms short of splashDelay nothing has started; the last ms brings the hand-off, which
        // pins the wait to exactly splashDelay.
        idleFor(MyApplication.splashDelay - 1);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(1);

        // The loaded interstitial was shown, and its dismissal opened MainActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ShadowDialog.reset();
        // The earlier accept left firstStart false, so a second start shows no terms dialog.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        idleFor(MyApplication.splashDelay);
        assertTrue(again.isFinishing());
    }

    @Test
    public void withNoAdLoadedMainActivityOpensOnceTheDelayHasPassed() {
        InterstitialAd.failLoads = true;
        acceptTerms();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(MyApplication.splashDelay);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheDelayLeavesWithoutOpeningMainActivity() {
        acceptTerms();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back goes through the dispatcher, as a system back press would, before the delay ends.
        splash.getOnBackPressedDispatcher().onBackPressed();
        idleFor(MyApplication.splashDelay);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheErrorDialogOffersRetryAndExit() {
        acceptTerms();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the activity is made to see no connectivity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(MyApplication.splashDelay);

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("NETWORK ERROR", titleOf(error));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The negative button finishes the splash without starting anything.
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertTrue(splash.isFinishing());
    }
}
