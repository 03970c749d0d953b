package app.ads;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Closes the privacy options form; an error it reports is only logged.
 */
public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public void onConsentFormDismissed(FormError formError) {
        if (formError != null) {
            Log.w("ConsentDismissListener", formError.getErrorCode() + ": " + formError.getMessage());
        }
    }
}
