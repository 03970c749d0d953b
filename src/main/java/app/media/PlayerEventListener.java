package app.media;

import android.content.Context;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tracks one pooled player and moves it between the pool's idle and active collections as its
 * state changes. Most other callbacks do nothing.
 */
public final class PlayerEventListener implements Player.EventListener {
    public final Context context;
    public final ExoPlayer player;
    public final PlayerPool pool;

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        // The error itself is not shown to the user.
        Toast.makeText(this.context, "play error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onMediaItemTransition(MediaItem item, int reason) {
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
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    // Idle and ended hand the player back to the idle queue, or release it once the queue is full
    @Override
    public final void onPlaybackStateChanged(int state) {
        Player currentPlayer = this.player;
        PlayerPool playerPool = this.pool;
        if (state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
            playerPool.activePlayers.remove(currentPlayer);
            ConcurrentLinkedQueue idlePlayers = playerPool.idlePlayers;
            // A player already idle (ended, then stopped) stays queued once. The queue holds at
            // most maxIdlePlayers entries: with a limit of 2, a third player is released.
            if (idlePlayers.contains(currentPlayer)) {
                return;
            }
            if (idlePlayers.size() < playerPool.maxIdlePlayers) {
                idlePlayers.add(currentPlayer);
            } else {
                currentPlayer.release();
            }
        } else {
            // Any other state moves the player from idle to active. It is removed from the idle
            // queue and listed once as active, through buffering and ready alike.
            playerPool.idlePlayers.remove(currentPlayer);
            playerPool.activePlayers.addIfAbsent(currentPlayer);
        }
    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray selections) {

    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
    }

    public PlayerEventListener(PlayerPool playerPool, SimpleExoPlayer player, Context context) {
        this.pool = playerPool;
        this.player = player;
        this.context = context;
    }
}
