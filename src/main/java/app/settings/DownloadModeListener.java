/*
 * Saves the download mode picked in a radio group: 0 for always asking, 1 for video without
 * watermark, and 2 for audio or any other id. Each branch opens the "hooyee" preferences on first
 * use and caches them in SharedPrefsCache. It then writes the mode under "download_mode" and
 * copies it into DownloadSettings.downloadMode.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import prefs.SharedPrefsCache;

import downloads.DownloadSettings;

import app.media.AppContextHolder;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadModeListener implements RadioGroup.OnCheckedChangeListener {

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {

		Context context;
		SharedPreferences sharedPreferences;
		SharedPreferences.Editor editor;
		int mode;

		switch(checkedId) {
			case R.id.rb_always_asking:
				context = AppContextHolder.getContext();

				// The preferences are opened from the application context only while the shared
				// cache is empty, so later calls reuse the same instance.
				if (SharedPrefsCache.sharedPreferences == null) {
					SharedPreferences openedPreferences = context.getApplicationContext().getSharedPreferences("hooyee", Context.MODE_PRIVATE);
					Intrinsics.checkNotNullExpressionValue(openedPreferences, "context.applicationConte\u2026e\", Context.MODE_PRIVATE)");
					SharedPrefsCache.sharedPreferences = openedPreferences;
				}

				sharedPreferences = SharedPrefsCache.sharedPreferences;
				if (sharedPreferences != null) {
					editor = sharedPreferences.edit();
					mode = 0;
				}
				else {
					// Reached only if the cache is still null after the load above; it throws, so
					// editor and mode are always set past the switch.
					Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
					throw null;
				}	
				break;
			case R.id.rb_no_watermark_video:
				context = AppContextHolder.getContext();

				if (SharedPrefsCache.sharedPreferences == null) {
					SharedPreferences openedPreferences = context.getApplicationContext().getSharedPreferences("hooyee", Context.MODE_PRIVATE);
					Intrinsics.checkNotNullExpressionValue(openedPreferences, "context.applicationConte\u2026e\", Context.MODE_PRIVATE)");
					SharedPrefsCache.sharedPreferences = openedPreferences;
				}

				sharedPreferences = SharedPrefsCache.sharedPreferences;
				if (sharedPreferences != null) {
					editor = sharedPreferences.edit();
					mode = 1;
				}
				else {
					Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
					throw null;
				}
				break;
			// Ids not listed fall through to the audio branch and save mode 2.
			default:
			case R.id.rb_audio:
				context = AppContextHolder.getContext();

				if (SharedPrefsCache.sharedPreferences == null) {
					SharedPreferences openedPreferences = context.getApplicationContext().getSharedPreferences("hooyee", Context.MODE_PRIVATE);
					Intrinsics.checkNotNullExpressionValue(openedPreferences, "context.applicationConte\u2026e\", Context.MODE_PRIVATE)");
					SharedPrefsCache.sharedPreferences = openedPreferences;
				}	

				sharedPreferences = SharedPrefsCache.sharedPreferences;
				if (sharedPreferences != null) {
					editor = sharedPreferences.edit();
					mode = 2;
				}
				else {
					Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
					throw null;	
				}
				break;
		}
		
		// apply queues the write in the background, so the stored value can lag briefly behind the
		// line below.
		editor.putInt("download_mode", mode).apply();
		// The in-memory copy changes at once, so code that reads DownloadSettings sees the new
		// mode without reading preferences.
		DownloadSettings.downloadMode = mode;
	}
}
