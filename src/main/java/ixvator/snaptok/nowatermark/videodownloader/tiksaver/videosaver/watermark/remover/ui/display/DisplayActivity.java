/*
 * Shows one saved NorvoZa record passed as the serializable "data" extra. onCreate takes an
 * ExoPlayer from the shared PlayerPool, loads the record's localMediaPath into it, fills the
 * avatar, nickname and title from the metadata, and may show a pending interstitial ad. Menu
 * actions copy or open tiktokUrl and report or share the local media. The player pauses in onPause
 * and plays in onResume; onDestroy detaches the listener, stops the player and unbinds it from the
 * view. DisplayStarter checks that the media still exists before it launches this activity.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.display;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import app.media.AppContextHolder;
import app.media.PlayerEventListener;
import app.media.PlayerPool;
import app.norvoza.NorvoZa;
import app.ui.ActionClickListener;
import ui.base.BaseActivity;

import prefs.SharedPrefsCache;

import kotlin.ResultKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixvator.admob.AdmobManager;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.Author;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.Data;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Full-screen view of one saved NorvoZa: plays its local media, shows author and title, and offers
 * copy, open, report and share actions.
 */
public final class DisplayActivity extends BaseActivity {

    /**
     * Set once in onCreate; the menu handlers read its tiktokUrl and localMediaPath.
     */
    @Nullable
    public NorvoZa item;

    /**
     * Maps a boxed view id to its View, filled lazily by findCachedView.
     */
    public final LinkedHashMap viewCache;

