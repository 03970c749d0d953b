package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.display;

import callbacks.PlayerCallbacks;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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

import appcompat.ActionBar;
import app.media.AppContextHolder;
import app.media.MediaStoreUtils;
import app.media.PlayerEventListener;
import app.media.PlayerPool;
import app.norvoza.NorvoZa;
import app.ui.ActionClickListener;
import base.BaseActivity;

import prefs.SharedPrefsCache;

import common.DownloadSettings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixvator.admob.AdmobManager;

import exoplayer.ExoPlayer;
import exoplayer.MediaItem;
import exoplayer.Player;
import exoplayer.SimpleExoPlayer;
import exoplayer.Timeline;

import source.TrackGroupArray;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import stdlib.Lazy;
import stdlib.Result;
import stdlib.Unit;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.Author;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.Data;

import trackselection.TrackSelectionArray;

import reporting.ErrorReporter;

/**
 * Full-screen view of one saved NorvoZa: plays its local media, shows author and title, and offers
 * copy, open, report and share actions.
 */
public final class DisplayActivity extends BaseActivity {

    public static final int DEFAULT_VALUE;

    @Nullable
    public NorvoZa item;

    /**
     * Maps view id to View, filled on demand by findCachedView.
     */
    public final LinkedHashMap viewCache;

    static {
        DEFAULT_VALUE = 0;
    }

