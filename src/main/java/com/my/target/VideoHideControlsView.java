/*
 * Extends VideoView with a repeating task that calls onProgressTick through a UiDelayer created
 * with 200 ms. The task is scheduled when the surface is ready, when playback starts on a non-null
 * surface, and when the player is prepared. It is unscheduled on stop, pause and release.
 * hidePending keeps repeated start events from scheduling the task more than once.
 */
package com.my.target;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

@TargetApi(14)
public final class VideoHideControlsView extends VideoView {
    private final UiDelayer hideHandler;
    private final Runnable hideRunnable;
    private boolean hidePending;

    public VideoHideControlsView(final Context context) {
        super(context);
        this.hideHandler = UiDelayer.create(200);
        this.hideRunnable = new HideRunnable();
        this.hideHandler.schedule(this.hideRunnable);
    }

    /**
     * Clears the flag first, so the next scheduleHide is free to schedule again.
     */
    private void cancelHide() {
        this.hidePending = false;
        this.hideHandler.unschedule(this.hideRunnable);
    }

    private void scheduleHide() {
        // A second call while a schedule is pending does nothing.
        if (!this.hidePending) {
            this.hidePending = true;
            this.hideHandler.schedule(this.hideRunnable);
        }
    }

    @Override
    protected final void onSurfaceReady(final Surface surface) {
        this.scheduleHide();
        super.onSurfaceReady(surface);
    }

    @Override
    protected final void play(final Surface surface, final Uri uri) {
        // With no surface yet, scheduling is left to onSurfaceReady.
        if (surface != null) {
            this.scheduleHide();
        }
        super.play(surface, uri);
    }

    @Override
    public final void stop(final boolean showControls) {
        // The superclass stops first, then the task is cancelled and onStopped runs.
        super.stop(showControls);
        this.cancelHide();
        this.onStopped();
    }

    @Override
    public final void pause(final boolean showControls) {
        // Ticks stop while paused; a later play or prepare schedules them again.
        this.cancelHide();
        super.pause(showControls);
    }

    @Override
    protected final void onPlayerPrepared(final MediaPlayer mediaPlayer) {
        this.scheduleHide();
        super.onPlayerPrepared(mediaPlayer);
    }

    @Override
    public final void release() {
        // The task is cancelled before the superclass releases the player.
        this.cancelHide();
        super.release();
    }

    // Run by the delayer every 200 ms while playback is active.
    private final class HideRunnable implements Runnable {
        private HideRunnable() {
        }

        @Override
        public final void run() {
            VideoHideControlsView.this.onProgressTick();
        }
    }
}
