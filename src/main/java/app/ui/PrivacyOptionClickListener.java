package app.ui;

import android.view.View;

import app.ads.ConsentDismissListener;

import com.google.android.ump.UserMessagingPlatform;

import selection.TrackSelector;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.settings.SettingActivity;

/**
 * Kind 0 resets track selection to automatic. Any other kind opens the consent privacy options
 * form for the settings activity.
 */
public final class PrivacyOptionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                com.google.android.exoplayer2.ui.d_2.a_2 adapter = (com.google.android.exoplayer2.ui.d_2.a_2) target;
                com.google.android.exoplayer2.ui.d_2 controlView = adapter.this$0$;
                TrackSelector trackSelector = controlView.y0;
                if (trackSelector != null) {
                    TrackSelector.Parameters parameters = trackSelector.getParameters();
                    TrackSelector.ParametersBuilder builder = new TrackSelector.ParametersBuilder(parameters);
                    // Only overrides are cleared for each index in d. Unlike the disable action,
                    // renderers stay enabled.
                    for (int i = 0; i < adapter.d.size(); i++) {
                        builder.clearSelectionOverrides(adapter.d.get(i).intValue());
                    }
                    controlView.y0.setParameters(builder);
                }
                // The entry at index 1 of t0's e array is set to the auto label even when there is
                // no track selector. The window closes in either case.
                String autoLabel = controlView.getResources().getString(R.string.exo_track_selection_auto);
                controlView.t0.e[1] = autoLabel;
                controlView.v0.dismiss();
                return;

            default:
                SettingActivity activity_1 = (SettingActivity) target;
                UserMessagingPlatform.showPrivacyOptionsForm(
                        activity_1,
                        new ConsentDismissListener());
                return;
        }
    }

    public PrivacyOptionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
