/*
 * Runs the whole download path against a parse API process started on a free local port. The test
 * writes random video and audio files for two ids and points Remote Config at the process. It
 * submits a link in MainActivity's search view, polls the database until a history row appears,
 * and compares the saved file byte for byte with the one served. downloadMode picks the path: 1
 * saves the video, 2 saves the audio, and 0 opens a resolution sheet where the user chooses. A
 * link whose id has no served file is expected to end in the parse-failure toast and no row.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.widget.SearchView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.norvoza.NorvoZa;
import config.RemoteConfigKeys;
import downloads.DownloadSettings;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabase;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabaseTest;
import prefs.SharedPrefsCache;

/**
 * The whole job against the parse API stand-in (stubs/parse-api), run on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static Process server;
    private static String host;
    private static File media;
    private static final String VIDEO = "7100000000000000001";
    private static final String OTHER = "7100000000000000002";

    @BeforeClass
    public static void startServer() throws Exception {
        media = Files.createTempDirectory("media").toFile();
        // The fixed seed makes the file contents the same on every run.
        Random random = new Random(7);
        for (String id : new String[] {VIDEO, OTHER}) {
            // 30000 video bytes and 7000 audio bytes per id, named after the id with .mp4 and
            // .mp3.
            byte[] video = new byte[30000];
            byte[] audio = new byte[7000];
            random.nextBytes(video);
            random.nextBytes(audio);
            Files.write(new File(media, id + ".mp4").toPath(), video);
            Files.write(new File(media, id + ".mp3").toPath(), audio);
        }
        int port;
        // Binding port 0 lets the system pick a free port; the socket is closed so the child
        // process can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        host = "127.0.0.1:" + port;
        String java = System.getProperty("java.home") + "/bin/java";
        // Runs the single-file Java source with the same JVM as the tests, passing the port and
        // the media directory; merged error output keeps the read below from missing a line on
        // stderr.
        server = new ProcessBuilder(java, "stubs/parse-api/ParseApiStub.java", String.valueOf(port), media.getPath()).redirectErrorStream(true).start();
        // Blocks until the process prints its first line, before any test sends a request.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void setUp() throws Exception {
        IxvaTorDatabase.instance = null;
        SharedPrefsCache.sharedPreferences = null;
        // Every test points the config at the local host again, since setUp starts from a cleared
        // prefs cache.
        useParseApi(host, "key");
    }

    /**
     * Points the app's Remote Config at a parse API on this machine, without TLS. The application
     * sets its own defaults at start on a background pool: wait for them, then set these, again
     * if a late write of the application's puts them back, until this host has stood for a while.
     */
    public static void useParseApi(String host, String key) throws Exception {
        Map<String, Object> settings = new HashMap<>();
        settings.put("api_key", key);
        settings.put("ssl_enable", false);
        settings.put("api_host", host);
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Waits up to 500 rounds for the application's own api_host default to land, so a late
        // default write does not undo the settings set below.
        for (int i = 0; i < 500 && !RemoteConfigKeys.apiHost.equals(config.getString("api_host")); i++) {
            Thread.sleep(10);
        }
        // stood counts consecutive checks that see the local host with TLS off. Any miss resets it
        // to 0 and applies the settings again, waiting for that task. The loop ends after 10 clean
        // checks about 20 ms apart, or after 500 rounds.
        for (int stood = 0, i = 0; stood < 10 && i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (host.equals(config.getString("api_host")) && !config.getBoolean("ssl_enable")) {
                stood++;
            } else {
                stood = 0;
                Task<Void> set = config.setDefaultsAsync(settings);
                for (int j = 0; j < 500 && !set.isComplete(); j++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(10);
                }
            }
            Thread.sleep(20);
        }
    }

    private static List<NorvoZa> rows(int savedType) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        return IxvaTorDatabaseTest.io(() -> savedType == 2
                ? IxvaTorDatabase.getInstance(context).norvoZaDao().getSavedPage(10, 0)
                : IxvaTorDatabase.getInstance(context).norvoZaDao().getDownloadsPage(10, 0));
    }

    private static MainActivity submit(String link) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((SearchView) activity.findCachedView(R.id.sv_url)).setQuery(link, true);
        return activity;
    }

    private static NorvoZa awaitRow(int savedType) throws Exception {
        // Up to 3000 rounds of idling the looper, reading the table and sleeping 10 ms; the newest
        // row is returned, and a failure reports the last toast.
        for (int i = 0; i < 3000; i++) {
            ShadowLooper.idleMainLooper();
            List<NorvoZa> rows = rows(savedType);
            if (!rows.isEmpty()) {
                return rows.get(0);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no history row; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static Dialog awaitSheet(MainActivity activity) throws Exception {
        // Up to 1000 rounds for the resolution sheet to show.
        for (int i = 0; i < 1000 && !activity.getResolutionDialog().isShowing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(activity.getResolutionDialog().isShowing());
        return activity.getResolutionDialog();
    }

    private static void assertSaved(NorvoZa row, String link, int savedType, String file) throws Exception {
        assertEquals(link, row.tiktokUrl);
        assertEquals(savedType, row.savedType);
        // The metadata id must be the VIDEO id, so the row is built from the parse response for
        // that id.
        assertEquals(VIDEO, row.metadata.getData().getId());
        assertTrue(row.localMediaPath.endsWith(file));
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(media, file).toPath()), Files.readAllBytes(new File(row.localMediaPath).toPath()));
    }

    @Test
    public void modeOneSavesTheVideo() throws Exception {
        DownloadSettings.downloadMode = 1;
        String link = "https://www.tiktok.com/@alice/video/" + VIDEO;
        MainActivity activity = submit(link);
        // Mode 1 stores a type 0 row with the .mp4 file.
        assertSaved(awaitRow(0), link, 0, VIDEO + ".mp4");
        // The title view shows the author name that appears in the submitted link.
        assertEquals("alice", ((android.widget.TextView) activity.findCachedView(R.id.tv_title)).getText().toString());
    }

    @Test
    public void modeTwoSavesTheAudio() throws Exception {
        DownloadSettings.downloadMode = 2;
        // Mode 2 with the second link form stores a type 2 row with the .mp3 file.
        String link = "https://www.douyin.com/video/" + VIDEO;
        submit(link);
        assertSaved(awaitRow(2), link, 2, VIDEO + ".mp3");
    }

    @Test
    public void modeZeroAsksWithTheSheet() throws Exception {
        DownloadSettings.downloadMode = 0;
        String link = "https://www.tiktok.com/@bob/video/" + VIDEO;
        // Picking video on the sheet stores a type 0 row with the .mp4 file.
        awaitSheet(submit(link)).findViewById(R.id.tv_video).performClick();
        assertSaved(awaitRow(0), link, 0, VIDEO + ".mp4");

        String other = "https://www.tiktok.com/@bob/video/" + OTHER;
        awaitSheet(submit(other)).findViewById(R.id.tv_audio).performClick();
        // Only the link is compared here, since assertSaved checks the metadata id against VIDEO
        // and this row is for OTHER.
        assertEquals(other, awaitRow(2).tiktokUrl);
    }

    @Test
    public void linkTheApiCannotParseStartsNoDownload() throws Exception {
        DownloadSettings.downloadMode = 1;
        Context context = ApplicationProvider.getApplicationContext();
        submit("https://www.tiktok.com/@carol/video/999");
        // Waits for the first toast, which must be the parse failure.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(context.getString(R.string.parse_failure), ShadowToast.getTextOfLatestToast());
        // A short extra wait and idle lets any late download write a row before the table is
        // checked for none.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue(rows(0).isEmpty());
    }
}
