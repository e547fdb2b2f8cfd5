package mobi.obvalia.android.cameraeffects.common.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import mobi.obvalia.android.cameraeffects.app.xvc.R;

/**
 * The About dialog: the app's name and version name, closed by its button.
 */
public class AppInfoDialog {

    public static Dialog create(Context context, String versionName) {
        return new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.app_name)
                .setMessage(context.getString(R.string.about_version, versionName))
                .setPositiveButton(R.string.button_ok, null)
                .create();
    }
}
