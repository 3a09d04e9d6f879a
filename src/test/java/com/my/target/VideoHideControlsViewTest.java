package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApplicationProvider.getApplicationContext(), uri),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        view = new VideoHideControlsView(ApplicationProvider.getApplicationContext());
        view.play(null, uri);
        idleFor(1000);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void progressBarFollowsPlayback() {
        assertEquals(1000, view.progressBarView.getProgress(), 200);
        idleFor(2000);
        assertEquals(3000, view.progressBarView.getProgress(), 200);
    }

    @Test
    public void pauseAndStopEndTheTicks() throws Exception {
        view.pause(true);
        int paused = view.progressBarView.getProgress();
        view.mediaPlayer.start();
        idleFor(1000);
        assertEquals(paused, view.progressBarView.getProgress());

        view.play(null, Uri.parse("file:///videos/ad.mp4"));
        idleFor(1000);
        view.stop(true);
        assertEquals(0, view.progressBarView.getProgress());
        view.mediaPlayer.prepare();
        view.mediaPlayer.start();
        idleFor(1000);
        assertEquals(0, view.progressBarView.getProgress());
    }

    @Test
    public void releaseFreesThePlayer() {
        MediaPlayer player = view.mediaPlayer;
        view.release();
        assertNull(view.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
