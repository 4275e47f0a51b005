// Stand-in for AdMob's AdRequest (shrunk name d.f.b.b.a.d_2) and its Builder (a_2): field a is
// what a load is handed.
package d.f.b.b.a;

import android.os.Bundle;

public class d_2 {
    public final Bundle a;

    private d_2(Bundle a) {
        this.a = a;
    }

    /**
     * Unlike AdMob's Builder, this builder sets nothing, so the extras stay empty.
     */
    public static class a_2 {
        private final Bundle extras = new Bundle();

        public d_2 a() {
            return new d_2(extras);
        }
    }
}
