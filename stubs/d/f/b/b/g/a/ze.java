// Stand-in for AdMob's rewarded video ad (shrunk name d.f.b.b.g.a.ze): no ad network is reached. A
// load completes later on the main looper; b() shows a loaded ad and gives the listener its reward.
package d.f.b.b.g.a;

import android.os.Handler;
import android.os.Looper;

import d.f.b.b.a.d_2;
import d.f.b.b.a.i;
import d.f.b.b.a.r.b_2;
import d.f.b.b.a.r.c_2;

public class ze implements b_2 {
    private c_2 listener;
    private boolean loaded;

    @Override
    public void a(String adUnitId, d_2 request) {
        // A successful load calls no listener method, whereas AdMob reports the loaded ad to its
        // listener.
        new Handler(Looper.getMainLooper()).post(() -> {
            // AdMob's one switch: set only by tests, it makes every load fail with ERROR_CODE_NO_FILL.
            loaded = !i.failLoads;
            if (!loaded) listener.c(3);
        });
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded) return;
        loaded = false;
        listener.a(new we());
    }
}
