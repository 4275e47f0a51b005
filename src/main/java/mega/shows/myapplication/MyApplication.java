/*
 * Starts Instabug once when the process starts and exposes two non-final static delays that the
 * splash and preview screens read. Tests read the same fields, so they idle for exactly as long as
 * the screens wait.
 */
package mega.shows.myapplication;

import android.app.Application;

import com.instabug.library.Instabug;

/**
 * The app's Application. It holds the delays the splash and preview screens wait, and builds
 * Instabug so that the drawer's Report can open it.
 */
public class MyApplication extends Application {
    /** Milliseconds the splash screen waits for its interstitial before moving on. */
    public static long splashDelay = 3000L;
    /** Milliseconds the movie preview blocks touches while its interstitial loads. */
    public static long adShowDelay = 5000L;

    @Override
    public void onCreate() {
        super.onCreate();
        new Instabug.Builder(this, "YOUR_INSTABUG_APP_TOKEN_ID").build();
    }
}
