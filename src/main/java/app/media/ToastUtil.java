package app.media;

import android.content.Context;
import android.widget.Toast;

import c9.a1_2;

import dc.h0_2;
import dc.p0_2;
import dc.v_2;

import fc.n_2;

import coroutine.context.d_2;

import app.function.p_2;

/* compiled from: ToastUtil.kt */
public final class ToastUtil {
    /**
     * Holds the last toast created so the next call can cancel it. It is shared by every caller.
     */
    public static Toast toast;

    @rb.e(c = "ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.util.ToastUtil$showToast$1", f = "ToastUtil.kt", l = {}, m = "invokeSuspend")
    public static final class ShowToastCoroutine extends rb.g_2 implements p_2 {
        public final Context context;
        public final String message;

        public ShowToastCoroutine(Context context, String str, d_2 completion) {
            super(completion);
            this.context = context;
            this.message = str;
        }

        @Override
        public final Object e(Object obj, Object obj2) {
            return ((ShowToastCoroutine) c((v_2) obj, (d_2) obj2)).g(nb.g_2.a);
        }

        // Cancels the previous toast before showing the new message
        @Override
        public final Object g(Object obj) {
            a1_2.O(obj);
            nb.g_2 unit = nb.g_2.a;
            // A null context or empty message shows nothing. Exceptions from cancelling, creating
            // or showing the toast are swallowed.
            if (this.context != null && this.message.length() != 0) {
                try {
                    if (ToastUtil.toast != null) {
                        Toast toast = ToastUtil.toast;
                        wb.f_2.b(toast);
                        toast.cancel();
                    }
                    ToastUtil.toast = Toast.makeText(this.context, this.message, 0);
                    Toast toast2 = ToastUtil.toast;
                    if (toast2 != null) {
                        toast2.show();
                    }
                } catch (Exception ignored) {
                }
            }
            return unit;
        }

        @Override
        public final d_2 c(Object obj, d_2 completion) {
            // Builds a fresh coroutine for each run, keeping the same context and message with the
            // new completion.
            return new ShowToastCoroutine(this.context, this.message, completion);
        }
    }

    public static void showToast(Context context, String message) {
        p0_2 scope = p0_2.n;
        gc.c_2 dispatcher = h0_2.a;
        b1.c_2.s(scope, n_2.a, new ShowToastCoroutine(context, message, null));
    }

    public static void showToastResource(Context context, int i) {
        // With a null context the string lookup is skipped and nothing is shown.
        if (context != null) {
            String string = context.getString(i);
            wb.f_2.d(string, "context.getString(content)");
            showToast(context, string);
        }
    }
}
