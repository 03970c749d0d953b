/*
 * Checked exception with a message only, kept by @Keep through code shrinking.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.display;

import androidx.annotation.Keep;

@Keep
public final class DisplayException extends Exception {

   public DisplayException(String info) {
      super(info);
   }
}
