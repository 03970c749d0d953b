package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history;

import android.content.Context;

import settings.DownloadSettings;

import continuation.Continuation;

import coroutines.CoroutineScope;

import room.Room;

import runtime.DebugMetadata;
import runtime.SuspendLambda;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabase;

import functions.Function2;
import app.norvoza.NorvoZa;

import internal.Intrinsics;
import internal.Reflection;

import stdlib.LazyImpl;
import stdlib.Unit;
import app.media.MediaStoreUtils;

/**
 * Coroutine body launched from the delete menu item on the IO dispatcher. It reads the holder's
 * context and the captured item.
 */
@DebugMetadata(c = "ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history.HistoryViewHolder$setData$2$3", f = "HistoryAdapter.kt", l = {}, m = "invokeSuspend")
public final class SaveVideoToDatabase extends SuspendLambda implements Function2 {
    public final HistoryViewHolder holder;
    public final NorvoZa norvoZa;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((SaveVideoToDatabase) (Object) create((CoroutineScope) obj, (Continuation<? super Unit>) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        DownloadSettings.throwOnFailure(obj);
        Context context = this.holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        // Creates the shared "snap_tik" database with the application context, so the row's
        // Activity is not held by the singleton.
        if (IxvaTorDatabase.instance == null) {
            synchronized (Reflection.getOrCreateKotlinClass(IxvaTorDatabase.class)) {
                IxvaTorDatabase.instance = (IxvaTorDatabase) Room.databaseBuilder(context.getApplicationContext(), IxvaTorDatabase.class,
                        "snap_tik").build();
            }
        }
        IxvaTorDatabase database = IxvaTorDatabase.instance;
        Intrinsics.checkNotNull(database);
        // Writes the item through the DAO first, then removes the file at its local media path.
        database.norvoZaDao().insert(this.norvoZa);
        LazyImpl directory = MediaStoreUtils.lazyDirectory;
        MediaStoreUtils.deleteFile(this.norvoZa.localMediaPath);
        return Unit.INSTANCE;
    }

    public SaveVideoToDatabase(HistoryViewHolder historyViewHolder, NorvoZa norvoZa, Continuation<? super SaveVideoToDatabase> continuation) {
        super(continuation);
        this.holder = historyViewHolder;
        this.norvoZa = norvoZa;
    }

    @Override
    public final Continuation<Unit> create(Object object, Continuation<?> continuation) {
        SaveVideoToDatabase saveVideoToDatabase = new SaveVideoToDatabase(this.holder, this.norvoZa, (Continuation) continuation);
        return (Continuation<Unit>) (Continuation) saveVideoToDatabase;
    }
}
