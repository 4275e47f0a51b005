/*
 * Checks that the drawer's Report item starts Instabug's reporting screen, matching the started
 * activity's class name as a string.
 */
package mega.shows.myapplication.Activities;

import static mega.shows.myapplication.Activities.MainActivityTest.launch;
import static mega.shows.myapplication.Activities.MainActivityTest.pick;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import mega.shows.myapplication.R;

/** Instabug keeps static state: this test has a JVM of its own (surefire reuseForks false). */
@RunWith(RobolectricTestRunner.class)
public class ReportBugTest {

    @Test
    public void reportOpensInstabugsReportingScreen() {
        // Instabug pauses itself when external storage is not mounted, as Robolectric reports it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The class is named as a string, so a rename inside Instabug fails this test when it runs
        // rather than when it compiles.
        assertEquals("com.instabug.bug.view.reporting.ReportingContainerActivity",
                pick(launch(), R.id.nav_report).getComponent().getClassName());
    }
}
