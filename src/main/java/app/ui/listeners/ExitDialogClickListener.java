/*
 * Closes the main activity from an exit confirmation dialog when the user presses the positive
 * button, and ignores the other buttons apart from closing the dialog.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The activity is held as a plain Activity because only finish is needed.
        Activity activity = this.activity;
        // A null activity throws here, before the dialog is touched.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Only the positive button finishes the activity, and every button closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        }
        dialogInterface.dismiss();
    }
}
