/*
 * Handles a tap on a bottom-sheet option by asking the activity to download audio for the captured
 * link and metadata, then closing the sheet. All four values are fixed at construction, so each
 * listener is bound to one sheet and one link.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.TTMetadata;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadClickListener implements View.OnClickListener {
    public final BottomSheetDialog bottomSheet;
    public final TTMetadata data;
    public final MainActivity activity;
    public final String url;

    public DownloadClickListener(MainActivity activity, String url, TTMetadata data, BottomSheetDialog bottomSheet) {
        this.activity = activity;
        this.url = url;
        this.data = data;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String url = this.url;
        Intrinsics.checkNotNullParameter(url, "$url");
        TTMetadata data = this.data;
        // Each captured value is null-checked in turn, and a null throws here before any download
        // is requested.
        Intrinsics.checkNotNullParameter(data, "$data");
        AppCompatDialog sheet = bottomSheet;
        Intrinsics.checkNotNullParameter(sheet, "$this_apply");
        // The download is requested before the sheet is dismissed, so if downloadAudio throws, the
        // sheet stays open.
        activity.downloadAudio(url, data);
        sheet.dismiss();

    }
}
