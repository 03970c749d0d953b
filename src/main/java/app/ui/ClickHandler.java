/*
 * Routes a click by kind. Kind 0 only touches a player control view, and kind 2 starts a download
 * on the main activity. Any other kind opens a developer page in the store app and shows a toast
 * on the main thread when that launch fails.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.media.ToastUtil.ShowToastCoroutine;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.MainActivity;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.settings.SettingActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public void onClick(View view) {
        switch (kind) {
            // As in the other listeners, this only casts target and has no further effect.
            case 0:
                ((com.google.android.exoplayer2.ui.StyledPlayerControlView) target).getClass();
                return;

            case 2:
                MainActivity mainActivity = (MainActivity) target;

                mainActivity.download();
                return;

            default:
                SettingActivity settingActivity = (SettingActivity) target;

                Object result;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    intent.setData(
                            Uri.parse(
                                    "https://play.google.com/store/apps/developer?id=Example+Apps+Studio"));
                    // Restricting the intent to the store package means startActivity throws,
                    // typically ActivityNotFoundException, when that app is absent, instead of
                    // opening another handler.
                    intent.setPackage("com.android.vending");
                    settingActivity.startActivity(intent);

                    result = Unit.INSTANCE;
                } catch (Throwable error) {
                    // The failure is wrapped in a Kotlin Result so the check below can tell it
                    // apart from the Unit success value.
                    result = ResultKt.createFailure(error);
                }

                if (result instanceof Result.Failure) {
                    String text = settingActivity.getString(R.string.not_install_google_play);

                    // Launch the toast coroutine on the main scheduler
                    ShowToastCoroutine block = new ShowToastCoroutine(settingActivity, text, null);
                    // GlobalScope ties the toast to no lifecycle, and the main dispatcher runs the
                    // coroutine on the main thread.
                    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, block);
                }
                return;
        }
    }

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
