package app.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // The scan result and uri are not used beyond this check on path.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "path");
    }
}
