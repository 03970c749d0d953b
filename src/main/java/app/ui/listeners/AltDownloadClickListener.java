package app.ui.listeners;

import android.view.View;

import dialog.BaseDialog;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.TTMetadata;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.MainActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Alternative download button: it starts the mode-one download for the captured url and metadata,
 * then closes the bottom sheet.
 */
public final class AltDownloadClickListener implements View.OnClickListener {
    public final com.google.android.material.bottomsheet.b_2 bottomSheet;
    public final TTMetadata data;
    public final MainActivity activity;
    public final String url;

    public AltDownloadClickListener(MainActivity activity, String url, TTMetadata data, com.google.android.material.bottomsheet.b_2 bottomSheet) {
        this.activity = activity;
        this.url = url;
        this.data = data;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        int defaultState = MainActivity.DEFAULT_STATE;
        MainActivity activity = this.activity;
        // All four captured values must be non-null; a null makes these checks throw before any
        // download starts.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String url = this.url;
        Intrinsics.checkNotNullParameter(url, "$url");
        TTMetadata data = this.data;
        Intrinsics.checkNotNullParameter(data, "$data");
        BaseDialog this_apply = bottomSheet;
        Intrinsics.checkNotNullParameter(this_apply, "$this_apply");
        activity.startDownloadModeOne(url, data);
        this_apply.dismiss();

    }
}
