/*
 * Reacts to the consent form closing by reading the shared consent state and starting ad setup in
 * the activity only when that state allows ad requests. A form error does not stop this check, and
 * the error details are only formatted.
 */
package app.ui.listeners;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import java.util.Arrays;

import consent.ConsentManager;
import kotlin.jvm.internal.Intrinsics;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.MainActivity;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final MainActivity activity;

    public ConsentDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (formError != null) {
            Intrinsics.checkNotNullExpressionValue(String.format("CMPManager init %s: %s", Arrays.copyOf(new Object[]{Integer.valueOf(formError.getErrorCode()), formError.getMessage()}, 2)), "format(format, *args)");
        }
        // This static field from ConsentManager must be set before any form is dismissed, or the
        // else branch throws an uninitialized-property exception.
        ConsentInformation consentInformation = ConsentManager.consentInformation;
        if (consentInformation != null) {
            if (consentInformation.canRequestAds()) {
                activity.initAdmob();
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            // The call above always throws, so this throw is never reached and only marks the
            // branch as ending.
            throw null;
        }
    }
}
