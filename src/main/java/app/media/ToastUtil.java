/*
 * Shows short toasts from any thread by launching a coroutine on the main dispatcher in
 * GlobalScope. The coroutine keeps one static Toast and cancels the previous one before making and
 * showing the next, so rapid calls replace messages rather than queue them. showToastResource
 * resolves a string resource first and then forwards to showToast.
 */
package app.media;

import android.content.Context;
import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

public final class ToastUtil {
    /**
     * Touched only from invokeSuspend, which runs on the main dispatcher, so the
     * cancel-then-replace steps happen in order.
     */
    public static Toast toast;

    @DebugMetadata(c = "ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.util.ToastUtil$showToast$1", f = "ToastUtil.kt", l = {}, m = "invokeSuspend")
    public static final class ShowToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        public final Context context;
        public final String message;

        public ShowToastCoroutine(Context context, String message, Continuation completion) {
            super(2, completion);
            this.context = context;
            this.message = message;
        }

        @Override
        public final Object invoke(Object scope, Object completion) {
            // create builds a fresh coroutine with the same context and message, and its body then
            // runs directly.
            return ((ShowToastCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        // Cancels the previous toast before showing the new message
        @Override
        public final Object invokeSuspend(Object result) {
            // Rethrows if the coroutine was resumed with a failure.
            ResultKt.throwOnFailure(result);
            Unit unit = Unit.INSTANCE;
            // A null context or an empty message shows nothing.
            if (this.context != null && this.message.length() != 0) {
                // Any exception while cancelling or showing is dropped silently.
                try {
                    if (ToastUtil.toast != null) {
                        Toast toast = ToastUtil.toast;
                        Intrinsics.checkNotNull(toast);
                        toast.cancel();
                    }
                    ToastUtil.toast = Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT);
                    Toast newToast = ToastUtil.toast;
                    if (newToast != null) {
                        newToast.show();
                    }
                } catch (Exception ignored) {
                }
            }
            return unit;
        }

        @Override
        public final Continuation create(Object scope, Continuation completion) {
            return new ShowToastCoroutine(this.context, this.message, completion);
        }
    }

    public static void showToast(Context context, String message) {
        GlobalScope scope = GlobalScope.INSTANCE;
        // Returns at once; the toast appears when the main thread runs the coroutine.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ShowToastCoroutine(context, message, null));
    }

    public static void showToastResource(Context context, int resId) {
        // A null context is ignored. Resource lookup throws if resId does not exist.
        if (context != null) {
            String string = context.getString(resId);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(content)");
            showToast(context, string);
        }
    }
}
