/*
 * Plays one audio item at a time through a single shared ExoPlayer and reports its state to one
 * weakly held callback. getInstance builds the shared instance, togglePlayPause starts, switches
 * or toggles media, and setProgressListener and removeProgressListener attach or detach a callback
 * only for the loaded uri. ExoPlayer events reach the callback through currentListener and are
 * posted via MainThread. While playing, a Timer task posts the position every 200 ms. After
 * release, the next getInstance builds a fresh instance.
 */
package im.crisp.client.internal.util;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shared audio player that wraps ExoPlayer and reports the playback of the
 * current media to a single callback.
 */
public final class AudioPlayer {

    /**
     * Period of the progress task, so the callback gets about five onProgress calls per second.
     */
    private static final int UPDATE_INTERVAL_MS = 200;

    /**
     * Shared instance, replaced by getInstance whenever it is null or release has cleared its
     * player.
     */
    private static AudioPlayer instance;

    private ExoPlayer player;

    /**
     * Held weakly so the player does not keep a callback's owner alive; once it is collected,
     * currentListener returns null and player events are dropped.
     */
    private WeakReference<PlaybackCallback> listener;

    /**
     * One Timer for the instance's whole life. Once release cancels it, it cannot schedule again,
     * so release also clears player, which forces a new instance.
     */
    private final Timer timer = new Timer();

    /**
     * At most one task is live at a time, because startProgressTimer cancels the previous one
     * before scheduling.
     */
    private TimerTask progressTask;

    /**
     * Item last loaded by togglePlayPause. Each uri-taking method compares a MediaItem built from
     * its uri with this one to decide whether the call concerns the loaded media.
     */
    private MediaItem currentMediaItem;

    /**
     * For the loaded uri, flips play-when-ready, so one tap pauses and the next resumes. For
     * another uri, stops and clears the old item, rebinds the callback, and loads the new one with
     * play-when-ready set before prepare, so it starts as soon as it is ready.
     */
    public void togglePlayPause(Uri uri, PlaybackCallback callback) {
        MediaItem newItem = MediaItem.fromUri(uri);

        if (newItem.equals(currentMediaItem)) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
        } else {
            player.stop();

            player.clearMediaItems();
            listener = new WeakReference<>(callback);
            currentMediaItem = newItem;
            player.setMediaItem(currentMediaItem);
            player.setPlayWhenReady(true);
            player.prepare();
        }
    }

    // Pauses playback if the given uri is the current media.
    public void pause(Uri uri) {
        if (MediaItem.fromUri(uri).equals(currentMediaItem)) {
            player.pause();
        }
    }

    /**
     * The player == null check also covers an instance whose player was released, so callers never
     * get a dead player.
     */
    public static AudioPlayer getInstance(Context context) {
        if (instance == null || instance.player == null) {
            instance = new AudioPlayer(context);
        }
        return instance;
    }

    private void deliverEnded(PlaybackCallback listener) {
        deliverState(Player.STATE_ENDED, listener);
    }

    /**
     * Maps an ExoPlayer playback state to a callback method; any other value calls nothing. Runs
     * on the caller's thread.
     */
    private void deliverState(int state, PlaybackCallback listener) {
        switch (state) {
            case Player.STATE_BUFFERING:
                listener.onBuffering();
                break;
            case Player.STATE_ENDED:
                listener.onEnded();
                break;
            case Player.STATE_IDLE:
                listener.onStop();
                break;
            case Player.STATE_READY:
                listener.onReady();
                break;
        }
    }

    public interface PlaybackCallback {
        // Ready to play
        void onReady();

        // Current progression in milliseconds
        void onProgress(long positionMs);

        // Playback ended
        void onEnded();

        // When is Buffering
        void onBuffering();

        // On start/resume and pause
        void onIsPlayingChanged(boolean isPlaying);

        // Player is idle
        void onStop();
    }

    /**
     * Rebinds a callback and replays the current playback state and playing flag to it at once,
     * restarting ticks if audio is playing. A callback for any other uri is told its audio ended,
     * so it shows a reset state.
     */
    public void setProgressListener(Uri uri, PlaybackCallback callback) {
        if (MediaItem.fromUri(uri).equals(currentMediaItem)) {
            listener = new WeakReference<>(callback);

            deliverState(player.getPlaybackState(), callback);
            final boolean isPlaying = player.isPlaying();
            callback.onIsPlayingChanged(isPlaying);
            if (isPlaying) {
                startProgressTimer(callback);
            }
        } else {
            deliverEnded(callback);
        }
    }

    private void startProgressTimer(PlaybackCallback callback) {
        cancelProgressTimer();

        progressTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread; the callback itself runs on the main thread through
                // MainThread.post.
                MainThread.post(() -> callback.onProgress(player.getCurrentPosition()));
            }
        };

        // Delay 0 posts the first position immediately, then again every UPDATE_INTERVAL_MS.
        timer.schedule(progressTask, 0, UPDATE_INTERVAL_MS);
    }

    private void cancelProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    private void notifyStateChanged(int state) {
        final PlaybackCallback callback = currentListener();
        if (callback != null) {
            MainThread.post(() -> deliverState(state, callback));
        }
    }

    /**
     * Only for the loaded uri: stops ticks, resets the callback through onEnded and unbinds it, so
     * later player events reach no one. Playback itself is not stopped.
     */
    public void removeProgressListener(Uri uri, PlaybackCallback callback) {
        if (MediaItem.fromUri(uri).equals(currentMediaItem)) {
            cancelProgressTimer();
            deliverEnded(callback);
            listener = null;
        }
    }

    private AudioPlayer(
        Context context
    ) {
        this.player = new ExoPlayer.Builder(context).build();
        this.player.addListener(playerListener);
    }

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            final PlaybackCallback listener = currentListener();
            if (listener != null) {
                MainThread.post(() -> listener.onIsPlayingChanged(isPlaying));
                if (isPlaying) {
                    // Ticks follow isPlaying: they start when playback starts or resumes and are
                    // cancelled on pause, end or stop.
                    startProgressTimer(listener);
                } else {
                    cancelProgressTimer();
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // At the end, pause and rewind to 0, so the next togglePlayPause on the same uri flips
            // play-when-ready back on and plays from the start.
            if (state == Player.STATE_ENDED) {
                cancelProgressTimer();
                player.pause();
                player.seekTo(0);
            }
            notifyStateChanged(state);
        }
    };

    private PlaybackCallback currentListener() {
        if (listener != null) {
            return listener.get();
        }
        return null;
    }


    /**
     * Clearing player makes the next getInstance build a new instance, so the timer's thread ends
     * here too. A second call only cancels the timer task and the timer again, which does nothing.
     */
    public static void release() {
        if (instance != null) {
            if (instance.player != null) {
                instance.player.removeListener(instance.playerListener);
                instance.player.release();
                instance.player = null;
            }
            instance.cancelProgressTimer();
            instance.timer.cancel();
        }
    }

}
