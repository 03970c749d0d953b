/*
 * Saves a finished download by writing one item to the database, showing a success message, and
 * storing a second item on the activity as its pending save request. The class follows the
 * coroutine pattern. create builds a fresh copy bound to a new continuation, and invokeSuspend
 * does all the work in one pass with no suspension point. apply joins the two steps and returns
 * Unit.
 */
package app.ui.listeners;

import android.content.Context;


import app.media.AppContextHolder;
import app.media.ToastUtil;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.norvoza.NorvoZa;
import kotlin.coroutines.Continuation;
import app.download.DownloadItem;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabase;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.MainActivity;

import app.function.BiFunction;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.MainActivity$refreshLoadView$1$textColor$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class SaveDownloadCoroutine extends SuspendLambda implements BiFunction<Object, Object, Object> {
    public final MainActivity activity;
    // This is the item written to the database.
    public final DownloadItem item;
    // This item is copied into the activity's pending request, and it can differ from item.
    public final DownloadItem latestItem;

    @Override
    public java.lang.Object apply(java.lang.Object scope, java.lang.Object completion) {
        // Each call makes a new instance, so this instance's fields are only read.
        SaveDownloadCoroutine coroutine = (SaveDownloadCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public SaveDownloadCoroutine(MainActivity activity, DownloadItem item, DownloadItem latestItem, Continuation<? super SaveDownloadCoroutine> continuation) {
        // Arity 2 matches the two arguments, scope and continuation, that apply passes in.
        super(2, (Continuation) continuation);
        this.activity = activity;
        this.item = item;
        this.latestItem = latestItem;
    }

    @Override
    public final Continuation<Unit> create(Object coroutineScope, Continuation<?> continuation) {
        DownloadItem downloadItem = item;
        DownloadItem latestItem = this.latestItem;
        return (Continuation<Unit>) (Continuation) new SaveDownloadCoroutine(activity, downloadItem, latestItem, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(java.lang.Object result) {
        // Rethrows if the resumed result holds a failure, so a failure stops the run before the
        // database write.
        ResultKt.throwOnFailure(result);
        Context context = activity;
        Intrinsics.checkNotNullParameter(context, "context");
        // The activity is passed as the context used to get the database instance.
        IxvaTorDatabase database = IxvaTorDatabase.getInstance(context);
        DownloadItem downloadItem = item;
        Intrinsics.checkNotNullParameter(downloadItem, "<this>");
        // The fifth argument, 225, is passed unchanged to both records built in this method.
        database.norvoZaDao().insertItem(new NorvoZa(downloadItem.tiktokUrl, downloadItem.savedType, downloadItem.metadata, downloadItem.localMediaPath, 225));
        // The toast comes after the insert, so it shows only if insertItem returns without
        // throwing.
        ToastUtil.showToastResource(AppContextHolder.getContext(), R.string.download_success);
        MainActivity mainActivity = activity;
        DownloadItem latest = latestItem;
        Intrinsics.checkNotNullParameter(latest, "<this>");
        // This replaces any pending request already stored on the activity.
        mainActivity.pendingSaveRequest = new NorvoZa(latest.tiktokUrl, latest.savedType, latest.metadata, latest.localMediaPath, 225);
        return Unit.INSTANCE;
    }
}
