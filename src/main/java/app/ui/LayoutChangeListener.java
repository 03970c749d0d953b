package app.ui;

import android.view.View;
import android.widget.PopupWindow;

public final class LayoutChangeListener implements View.OnLayoutChangeListener
{
    public final com.google.android.exoplayer2.ui.d_2 controlView;

    public LayoutChangeListener(com.google.android.exoplayer2.ui.d_2 controlView)
    {
        this.controlView = controlView;
    }

    @Override
    public void onLayoutChange(
            View view,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom)
    {
        // This reacts only to size changes, not moves. An open window is re-anchored after p(),
        // e.g. width 1080, window 400, margin 12 gives x 668 and y -(height+12). Passing -1 keeps
        // the window's current size.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            PopupWindow settingsWindow = controlView.v0;
            if (settingsWindow.isShowing()) {
                controlView.p();
                int xOffset = controlView.getWidth() - settingsWindow.getWidth();
                int margin = controlView.x0;
                settingsWindow.update(view, xOffset - margin, -settingsWindow.getHeight() - margin, -1, -1);
            }
        }
    }
}
