package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ads.ConsentDismissListener;
import downloads.DownloadSettings;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabase;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.MainActivity;
import prefs.SharedPrefsCache;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingActivityTest.ShadowUmp.class)
public class SettingActivityTest {
    /** Records what the privacy options form was opened with, in place of the UMP stand-in. */
    @Implements(UserMessagingPlatform.class)
    public static class ShadowUmp {
        static Activity activity;
        static ConsentForm.OnConsentFormDismissedListener listener;

        @Implementation
        public static void showPrivacyOptionsForm(Activity a, ConsentForm.OnConsentFormDismissedListener l) {
            activity = a;
            listener = l;
        }
    }

    private final Context app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        IxvaTorDatabase.instance = null;
        SharedPrefsCache.sharedPreferences = null;
        DownloadSettings.downloadMode = 0;
    }

    static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Clicks the toolbar's navigation (back arrow) button. */
    public static void clickBackArrow(Activity activity) {
        ViewGroup toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    @Test
    public void mainScreenOpensSettingsAndBackArrowClosesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_setting).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        clickBackArrow(settings);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void eachModeIsStoredReadByTheDownloadAndCheckedOnNextStart() {
        int[][] choices = {{R.id.rb_no_watermark_video, 1}, {R.id.rb_audio, 2}, {R.id.rb_always_asking, 0}, {R.id.rb_audio, 2}};
        SettingActivity settings = open();
        assertEquals(R.id.rb_always_asking, ((RadioGroup) settings.findViewById(R.id.rg_download_mode)).getCheckedRadioButtonId());
        for (int[] choice : choices) {
            settings.findViewById(choice[0]).performClick();
            assertEquals(choice[1], app.getSharedPreferences("hooyee", Context.MODE_PRIVATE).getInt("download_mode", -1));
            assertEquals(choice[1], DownloadSettings.downloadMode);
        }
        RadioGroup again = open().findViewById(R.id.rg_download_mode);
        assertEquals(R.id.rb_audio, again.getCheckedRadioButtonId());
    }

    @Test
    public void shareAppSendsTheTrimmedStoreLink() {
        SettingActivity settings = open();
        settings.findViewById(R.id.tv_share_app).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share IxvaTor", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("IxvaTor:\nhttps://play.google.com/store/apps/details?id=" + settings.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsToastsWithoutAStoreAndOpensTheStoreWithOne() throws Exception {
        shadowOf((Application) app).checkActivities(true);
        SettingActivity settings = open();
        settings.findViewById(R.id.tv_more_apps).performClick();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(10); }
        assertEquals(app.getString(R.string.not_install_google_play), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.StoreActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        settings.findViewById(R.id.tv_more_apps).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.android.vending", started.getPackage());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps+Studio", started.getDataString());
    }

    @Test
    public void privacyOptionsOpensTheConsentForm() {
        SettingActivity settings = open();
        settings.findViewById(R.id.tv_privacy_options).performClick();
        assertSame(settings, ShadowUmp.activity);
        assertTrue(ShadowUmp.listener instanceof ConsentDismissListener);
    }
}
