// Stand-in for the old support library's AppCompatDialog, which ratingdialog 1.0.8 extends: the
// support library cannot live beside androidx, so this forwards to androidx's AppCompatDialog.
package android.support.v7.app;

import android.content.Context;

public class AppCompatDialog extends androidx.appcompat.app.AppCompatDialog {

    public AppCompatDialog(Context context) {
        super(context);
    }
}