    public DisplayActivity() {
        super();
        viewCache = new LinkedHashMap();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.setContentView(R.layout.activity_display);
        // A missing or non-NorvoZa extra leaves item null; every later use checks for null.
        Serializable data = this.getIntent().getSerializableExtra("data");
        this.item = data instanceof NorvoZa ? (NorvoZa) data : null;
        this.setSupportActionBar((Toolbar) this.findCachedView(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.o(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.n();
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.m(true);
        }

        ((Toolbar) this.findCachedView(R.id.toolbar)).setBackgroundColor(-16777216);
        ((Toolbar) this.findCachedView(R.id.toolbar)).setNavigationOnClickListener(new ActionClickListener(this, 1));
        // The second check inside the lock stops two threads each creating a pool.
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
        // looper, added to idlePlayers and given a PlayerEventListener.
        if (pool.idlePlayers.size() > 0) {
            player = (ExoPlayer) pool.idlePlayers.poll();
            pool.listeners.add(player);

        } else {
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this);
            Looper applicationLooper = Looper.getMainLooper();

            // Both checks require the builder not yet built; buildCalled is set just before
            // construction so this builder is used once.
            DownloadSettings.checkState(!builder.buildCalled);
            builder.looper = applicationLooper;
            DownloadSettings.checkState(!builder.buildCalled);
            builder.buildCalled = true;
            SimpleExoPlayer exoPlayer = new SimpleExoPlayer(builder);
            pool.idlePlayers.add(exoPlayer);
            PlayerEventListener eventListener = new PlayerEventListener(pool, exoPlayer, this);
            exoPlayer.c.s(eventListener);
            player = exoPlayer;

        }
        StyledPlayerView videoView = (StyledPlayerView) this.findCachedView(R.id.video_view);
        videoView.setPlayer(player);

        // This listener is removed again in onDestroy; keep the two calls paired.
        player.addListener(this.playerListener);
        if (item != null) {
            // Without a local path the player is attached but never prepared, so nothing plays.
            if (item.localMediaPath != null) {
                MediaItem.Builder builder = new MediaItem.Builder();
                builder.uri = Uri.parse(item.localMediaPath);
                MediaItem newMediaItem = builder.build();
                player.setMediaItem(newMediaItem);
                player.prepare();
            }
        }
        AppCompatImageView audioIcon = (AppCompatImageView) this.findCachedView(R.id.iv_audio);

        // The audio icon shows only for savedType 2; a null item hides it.
        boolean isVisible = item != null && (item.savedType == 2);
        audioIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        // Any failure while filling the header goes to createFailure instead of aborting onCreate.
        try {
            if (item != null) {
                if (item.metadata != null) {
                    Data data1 = item.metadata.getData();
                    if (data1 != null) {
                        RequestManager req = Glide.getRetriever(this).get(this);
                        Author author = data1.getAuthor();
                        ShapeableImageView imageView = (ShapeableImageView) this.findCachedView(R.id.iv_head);
                        req.load(author != null ? author.getAvatar() : null).into(imageView);
                        AppCompatTextView textStrM = (AppCompatTextView) this.findCachedView(R.id.tv_title);
                        Author dat = data1.getAuthor();
                        // A missing author or nickname shows an empty title rather than null.
                        String useTextString = "";
                        if (dat != null) {
                            useTextString = dat.getNickname();
                            if (useTextString == null) {
                                useTextString = "";
                            }
                        }
                        textStrM.setText(useTextString);
                        ((AppCompatTextView) this.findCachedView(R.id.tv_content)).setText(data1.getTitle());
                    }
                }
            }
        } catch (Throwable throwable) {
            DownloadSettings.createFailure(throwable);
        }
        // isAdShowing is set before show(), so the pending ad is not shown again while it is up.
        q6.a_2 pendingAd = AdmobManager.pendingAd;
        if (pendingAd != null && !AdmobManager.isAdShowing && AdmobManager.isAdAllowed) {
            AdmobManager.isAdShowing = true;
            pendingAd.show(this);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(@NonNull Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_display, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_item_href:
                // With no item, copy and open both receive a null URL.
                SharedPrefsCache.copyToClipboard(this, AppContextHolder.getString(R.string.copy_success), this.item != null ? this.item.tiktokUrl : null);
                break;
            case R.id.menu_item_ins:
                AppContextHolder.openInApp(this, this.item != null ? this.item.tiktokUrl : null);
                break;
            case R.id.menu_item_report:
                // result stays null when item or path is missing; exceptions from report() are
                // wrapped for the Result.a check below.
                Object result = null;
                try {
                    if (this.item != null) {
                        if (this.item.localMediaPath != null) {
                            AppContextHolder.report(this, this.item.localMediaPath);
                            result = Unit.INSTANCE;
                        }
                    }
                } catch (Throwable reportThrowable) {
                    result = DownloadSettings.createFailure(reportThrowable);
                }

                Throwable error = Result.a(result);
                if (error != null) {
                    ErrorReporter.getInstance().report(error);
                }
                break;
            case R.id.menu_item_share:
                if (this.item != null) {
                    if (this.item.localMediaPath != null) {
                        AppContextHolder.share(this, this.item.localMediaPath);
                    }
                }
                break;
            default:
                break;
        }

        // Every case still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // The listener is removed and playback stopped before the view drops its player, since
        // getPlayer() gives null afterwards.
        Player player = ((StyledPlayerView) this.findCachedView(R.id.video_view)).getPlayer();

        if (player != null) {
            player.removeListener(this.playerListener);
        }

        player = ((StyledPlayerView) this.findCachedView(R.id.video_view)).getPlayer();
        if (player != null) {
            player.stop();
        }

        ((StyledPlayerView) this.findCachedView(R.id.video_view)).setPlayer((Player) null);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pause and resume keep playback tied to the activity being in the foreground.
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
            player.play();
        }

    }

    @Nullable
    public final View findCachedView(int id) {

        // Only found views are cached; a missing id is searched again on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                this.viewCache.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    public static final class DisplayStarter {
        public static boolean startDisplay(@NonNull Context context, @NonNull NorvoZa item) {
            Object result;
            try {
                Lazy directory = MediaStoreUtils.lazyDirectory;

                String localPath = item.localMediaPath;
                boolean hasContent;
                if (localPath == null) {
                    hasContent = false;
                } else {
                    if (localPath.indexOf("://") < 0) {
                        // a plain path without a scheme is accepted as is
                        hasContent = true;
                    } else {
                        // The cursor is closed right after counting; if the query throws, the
                        // catch below makes the method return false.
                        Cursor cursor = AppContextHolder.getAppContext().getContentResolver().query(Uri.parse(localPath), null, null, null, null);
                        hasContent = cursor != null && cursor.getCount() > 0;
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                if (!hasContent) {
                    ErrorReporter.getInstance().report(new DisplayException("start display failure: " + item.localMediaPath));
                    return false;
                }
                result = Unit.INSTANCE;
            } catch (Throwable exThrowable) {
                result = DownloadSettings.createFailure(exThrowable);
            }

            // Any throwable during the check also returns false.
            if (Result.a(result) != null) {
                return false;
            }

            Intent intent = new Intent(context, DisplayActivity.class);
            intent.putExtra("data", item);
            // NEW_TASK lets a non-activity context start this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
    }

    public final Player.Listener playerListener = new Player.Listener() {

        @Override
        public final void onPlaybackStateChanged(int playbackState) {

            // Only idle and ended states trigger the view update.
            if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
                StyledPlayerView playerView = (StyledPlayerView) findCachedView(R.id.video_view);
                playerView.f(playerView.e());
            }
        }

        @Override
        public final void J(int value) {
        }

        @Override
        public final void K(e4.n_2 info) {
        }

        @Override
        public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        }

        @Override
        public final void Q(int value, boolean flag) {
        }

        @Override
        public final void V() {
        }

        @Override
        public final void X(boolean flag) {
        }

        @Override
        public final void c() {
        }

        @Override
        public final void e() {
        }

        @Override
        public final void g(int value) {
        }

        @Override
        public final void h(int value) {
        }

        @Override
        public final void i(List list) {
        }

        @Override
        public final void j(Player.b_2 commands) {
        }

        @Override
        public final void k(e4.x0_2 error) {
        }

        @Override
        public final void n(boolean flag) {
        }

        @Override
        public final void onTimelineChanged(Timeline timeline, int reason) {
            // Only timeline changes are forwarded; the other callbacks do nothing.
            PlayerCallbacks.onTimelineChanged(this, timeline, reason);
        }

        @Override
        public final void p(int value, boolean flag) {
        }

        @Override
        public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public final void x() {
        }

        @Override
        public final void z(boolean flag) {
        }
    };

}
