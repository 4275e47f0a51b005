/*
 * Tests MainActivity under Robolectric: tab setup, each drawer action, back handling, the
 * forced-update dialog driven by a remote config map, and the rating dialog. launch builds the
 * activity and idles it, and pick fires a drawer item through the menu and returns what it
 * started. An After hook clears the failLoads flag and the remote config map so one test's
 * settings don't reach the next.
 */
package mega.shows.myapplication.Activities;

import static mega.shows.myapplication.Activities.SplashActivityTest.idleFor;
import static mega.shows.myapplication.Activities.SplashActivityTest.titleOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.shows.core.adapters.ViewPagerAdapter;
import app.shows.core.fragments.MoviesFragment;
import app.shows.core.fragments.NewReleasesFragment;
import app.shows.core.fragments.TvShowsFragment;
import mega.shows.myapplication.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void resetStandIns() {
        d.f.b.b.a.i.failLoads = false;
        d.f.c.n.c_2.a().g.a.clear();
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main looper during setup before a test inspects the activity.
        idleFor(0);
        return activity;
    }

    /** Picks a drawer item as a tap would, and gives the activity it started, if any. */
    static Intent pick(MainActivity activity, int itemId) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // performIdentifierAction calls the menu's item listener just as a user tap would.
        navigation.getMenu().performIdentifierAction(itemId, 0);
        idleFor(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void settle(DrawerLayout drawer) {
        // Advances 16 ms at a time and lets the drawer compute its scroll until it reports closed,
        // capped at 100 steps so a stuck drawer can't hang the test.
        for (int i = 0; i < 100 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            idleFor(16);
            drawer.computeScroll();
        }
    }

    @Test
    public void threeTabsEachWithItsPageAndTheStoragePermissionIsAsked() {
        MainActivity activity = launch();
        ViewPagerAdapter adapter = (ViewPagerAdapter) activity.viewPager.getAdapter();
        // Tab order is New Releases, Tv shows, Movies, and page i must be an instance of the
        // matching fragment class.
        String[] titles = {"New Releases", "Tv shows", "Movies"};
        Class<?>[] pages = {NewReleasesFragment.class, TvShowsFragment.class, MoviesFragment.class};
        assertEquals(3, activity.tabLayout.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], activity.tabLayout.getTabAt(i).getText().toString());
            assertEquals(pages[i], adapter.getItem(i).getClass());
        }
        activity.tabLayout.getTabAt(2).select();
        assertEquals(2, activity.viewPager.getCurrentItem());
        // Launch alone has already asked for the storage permission, before any download.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void donateShowsTheRewardedAdOnlyWhenOneLoaded() {
        pick(launch(), R.id.nav_donate);
        assertEquals("You're The Best, Thanks for contributing.", ShadowToast.getTextOfLatestToast());

        // With failLoads set, Donate has no ad to show and gives the retry toast instead of the
        // thanks.
        d.f.b.b.a.i.failLoads = true;
        pick(launch(), R.id.nav_donate);
        assertEquals("Please try after sometime.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        Intent chooser = pick(launch(), R.id.nav_share);
        // The chooser wraps the real share Intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end of the text is checked, so any wording placed before the store link can
        // change freely.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.example.app"));
    }

    @Test
    public void linksOpenTheirPages() {
        MainActivity activity = launch();
        // items and urls are parallel arrays: the drawer item at i must open a VIEW intent on the
        // url at i.
        int[] items = {R.id.joinLink, R.id.whatsapp, R.id.nav_update};
        String[] urls = {"https://t.me/example_channel", "https://wa.me/+15550100100",
                "https://play.google.com/store/apps/details?id=com.example.app"};
        for (int i = 0; i < items.length; i++) {
            Intent view = pick(activity, items[i]);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }

    /** Starts the screen that a drawer item opened, taps its button and gives the mail it sends. */
    private static Intent mailFrom(int itemId, Class<? extends android.app.Activity> screen) {
        Intent opened = pick(launch(), itemId);
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // The screen is built from the very Intent the drawer started, as the system would build
        // it.
        android.app.Activity activity = Robolectric.buildActivity(screen, opened).setup().get();
        activity.findViewById(R.id.buttonMail).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@streamly.example", mail.getDataString());
        return mail;
    }

    @Test
    public void hireUsOpensItsScreenWhoseButtonMailsWithTheSubject() {
        assertEquals("Hire us", mailFrom(R.id.nav_hire, ActivityHireUs.class).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void contactOpensItsScreenWhoseButtonMailsSupport() {
        mailFrom(R.id.nav_contact, ActivityContact.class);
    }

    @Test
    public void backClosesAnOpenDrawerThenNeedsTwoPressesToLeave() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Closing the drawer uses up this press, so no exit toast has appeared yet.
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press comes 1999 ms after the first and still finishes the activity, so the
        // exit window is longer than 1999 ms.
        idleFor(1999);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Choosing a drawer item must also close the drawer.
        drawer.openDrawer(GravityCompat.START, false);
        pick(activity, R.id.nav_contact);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aRequiredUpdateShowsTheStoreDialogUnlessTheVersionMatches() {
        // Values put in this map are what the update check sees on the next launch.
        java.util.Map<String, String> remote = d.f.c.n.c_2.a().g.a;
        remote.put("force_update_required", "true");
        remote.put("force_update_current_version", "2.0");
        remote.put("force_update_store_url", "https://store.example/mega-shows");
        MainActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_title), titleOf(dialog));
        // The dialog can't be cancelled, so back or an outside tap can't dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("https://store.example/mega-shows", shadowOf(activity).getNextStartedActivity().getDataString());

        // {true, 1.0} is the case where the version matches, and {maybe, 2.0} has a flag other
        // than "true"; neither may show the update dialog.
        for (String[] flagAndVersion : new String[][]{{"true", "1.0"}, {"maybe", "2.0"}}) {
            // reset clears the earlier launch's dialog so getLatestDialog reflects only the next
            // launch.
            ShadowDialog.reset();
            remote.put("force_update_required", flagAndVersion[0]);
            remote.put("force_update_current_version", flagAndVersion[1]);
            launch();
            // instanceof is also false for null, so this passes whether no dialog or some other
            // dialog appeared.
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        }
    }

    @Test
    public void theRatingDialogShowsOnTheSecondSessionAndALowRatingAsksForFeedback() {
        launch();
        // The first launch counts as session one and must not show the rating dialog.
        assertNull(ShadowDialog.getLatestDialog());
        launch();
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());

        // A rating of 2 must bring up the feedback field, and submitting the feedback closes the
        // dialog.
        rating.getRatingBarView().setRating(2);
        EditText feedback = rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        feedback.setText("Fewer ads, please");
        rating.getFormSumbitTextView().performClick();
        assertFalse(rating.isShowing());
    }
}
