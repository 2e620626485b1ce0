/*
 * Checks that the AudioPlayer singleton reports playback state only to listeners registered for
 * the URI it is playing. A second listener for the playing URI gets the current state at once, and
 * a listener for another URI gets only an ended signal. The player is released after each test, so
 * the next getInstance call starts from a new player.
 */
package im.crisp.client.internal.util;

import static org.junit.Assert.assertEquals;

import android.net.Uri;


import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    /** Records the callbacks it gets, by name. */
    private static final class Recorder implements AudioPlayer.PlaybackCallback {
        /**
         * Each callback adds a short label, and isPlaying is included in the label, so a test can
         * compare the exact sequence of calls.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onReady() {
            calls.add("ready");
        }

        @Override
        public void onProgress(long positionMs) {
            calls.add("progress");
        }

        @Override
        public void onEnded() {
            calls.add("ended");
        }

        @Override
        public void onBuffering() {
            calls.add("buffering");
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            calls.add("playing=" + isPlaying);
        }

        @Override
        public void onStop() {
            calls.add("stop");
        }
    }

    @After
    public void release() {
        // Releasing the shared player keeps one test's playback and listeners out of the next
        // test.
        AudioPlayer.release();
    }

    @Test
    public void onlyTheCurrentUriIsReportedAsPlaying() {
        AudioPlayer player = AudioPlayer.getInstance(RuntimeEnvironment.getApplication());
        Uri current = Uri.parse("file:///android_asset/voice.m4a");
        Uri other = Uri.parse("file:///android_asset/other.m4a");
        Recorder playing = new Recorder();
        // Starts playback of current, which makes current the URI whose listeners receive state.
        player.togglePlayPause(current, playing);

        Recorder rebound = new Recorder();
        // Registering a listener for the URI being played replays its state at once, buffering and
        // not yet playing, before any further playback event.
        player.setProgressListener(current, rebound);
        assertEquals(List.of("buffering", "playing=false"), rebound.calls);

        Recorder stranger = new Recorder();
        // Across registering and removing, a listener for another URI receives only "ended" and
        // never the playing URI's progress or buffering.
        player.setProgressListener(other, stranger);
        player.removeProgressListener(other, stranger);
        assertEquals(List.of("ended"), stranger.calls);

        player.removeProgressListener(current, rebound);
        // Removing the listener for the playing URI also ends with "ended" as its last call.
        assertEquals("ended", rebound.calls.get(rebound.calls.size() - 1));
    }
}
