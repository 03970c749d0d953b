/*
 * Coroutine body that deletes one history entry: it removes the entry's row through the database
 * DAO and then deletes its local media file. There is no suspension point, so a single
 * invokeSuspend call does all the work. AudioHistoryViewHolder launches it on the IO dispatcher
 * from the delete menu item.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history;

import android.content.Context;

import app.function.BiFunction;
import app.media.MediaStoreUtils;
import app.norvoza.NorvoZa;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;


import kotlin.jvm.internal.Intrinsics;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabase;

import kotlin.ResultKt;

@DebugMetadata(c = "ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history.AudioHistoryViewHolder$setData$2$3", f = "AudioHistoryAdapter.kt", l = {}, m = "invokeSuspend")
public final class DeleteItemAction extends SuspendLambda implements BiFunction<Object, Object, Object> {
    public final AudioHistoryViewHolder holder;
    public final NorvoZa norvoZa;

    public DeleteItemAction(AudioHistoryViewHolder audioHistoryViewHolder, NorvoZa norvoZa, Continuation<? super DeleteItemAction> continuation) {
        super(2, (Continuation) continuation);
        this.holder = audioHistoryViewHolder;
        this.norvoZa = norvoZa;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> continuation) {
        // Builds a new instance bound to the same holder and item for the given continuation; the
        // scope argument is ignored.
        return (Continuation<Unit>) (Continuation) new DeleteItemAction(this.holder, this.norvoZa, (Continuation) continuation);
    }

    @Override
    public final Object apply(Object scope, Object completion) {
        // Runs the new instance directly and returns Unit, since invokeSuspend has nothing to
        // suspend on.
        DeleteItemAction action = (DeleteItemAction) (Object) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any deletion.
        ResultKt.throwOnFailure(result);
        Context context = this.holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        // The shared database is built once, from the application context, so it does not hold on
        // to an activity.
        IxvaTorDatabase database = IxvaTorDatabase.getInstance(context);
        // The row goes first; if the DAO call throws, the media file is left in place.
        database.norvoZaDao().deleteItem(this.norvoZa);
        MediaStoreUtils.deleteFile(this.norvoZa.localMediaPath);
        return Unit.INSTANCE;
    }
}
