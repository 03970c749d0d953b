package listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history.HistoryActivity;

/**
 * kind 1 goes back from the target activity; kind 2 closes the history screen's ad dialog.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            ((Activity) target).onBackPressed();
        } else {
            ((AlertDialog) ((HistoryActivity) target).adDialog.getValue()).dismiss();
        }
    }
}