    public DisplayActivity() {
        super();
        viewCache = new LinkedHashMap();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // A translucent status bar lets the layout draw beneath it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.setContentView(R.layout.activity_display);
        // A missing or non-NorvoZa extra leaves item null; every later use checks for null.
        Serializable data = this.getIntent().getSerializableExtra("data");
        this.item = data instanceof NorvoZa ? (NorvoZa) data : null;
        // The toolbar must become the support action bar before getSupportActionBar can return it
        // below.
        this.setSupportActionBar((Toolbar) this.findCachedView(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The action bar is fetched again before each setting, and every call is guarded against
        // null.
        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }

        ((Toolbar) this.findCachedView(R.id.toolbar)).setBackgroundColor(Color.BLACK);
        ((Toolbar) this.findCachedView(R.id.toolbar)).setNavigationOnClickListener(new ActionClickListener(this, 1));
        // Creates the shared PlayerPool if it is absent, with double-checked locking on the class.
        if (PlayerPool.instance == null) {
            synchronized (PlayerPool.class) {
                if (PlayerPool.instance == null) {
                    PlayerPool.instance = new PlayerPool();
                }
            }
        }

        PlayerPool pool = PlayerPool.instance;
        Player player = null;
        // An idle player is reused when available; otherwise a new one is built on the main
        // looper, added to activePlayers and given a PlayerEventListener.
        if (pool.idlePlayers.size() > 0) {
            // poll takes the head of idlePlayers, which is then recorded as active.
            player = (ExoPlayer) pool.idlePlayers.poll();
            pool.activePlayers.add(player);

        } else {
            Looper applicationLooper = Looper.getMainLooper();
            // The player is bound to the main looper, so it must be used from the main thread,
            // where these lifecycle callbacks run.
            SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(this).setLooper(applicationLooper).build();
            pool.activePlayers.add(exoPlayer);
            // The pool's PlayerEventListener is attached here, only when the player is first
            // built.
            PlayerEventListener eventListener = new PlayerEventListener(pool, exoPlayer, this);
            exoPlayer.addListener(eventListener);
            player = exoPlayer;

        }
        StyledPlayerView videoView = (StyledPlayerView) this.findCachedView(R.id.video_view);
        videoView.setPlayer(player);

        // Added on every onCreate and removed in onDestroy, so a pooled player stops calling into
        // this activity once it is destroyed.
        player.addListener(this.playerListener);
        // With no record or no local path the player gets no media item and is not prepared.
        if (item != null) {
            if (item.localMediaPath != null) {
                MediaItem.Builder builder = new MediaItem.Builder();
                // The same parse serves content URIs and bare file paths; a bare path yields a Uri
                // with no scheme.
                builder.setUri(Uri.parse(item.localMediaPath));
                MediaItem newMediaItem = builder.build();
                player.setMediaItem(newMediaItem);
                player.prepare();
            }
        }
        AppCompatImageView audioIcon = (AppCompatImageView) this.findCachedView(R.id.iv_audio);

        // The audio icon shows only when savedType is 2; a null item or any other value hides it.
        boolean isVisible = item != null && (item.savedType == 2);
        audioIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        // Any exception while reading metadata or binding views is caught here, so the ad check
        // after it still runs.
        try {
            if (item != null) {
                if (item.metadata != null) {
                    Data itemData = item.metadata.getData();
                    if (itemData != null) {
                        RequestManager glide = Glide.with(this);
                        Author author = itemData.getAuthor();
                        ShapeableImageView imageView = (ShapeableImageView) this.findCachedView(R.id.iv_head);
                        // A missing author passes null to Glide's load.
                        glide.load(author != null ? author.getAvatar() : null).into(imageView);
                        AppCompatTextView titleView = (AppCompatTextView) this.findCachedView(R.id.tv_title);
                        Author titleAuthor = itemData.getAuthor();
                        // The nickname falls back to empty text when the author or the nickname is
                        // null, so setText always gets a string.
                        String nickname = "";
                        if (titleAuthor != null) {
                            nickname = titleAuthor.getNickname();
                            if (nickname == null) {
                                nickname = "";
                            }
                        }
                        titleView.setText(nickname);
                        ((AppCompatTextView) this.findCachedView(R.id.tv_content)).setText(itemData.getTitle());
                    }
                }
            }
        } catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }
        InterstitialAd pendingAd = AdmobManager.pendingAd;
        // isAdShowing is set before show(), so a later check here or elsewhere sees the ad as
        // already showing.
        if (pendingAd != null && !AdmobManager.isAdShowing && AdmobManager.isAdAllowed) {
            AdmobManager.isAdShowing = true;
            pendingAd.show(this);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(@NonNull Menu menu) {
        // Inflates menu_display, whose items onOptionsItemSelected handles.
        this.getMenuInflater().inflate(R.menu.menu_display, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Handled items still fall to the superclass call at the end, so the return value always
        // comes from super.
        switch (item.getItemId()) {
            case R.id.menu_item_href:
                // With a null item, null is passed as the text to copy.
                SharedPrefsCache.copyToClipboard(this, AppContextHolder.getString(R.string.copy_success), this.item != null ? this.item.tiktokUrl : null);
                break;
            case R.id.menu_item_ins:
                AppContextHolder.openVideo(this, this.item != null ? this.item.tiktokUrl : null);
                break;
            case R.id.menu_item_report:
                // result stays null when item or path is missing; exceptions from report() are
                // wrapped for the failure check below.
                Object result = null;
                try {
                    if (this.item != null) {
                        if (this.item.localMediaPath != null) {
                            AppContextHolder.report(this, this.item.localMediaPath);
                            result = Unit.INSTANCE;
                        }
                    }
                } catch (Throwable reportThrowable) {
                    result = ResultKt.createFailure(reportThrowable);
                }

                // Only a thrown exception yields a Failure; a skipped report leaves result null
                // and records nothing.
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    FirebaseCrashlytics.getInstance().recordException(error);
                }
                break;
            case R.id.menu_item_share:
                if (this.item != null) {
                    if (this.item.localMediaPath != null) {
                        // Unlike report, share is outside any try, so its exceptions propagate
                        // from this method.
                        AppContextHolder.share(this, this.item.localMediaPath);
                    }
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // The listener is removed before stop(), because stop() moves the player to idle, which
        // would otherwise call showController on a view being torn down.
        Player player = ((StyledPlayerView) this.findCachedView(R.id.video_view)).getPlayer();

        if (player != null) {
            player.removeListener(this.playerListener);
        }

        player = ((StyledPlayerView) this.findCachedView(R.id.video_view)).getPlayer();
        if (player != null) {
            player.stop();
        }

        ((StyledPlayerView) this.findCachedView(R.id.video_view)).setPlayer(null);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Pauses playback while the activity is not in the foreground.
        super.onPause();
        Player player = ((StyledPlayerView) this.findCachedView(R.id.video_view)).getPlayer();
        if (player != null) {
            player.pause();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        Player player = ((StyledPlayerView) this.findCachedView(R.id.video_view)).getPlayer();
        if (player != null) {
            // Also starts playback the first time, after onCreate has prepared the media.
            player.play();
        }

    }

    /**
     * Finds a view once and caches it by id; a null result is not cached, so later calls search
     * again.
     */
    @Nullable
    public final View findCachedView(int id) {

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                this.viewCache.put(id, view);
            }
        }
        return view;
    }

    /**
     * Launch helper that works from any context, since it adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static final class DisplayStarter {
        /**
         * Returns true only after it starts DisplayActivity. It returns false when the path is
         * null, the content is missing or the check throws, and only the missing case is recorded
         * to Crashlytics.
         */
        public static boolean startDisplay(@NonNull Context context, @NonNull NorvoZa item) {
            Object result;
            try {
                String localPath = item.localMediaPath;
                boolean hasContent;
                if (localPath == null) {
                    hasContent = false;
                } else {
                    if (localPath.indexOf("://") < 0) {
                        // a plain path without a scheme counts only when its file exists
                        hasContent = new File(localPath).exists();
                    } else {
                        // Uses the application context's resolver; a null cursor or zero rows
                        // counts as missing, and a query exception is caught below and yields
                        // false.
                        Cursor cursor = AppContextHolder.getContext().getContentResolver().query(Uri.parse(localPath), null, null, null, null);
                        hasContent = cursor != null && cursor.getCount() > 0;
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                if (!hasContent) {
                    FirebaseCrashlytics.getInstance().recordException(new DisplayException("start display failure: " + item.localMediaPath));
                    return false;
                }
                result = Unit.INSTANCE;
            } catch (Throwable error) {
                result = ResultKt.createFailure(error);
            }

            // A Failure means the check itself threw; missing content has already returned above.
            if (result instanceof Result.Failure) {
                return false;
            }

            Intent intent = new Intent(context, DisplayActivity.class);
            intent.putExtra("data", item);
            // NEW_TASK lets a context that is not an activity start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
    }

    /**
     * Only onPlaybackStateChanged does work; the other overrides are empty, and onTimelineChanged
     * defers to the interface default.
     */
    public final Player.Listener playerListener = new Player.Listener() {

        @Override
        public final void onPlaybackStateChanged(int playbackState) {

            // Idle also follows stop() or a playback error, so the controls reappear whenever
            // playback halts.
            if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
                StyledPlayerView playerView = (StyledPlayerView) findCachedView(R.id.video_view);
                playerView.showController();
            }
        }

        @Override
        public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        }

        @Override
        public final void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        }

        @Override
        public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        }

        @Override
        public final void onSeekProcessed() {
        }

        @Override
        public final void onIsLoadingChanged(boolean isLoading) {
        }

        @Override
        public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        }

        @Override
        public final void onEvents(Player player, Player.Events events) {
        }

        @Override
        public final void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public final void onPositionDiscontinuity(int reason) {
        }

        @Override
        public final void onStaticMetadataChanged(List list) {
        }

        @Override
        public final void onAvailableCommandsChanged(Player.Commands commands) {
        }

        @Override
        public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
        }

        @Override
        public final void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public final void onTimelineChanged(Timeline timeline, int reason) {
            Player.Listener.super.onTimelineChanged(timeline, reason);
        }

        @Override
        public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        }

        @Override
        public final void onIsPlayingChanged(boolean isPlaying) {
        }
    };

}
