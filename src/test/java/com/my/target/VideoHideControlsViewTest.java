/*
 * Plays a video that Robolectric's ShadowMediaPlayer knows as ten seconds long through a
 * VideoHideControlsView, advancing the main looper clock by hand. The tests check that the
 * progress bar follows playback, that pause and stop end its updates, and that release frees the
 * player.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoHideControlsViewTest {
    private VideoHideControlsView view;

    @Before
    public void playTenSecondVideo() {
        Uri uri = Uri.parse("file:///videos/ad.mp4");
        // MediaInfo(10000, 0) gives this data source a 10000 ms duration and no preparation delay,
        // so play can start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        view = new VideoHideControlsView(RuntimeEnvironment.getApplication());
        view.play(uri);
        idleFor(1000);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void progressBarFollowsPlayback() {
        // The 200 ms delta leaves room for progress updates that do not land exactly on the mark.
        assertEquals(1000, view.progressBarView.getProgress(), 200);
        idleFor(2000);
        assertEquals(3000, view.progressBarView.getProgress(), 200);
    }

    // A tick would move the bar off the mark set here.
    private void assertTicksEnded() {
        view.progressBarView.setProgress(123);
        idleFor(1000);
        assertEquals(123, view.progressBarView.getProgress());
    }

    @Test
    public void pauseAndStopEndTheTicks() {
        view.pause(true);
        assertTicksEnded();

        view.play(Uri.parse("file:///videos/ad.mp4"));
        idleFor(1000);
        view.stop(true);
        // stop(true) also resets the bar to 0, besides ending the ticks.
        assertEquals(0, view.progressBarView.getProgress());
        assertTicksEnded();
    }

    @Test
    public void releaseFreesThePlayer() {
        // The player is read before release, since release sets the field to null.
        MediaPlayer player = view.mediaPlayer;
        view.release();
        assertNull(view.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
