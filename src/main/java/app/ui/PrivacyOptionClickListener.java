/*
 * Opens the consent privacy options form over the settings activity when clicked, passing a
 * ConsentDismissListener for the form's dismissal callback.
 */
package app.ui;

import android.view.View;

import app.ads.ConsentDismissListener;

import com.google.android.ump.UserMessagingPlatform;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.settings.SettingActivity;

/**
 * Kind 1 opens the consent privacy options form for the settings activity.
 */
public final class PrivacyOptionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public void onClick(View view) {
        switch (kind) {
            // The switch has only a default branch, so any kind, not just 1, shows the form, and
            // target must be a SettingActivity.
            default:
                SettingActivity settingActivity = (SettingActivity) target;
                UserMessagingPlatform.showPrivacyOptionsForm(
                        settingActivity,
                        new ConsentDismissListener());
                return;
        }
    }

    public PrivacyOptionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
