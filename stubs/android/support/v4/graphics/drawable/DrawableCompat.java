// Stand-in for the support library's DrawableCompat.setTint, which ratingdialog 1.0.8 calls: hands
// on to androidx.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {
    public static void setTint(Drawable drawable, int tint) {
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, tint);
    }
}
