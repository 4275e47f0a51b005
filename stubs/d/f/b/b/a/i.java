// Stand-in for AdMob's InterstitialAd (shrunk name d.f.b.b.a.i): no ad network is reached. Its
// field a loads (a(request)), reporting later on the main looper to the listener set by then, and
// shows (c()) a loaded ad, which reports it closed as when the user closes it.
package d.f.b.b.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class i {
    /** Set only by tests: every load then fails with ERROR_CODE_NO_FILL (3); a load
     * without an ad unit fails with ERROR_CODE_INVALID_REQUEST (1). */
    public static boolean failLoads;

    public final Loader a = new Loader();

    public i(Context context) {
    }

    public void a(String adUnitId) {
        a.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        a.listener = listener;
    }

    public static class Loader {
        private String adUnitId;
        private b_2 listener;
        private boolean loaded;

        public void a(Bundle request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (adUnitId == null) {
                    // AdMob itself throws IllegalStateException when an ad is loaded without an ad
                    // unit. Here the listener gets error 1 instead.
                    listener.a(1);
                } else if (failLoads) {
                    listener.a(3);
                } else {
                    loaded = true;
                    listener.d();
                }
            });
        }

        public void c() {
            if (!loaded) return;
            loaded = false;
            listener.a();
        }
    }
}
