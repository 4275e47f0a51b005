/*
 * Hosts the main screen: a tab strip over a ViewPager with three fragments, and a navigation
 * drawer whose items open links, other screens, a share chooser, a feedback form or a rewarded ad.
 * onCreate wires the views, asks for storage write permission on API 23 and up, shows a rating
 * prompt, starts an ad loader and prepares rewardedAd. checkForUpdate compares the installed
 * version name with the remote force_update_current_version value; on a mismatch it calls
 * onUpdateNeeded, which shows a non-cancelable dialog whose single button opens the store URL
 * through openUrl. Leaving the app takes two back presses within two seconds.
 */
package mega.shows.myapplication.Activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.instabug.bug.BugReporting;
import com.instabug.bug.invocation.Option;

import d.f.b.b.a.r.c_2;
import d.f.b.b.g.a.s42;
import d.f.b.b.g.a.we;
import d.f.b.b.g.a.ze;

import app.shows.core.AdUnitLoader;
import app.shows.core.UpdateChecker;
import app.shows.core.adapters.ViewPagerAdapter;
import app.shows.core.fragments.MoviesFragment;
import app.shows.core.fragments.NewReleasesFragment;
import app.shows.core.fragments.TvShowsFragment;

import mega.shows.myapplication.R;

/**
 * Acts as its own drawer item listener, as the c_2 callback target and as the listener handed to
 * UpdateChecker.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, c_2, UpdateChecker.OnUpdateNeededListener {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It is 0 until then,
     * so the first press can never exit.
     */
    public long lastBackPressTime;
    /**
     * Set in onCreate and used by the donate drawer item, where it is cast to ze for its a() check
     * and b() call.
     */
    public d.f.b.b.a.r.b_2 rewardedAd;

    /**
     * Static entry point that lets the anonymous dialog listener reach openUrl on a specific
     * activity.
     */
    public static void openUrlInActivity(MainActivity activity, String url) {
        activity.openUrl(url);
    }
    @Override
    public void onUpdateNeeded(final String url) {
        d.f.c.n.c_2 remoteConfig = d.f.c.n.c_2.a();
        // Title and message each fall back to a string resource when the remote value is empty.
        // For example, an empty force_update_store_title gives R.string.dialog_title. A non-empty
        // value is read a second time and used as is.
        String message = remoteConfig.b("force_update_store_message").isEmpty() ?
                getResources().getString(R.string.dialog_message) :
                remoteConfig.b("force_update_store_message");
        String title = remoteConfig.b("force_update_store_title").isEmpty() ?
                getResources().getString(R.string.dialog_title) :
                remoteConfig.b("force_update_store_title");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // Back presses and outside taps do not dismiss the dialog, which leaves Update as its
        // single button.
        builder.setCancelable(false);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openUrlInActivity(MainActivity.this, url);
            }
        };
        builder.setPositiveButton("Update", onClickListener);

        builder.create().show();
    }
    public final void openUrl(String url) {

                // Hands url to any app that handles ACTION_VIEW. If no app can handle it,
                // startActivity throws ActivityNotFoundException. NEW_TASK starts the target in
                // its own task.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

    }
    @Override
    public void onBackPressed() {
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // While the drawer is open, a back press only closes it and does not count toward exiting.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Presses at t=10000 and t=11500 exit, because 12000 > 11500. Presses at t=10000 and
            // t=12500 only show the toast again and restart the window from 12500.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Toast.makeText(getApplicationContext(), "Press back again to exit", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runtime permission checks exist only from API 23, so older versions skip the request.
        // The request code is 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        //Drawer menu init
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer; syncState makes the icon
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Runs synchronously, so the update dialog can appear during onCreate before the rating
        // dialog below is shown.
        checkForUpdate();
        RatingDialog.Builder dialogBuilder = new RatingDialog.Builder(this);
        dialogBuilder.threshold(3.0F);
        dialogBuilder.session(2);
        // The submitted-form callback is empty, so submitted feedback text is discarded.
        dialogBuilder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            public void onFormSubmitted(String s) {
            }
        });
        dialogBuilder.build().show();
        // The loader is started and not kept, so nothing later in this class refers to it.
        new AdUnitLoader(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").load();

        // The same object is later cast to ze and given this activity through a(this). If the
        // returned object is not a ze, the cast throws ClassCastException.
        rewardedAd = s42.a().a(this);
        ((ze) rewardedAd).a(this);

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Adds titles and fragments in step so that index i of titleList and fragmentList describes
     * the same page: 0 New Releases, 1 Tv shows, 2 Movies. Adding to one list without the other
     * would misalign titles and pages.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        NewReleasesFragment newReleasesFragment = new NewReleasesFragment();
        adapter.titleList.add("New Releases");
        adapter.fragmentList.add(newReleasesFragment);
        TvShowsFragment tvShowsFragment = new TvShowsFragment();
        adapter.titleList.add("Tv shows");
        adapter.fragmentList.add(tvShowsFragment);

        MoviesFragment moviesFragment = new MoviesFragment();
        adapter.titleList.add("Movies");
        adapter.fragmentList.add(moviesFragment);
        // Runs before setAdapter, while the pager has no pages; page 0 is the starting page either
        // way.
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(adapter);

    }

    /**
     * Uses UpdateChecker only to hold the context and listener and does the check inline. It reads
     * force_update_required, and only when that ends up true does it compare versions and call the
     * listener.
     */
    private void checkForUpdate() {
        UpdateChecker.Builder builder = UpdateChecker.with(this);
        builder.listener = this;
        UpdateChecker appUpdate = new UpdateChecker(builder.context, builder.listener);
        d.f.c.n.c_2 remoteConfig = d.f.c.n.c_2.a();
        d.f.c.n.l.k parameterHandler = remoteConfig.g;
        // Reads the "force_update_required" flag from the active values, falling back to the defaults
        boolean updateRequired = true;
        String activeValue = d.f.c.n.l.k.b(parameterHandler.a, "force_update_required");
        readFlag: {
            // An active value matching pattern c keeps true and matching d sets false. Any other
            // active value, or none, falls through to the default value.
            if (activeValue != null) {
                if (d.f.c.n.l.k.c.matcher(activeValue).matches()) {
                    break readFlag;
                }
                if (d.f.c.n.l.k.d.matcher(activeValue).matches()) {
                    updateRequired = false;
                    break readFlag;
                }
            }
            // A default matching c keeps true, and one matching d sets false. Any other default
            // calls k.a with the key and "Boolean" and sets false. A missing default also calls
            // k.a and sets false.
            String defaultValue = d.f.c.n.l.k.b(parameterHandler.b, "force_update_required");
            if (defaultValue != null) {
                if (!d.f.c.n.l.k.c.matcher(defaultValue).matches()) {
                    if (!d.f.c.n.l.k.d.matcher(defaultValue).matches()) {
                        d.f.c.n.l.k.a("force_update_required", "Boolean");
                    }
                    updateRequired = false;
                }
            } else {
                d.f.c.n.l.k.a("force_update_required", "Boolean");
                updateRequired = false;
            }
        }
        if (updateRequired) {
            String currentVersion = remoteConfig.b("force_update_current_version");
            Context context = appUpdate.context;
            String appVersion = "";
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                // Strips letters and hyphens, e.g. "2.1.0-beta" becomes "2.1.0". If the package
                // lookup fails, appVersion stays "" and never equals a non-empty remote version.
                appVersion = appVersion.replaceAll("[a-zA-Z]|-", "");
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("UpdateChecker", e.getMessage());
            }
            String storeUrl = remoteConfig.b("force_update_store_url");
            // Any difference triggers the update, not only an older install: remote "2.1.0"
            // against local "2.2.0" still calls onUpdateNeeded. TextUtils.equals treats two nulls
            // as equal.
            if (!TextUtils.equals(currentVersion, appVersion)) {
                UpdateChecker.OnUpdateNeededListener listener = appUpdate.listener;
                if (listener != null) {
                    listener.onUpdateNeeded(storeUrl);
                }
            }
        }

    }

    /**
     * Each branch handles one menu id. Every path, including an unmatched id, then closes the
     * drawer and returns true to mark the item handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_donate) {
            // b() runs only when a() returns true; otherwise the user only sees a retry toast.
            if (((ze) rewardedAd).a())
                ((ze) rewardedAd).b();
            else {
                Toast.makeText(this, "Please try after sometime.", Toast.LENGTH_LONG).show();
            }


        } else if (id == R.id.nav_share) {

            // Any exception while building or launching the chooser is logged and not shown to the
            // user.
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");

                share.putExtra(Intent.EXTRA_SUBJECT, "Mega Shows");

                String subTitle = "\nWatch latest movies and web series online only on MegaShows\n\n";
                String link = "https://play.google.com/store/apps/details?id=com.example.app";
                // The shared text is the tagline followed by the store link.
                subTitle += link;
                share.putExtra(Intent.EXTRA_TEXT, subTitle);
                startActivity(Intent.createChooser(share, "choose one"));

            } catch (Exception e) {
                Log.d("Exception", "share Exception: " + e);
            }
        } else if (id == R.id.joinLink) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"));
            startActivity(i);
        } else if (id == R.id.whatsapp) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://wa.me/+15550100100"));
            startActivity(i);
        } else if (id == R.id.nav_update) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=com.example.app"));
            startActivity(i);
        } else if (id == R.id.nav_hire) {

            Intent intent = new Intent(this, ActivityHireUs.class);
            this.startActivity(intent);

        } else if (id == R.id.nav_report) {

            // The bug-reporting settings are applied again on each selection, just before the
            // feedback form opens.
            BugReporting.setAttachmentTypesEnabled(false, true, true, true);
            BugReporting.setOptions(Option.EMAIL_FIELD_OPTIONAL);
            BugReporting.setOptions(Option.EMAIL_FIELD_HIDDEN);
            BugReporting.show(BugReporting.ReportType.FEEDBACK);


        } else if (id == R.id.nav_contact) {
            Intent intent = new Intent(this, ActivityContact.class);
            this.startActivity(intent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    /**
     * a is the only c_2 callback with a body; the others below are empty.
     */
    @Override public void a(we rewardItem) {
        Toast.makeText(this, "You're The Best, Thanks for contributing.", Toast.LENGTH_LONG).show();
    }

    @Override public void n() {}

    @Override public void c(int errorCode) {}

    @Override public void onRewardedVideoCompleted() {}

    @Override public void G() {}

    @Override public void H() {}

    @Override public void L() {}

    @Override public void E() {}

}
