package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * The kind value fixes the target's type: kind 0 expects a time bar and any other kind a
 * FadeTarget. A mismatched target fails its cast on the first animation frame.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final Object target;
    public final int kind;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        switch (kind) {
            case 0:
                com.google.android.exoplayer2.ui.b_2 timeBar = (com.google.android.exoplayer2.ui.b_2) target;
                timeBar.S = (Float) valueAnimator.getAnimatedValue();
                timeBar.invalidate(timeBar.n);
                break;

            default:
                FadeTarget fadeTarget = (FadeTarget) target;
                float alpha = (Float) valueAnimator.getAnimatedValue();
                View controlsBackground = fadeTarget.controlsBackground;
                // Any of the three views may be null. A missing view is skipped and the rest still
                // fade.
                if (controlsBackground != null) {
                    controlsBackground.setAlpha(alpha);
                }
                View centerControls = fadeTarget.centerControls;
                if (centerControls != null) {
                    centerControls.setAlpha(alpha);
                }
                View minimalControls = fadeTarget.minimalControls;
                if (minimalControls != null) {
                    minimalControls.setAlpha(alpha);
                }
                break;
        }
    }

    public AnimationUpdateListener(Object target, int kind)
    {
        this.target = target;
        this.kind = kind;
    }
}
