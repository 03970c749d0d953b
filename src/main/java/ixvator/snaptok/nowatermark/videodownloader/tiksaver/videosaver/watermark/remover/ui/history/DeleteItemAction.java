package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history;

import android.content.Context;

import app.function.BiFunction;
import app.media.MediaStoreUtils;
import app.norvoza.NorvoZa;

import core.SynchronizedLazyImpl;
import core.Unit;

import coroutine.context.Continuation;
import coroutine.internal.DebugMetadata;
import coroutine.internal.SuspendLambda;

import coroutines.CoroutineScope;

import room.Room;

import runtime.Intrinsics;
import runtime.Reflection;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabase;

import util.DownloadSettings;

/**
 * Coroutine body that removes one history entry: first its database row, then its local media
 * file.
 */
@DebugMetadata(c = "ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history.AudioHistoryViewHolder$setData$2$3", f = "AudioHistoryAdapter.kt", l = {}, m = "invokeSuspend")
public final class DeleteItemAction extends SuspendLambda implements BiFunction {
    public final AudioHistoryViewHolder holder;
    public final NorvoZa norvoZa;

    public DeleteItemAction(AudioHistoryViewHolder audioHistoryViewHolder, NorvoZa norvoZa, Continuation<? super DeleteItemAction> continuation) {
        super(continuation);
        this.holder = audioHistoryViewHolder;
        this.norvoZa = norvoZa;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> dVar) {
        return (Continuation<Unit>) (Continuation) new DeleteItemAction(this.holder, this.norvoZa, (Continuation) dVar);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeleteItemAction action = (DeleteItemAction) (Object) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        DownloadSettings.throwOnFailure(obj);
        Context context = this.holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        // Double-checked creation of the shared database under a lock on the class object, so only
        // one instance is built. The application context keeps the database from holding on to an
        // activity.
        if (IxvaTorDatabase.instance == null) {
            synchronized (Reflection.getOrCreateKotlinClass(IxvaTorDatabase.class)) {
                if (IxvaTorDatabase.instance == null) {
                    IxvaTorDatabase.instance = (IxvaTorDatabase) Room.databaseBuilder(context.getApplicationContext(), IxvaTorDatabase.class,
                            "snap_tik").build();
                }
            }
        }
        IxvaTorDatabase database = IxvaTorDatabase.instance;
        Intrinsics.checkNotNull(database);
        // The row is deleted before the file, so if the row delete throws, the file is kept.
        database.norvoZaDao().delete(this.norvoZa);
        SynchronizedLazyImpl lazyValue = MediaStoreUtils.lazyValue;
        MediaStoreUtils.deleteFile(this.norvoZa.localMediaPath);
        return Unit.INSTANCE;
    }
}
