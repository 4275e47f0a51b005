// Stand-in for the support library's AppCompatDialog, which ratingdialog 1.0.8 extends: the support
// library can't run beside androidx, so this hands on to androidx's AppCompatDialog.
package android.support.v7.app;

import android.content.Context;

public class AppCompatDialog extends androidx.appcompat.app.AppCompatDialog {
    public AppCompatDialog(Context context) {
        super(context);
    }
}
