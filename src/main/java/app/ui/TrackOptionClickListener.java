package app.ui;

import android.view.View;

public final class TrackOptionClickListener implements View.OnClickListener {
    public final com.google.android.exoplayer2.ui.d_2.d_3 track;
    public final int index;

    @Override
    public final void onClick(View view) {
        com.google.android.exoplayer2.ui.d_2 controlView = track.this$0;
        if (index != track.f) {
            // Values in e are hundredths, e.g. 150 gives 1.5. Choosing the current index f changes
            // nothing but still closes the window.
            float speed = track.e[index] / 100.0F;
            com.google.android.exoplayer2.ui.d_2.a(controlView, speed);
        }

        controlView.v0.dismiss();
    }

    public TrackOptionClickListener(com.google.android.exoplayer2.ui.d_2.d_3 track, int index) {
        this.track = track;
        this.index = index;
    }
}
