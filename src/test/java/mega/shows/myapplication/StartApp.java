/*
 * Follows the app through the activities it starts itself. The launch intent seeds a queue that
 * Robolectric fills with every later startActivity call. Each intent for this package is built
 * into a resumed activity, and that activity's visible texts are printed. Each of the 100 rounds
 * then prints any newly shown dialogs once and advances the main looper by 100 ms, so the run
 * covers ten seconds of app time.
 */
package mega.shows.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * Starts the app under Robolectric, its host here, as a device would: launches the manifest's
 * launcher activity, lets the app's time run for some seconds, and prints each screen and dialog
 * that opens with its visible texts. Not part of the test run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Set<Dialog> printed = new HashSet<>();
        for (int tenths = 0; tenths < 100; tenths++) {
            // Drains every pending start, including starts made by the activity just built,
            // because each step asks the shadow application for the next started intent. The
            // continue still runs that step, so a foreign intent is consumed and not retried.
            for (; next != null; next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("(asks the system for " + next + ")");
                    continue;
                }
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, next).setup().get();
                // Runs the tasks posted while the activity came up, such as the ad stubs' load
                // callbacks, before its texts are read.
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("== Screen " + screen.getSimpleName());
                printTexts(activity.getWindow().getDecorView());
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // printed.add returns false for a dialog already printed in an earlier round, so
                // each dialog is printed once. Dismissed dialogs are skipped.
                if (dialog.isShowing() && printed.add(dialog)) {
                    System.out.println("== Dialog " + dialog.getClass().getSimpleName());
                    printTexts(dialog.getWindow().getDecorView());
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // A GONE or INVISIBLE view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            // Newlines become spaces, so each text stays on one line. A 150-character text prints
            // its first 100 characters and an ellipsis.
            System.out.println("   " + (text.length() > 100 ? text.substring(0, 100) + "…" : text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
