package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.media.ShowToastCoroutine;

import common.Results;

import coroutine.context.EmptyExecutionContext;
import coroutine.context.ExecutionContext;
import coroutine.context.Interceptor;
import coroutine.core.AbstractJob;
import coroutine.core.ContextBuilder;
import coroutine.core.MainScheduler;
import coroutine.core.Schedulers;
import coroutine.core.StandaloneJob;
import coroutine.main.MainSchedulerLoader;
import coroutine.scheduling.DefaultScheduler;

import outcome.ResultUtils;
import outcome.UnitValue;

import selection.TrackSelector;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.MainActivity;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.settings.SettingActivity;

/**
 * The kind value chooses the action and the type target must have. A mismatched target fails its
 * cast on click.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                ((com.google.android.exoplayer2.ui.d_2) target).getClass();
                return;

            case 1:
                com.google.android.exoplayer2.ui.d_2.i adapter = (com.google.android.exoplayer2.ui.d_2.i) target;
                com.google.android.exoplayer2.ui.d_2 controlView = adapter.this$0$;
                TrackSelector trackSelector = controlView.y0;
                if (trackSelector != null) {
                    TrackSelector.Parameters parameters = trackSelector.getParameters();
                    TrackSelector.ParametersBuilder builder = new TrackSelector.ParametersBuilder(parameters);
                    // Each renderer index listed in d loses its overrides and is disabled. The new
                    // parameters are then applied and the window closed. Without a track selector
                    // the window stays open.
                    for (int i = 0; i < adapter.d.size(); i++) {
                        int rendererIndex = adapter.d.get(i).intValue();
                        builder.clearSelectionOverrides(rendererIndex);
                        builder.setRendererDisabled(rendererIndex, true);
                    }
                    controlView.y0.setParameters(builder);
                    controlView.v0.dismiss();
                }
                return;

            case 2:
                MainActivity activity_1 = (MainActivity) target;

                activity_1.validateAndDownload();
                return;

            default:
                SettingActivity activity_2 = (SettingActivity) target;

                Object result;
                // setPackage limits resolution to the Play Store app. Any failure to start it,
                // such as that app being absent, is kept as a failure result instead of being
                // thrown.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");

                    intent.setData(
                            Uri.parse(
                                    "https://play.google.com/store/apps/developer?id=Example+Apps+Studio"));
                    intent.setPackage("com.android.vending");
                    activity_2.startActivity(intent);

                    result = UnitValue.INSTANCE;
                } catch (Throwable error) {
                    result = Results.createFailure(error);
                }

                if (ResultUtils.exceptionOrNull(result) != null) {
                    String text = activity_2.getString(R.string.not_install_google_play);

                    // Launch the toast coroutine on the main scheduler
                    DefaultScheduler defaultScheduler = Schedulers.DEFAULT;
                    MainScheduler mainScheduler = MainSchedulerLoader.scheduler;
                    ShowToastCoroutine block = new ShowToastCoroutine(activity_2, text, null);
                    ExecutionContext context = ContextBuilder.newContext(EmptyExecutionContext.INSTANCE, mainScheduler, true);
                    DefaultScheduler fallbackScheduler = Schedulers.DEFAULT;
                    // When the built context is not the default scheduler itself and holds no
                    // interceptor, the default scheduler is added. The coroutine therefore always
                    // has a scheduler to run on.
                    ExecutionContext launchContext =
                            context != fallbackScheduler && context.get(Interceptor.Key.INSTANCE) == null
                                    ? context.plus(fallbackScheduler)
                                    : context;
                    AbstractJob<UnitValue> job = new StandaloneJob(launchContext, true);
                    job.start(1, job, block);
                }
                return;
        }
    }

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
