/*
 * Loads the native library snaptiklib once at class initialization and exposes two native string
 * methods; a load failure is caught, so initialization still completes.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover;

import kotlin.ResultKt;

public final class CStringHelper {
    public static final CStringHelper INSTANCE = new CStringHelper();

    static {
        try {
            System.loadLibrary("snaptiklib");
        } catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }
    }

    public final native String encryptKey();

    public final native String salt();

}
