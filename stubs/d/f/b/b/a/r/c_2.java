// Stand-in for AdMob's RewardedVideoAdListener (shrunk name d.f.b.b.a.r.c_2): a(reward) rewarded,
// c(errorCode) failed to load, and the six other callbacks MainActivity implements.
package d.f.b.b.a.r;

import d.f.b.b.g.a.we;

public interface c_2 {
    void a(we rewardItem);

    void n();

    void c(int errorCode);

    void onRewardedVideoCompleted();

    void G();

    void H();

    void L();

    void E();
}
