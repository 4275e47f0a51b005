/*
 * Keeps a context and an ad unit id from construction; each load call passes that id, with a new
 * d_2.a_2().a() value, through the s42.a().a(context) chain.
 */
package app.shows.core;

import android.content.Context;

import d.f.b.b.a.d_2;
import d.f.b.b.g.a.s42;

/**
 * Loads a rewarded video ad unit into the shared rewarded ad, which Donate then shows.
 */
public class AdUnitLoader {
    private final Context context;
    private final String adUnitId;

    public AdUnitLoader(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void load() {
        s42.a().a(context).a(adUnitId, new d_2.a_2().a());
    }
}
