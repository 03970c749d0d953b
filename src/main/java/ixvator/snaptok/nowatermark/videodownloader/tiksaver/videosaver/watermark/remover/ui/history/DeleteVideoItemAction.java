/*
 * Runs as a coroutine body that removes one saved history entry: it gets the shared database from
 * the holder's view context, deletes the captured NorvoZa row through its DAO, then deletes the
 * media file at that row's local path. The holder and item are fixed at construction. create
 * copies them into a fresh instance bound to the given continuation, and invoke runs that new
 * instance's invokeSuspend with Unit. HistoryViewHolder launches it on the IO dispatcher from the
 * delete menu action.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history;

import android.content.Context;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;


import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabase;

import kotlin.jvm.functions.Function2;
import app.norvoza.NorvoZa;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import app.media.MediaStoreUtils;

@DebugMetadata(c = "ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history.HistoryViewHolder$setData$2$3", f = "HistoryAdapter.kt", l = {}, m = "invokeSuspend")
public final class DeleteVideoItemAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // The row whose view supplies the Context for the database lookup.
    public final HistoryViewHolder holder;
    // The history entry to delete, both as a database row and as its file at localMediaPath.
    public final NorvoZa norvoZa;

    @Override
    public final Object invoke(Object scope, Object completion) {
        ((DeleteVideoItemAction) (Object) create((CoroutineScope) scope, (Continuation<? super Unit>) completion)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, so no deletion runs in that case.
        ResultKt.throwOnFailure(result);
        Context context = this.holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        // The shared "snap_tik" database is built from the application context, so the row's
        // Activity is not held by the singleton.
        IxvaTorDatabase database = IxvaTorDatabase.getInstance(context);
        // Deletes the row through the DAO first, then removes the file at its local media path.
        database.norvoZaDao().deleteItem(this.norvoZa);
        // Runs only after the DAO delete returns; if that call throws, the file is left in place.
        MediaStoreUtils.deleteFile(this.norvoZa.localMediaPath);
        return Unit.INSTANCE;
    }

    public DeleteVideoItemAction(HistoryViewHolder historyViewHolder, NorvoZa norvoZa, Continuation<? super DeleteVideoItemAction> continuation) {
        // Arity 2 matches the two arguments of Function2, the scope and the completion.
        super(2, (Continuation) continuation);
        this.holder = historyViewHolder;
        this.norvoZa = norvoZa;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> continuation) {
        // A new instance is built rather than reusing this one, so each launch gets its own
        // continuation while sharing the same holder and item.
        DeleteVideoItemAction action = new DeleteVideoItemAction(this.holder, this.norvoZa, (Continuation) continuation);
        return (Continuation<Unit>) (Continuation) action;
    }
}
