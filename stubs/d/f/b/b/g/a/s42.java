// Stand-in for AdMob's mobile ads instance (shrunk name d.f.b.b.g.a.s42): s42.a() is the one
// instance, and its a(context) the one shared rewarded video ad.
package d.f.b.b.g.a;

import android.content.Context;

import d.f.b.b.a.r.b_2;

public class s42 {
    private static final s42 instance = new s42();
    private final ze rewardedVideoAd = new ze();

    public static s42 a() {
        return instance;
    }

    public b_2 a(Context context) {
        return rewardedVideoAd;
    }
}
