// Stand-in for AdMob's RewardedVideoAd (shrunk name d.f.b.b.a.r.b_2): a(adUnitId, request) loads.
package d.f.b.b.a.r;

import d.f.b.b.a.d_2;

public interface b_2 {
    void a(String adUnitId, d_2 request);
}
