package app.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path1, Uri uri) {
        // The scan result and uri are not used beyond this check on path1.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path1, "path1");
    }
}
