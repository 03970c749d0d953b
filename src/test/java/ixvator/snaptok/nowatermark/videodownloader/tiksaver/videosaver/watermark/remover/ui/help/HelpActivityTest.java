/*
 * Opens HelpActivity the way the main screen does. Selecting the help item on a set-up
 * MainActivity records a started intent, and the help screen is built from that intent. The test
 * checks that the help screen's toolbar title is the help string and that its back arrow finishes
 * it. setUp clears the database singleton and prefs cache and sets download mode 0, so
 * MainActivity starts from the same state on each run.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import downloads.DownloadSettings;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabase;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.MainActivity;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.settings.SettingActivityTest;
import prefs.SharedPrefsCache;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Before
    public void setUp() {
        IxvaTorDatabase.instance = null;
        SharedPrefsCache.sharedPreferences = null;
        DownloadSettings.downloadMode = 0;
    }

    @Test
    public void menuHelpOpensHelpAndBackArrowClosesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A RoboMenuItem with the help id goes straight to the handler, without inflating or
        // clicking the real menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_help));
        Intent started = shadowOf(main).getNextStartedActivity();
        // Only the target class is checked; the intent itself is reused below.
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());

        // Built from the recorded intent, so whatever the main screen put in it reaches the help
        // screen.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        assertEquals(help.getString(R.string.help), ((Toolbar) help.findViewById(R.id.toolbar)).getTitle().toString());
        // The same back-arrow helper is shared with the settings tests.
        SettingActivityTest.clickBackArrow(help);
        assertTrue(help.isFinishing());
    }
}
