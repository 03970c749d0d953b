package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.DownloadTest;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.MainActivity;

/**
 * The start: launches the app as its manifest declares it, with no intent or with the link given as
 * -Dlink (shared as text), lets the looper and background work finish, prints what the screen shows
 * and writes target/screen.png. -Dapi.host=127.0.0.1:PORT points the parse API at a local server;
 * -Dmode=0|1|2 is the download mode saved as the settings screen saves it (0 asks, 1 video, 2 audio).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        String host = System.getProperty("api.host");
        if (host != null) {
            DownloadTest.useParseApi(host, "ixvator");
        }
        String mode = System.getProperty("mode");
        if (mode != null) {
            ApplicationProvider.getApplicationContext().getSharedPreferences("hooyee", 0).edit().putInt("download_mode", Integer.parseInt(mode)).commit();
        }
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class);
        String link = System.getProperty("link");
        if (link != null) {
            intent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        for (int i = 0; i < 300; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(20); }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
