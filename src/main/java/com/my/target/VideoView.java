package com.my.target;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Plays a video Uri with a MediaPlayer on the surface of its TextureView. Its controls are a
 * ProgressBarView at the bottom that each progress tick moves to the position.
 */
@TargetApi(14)
public class VideoView extends FrameLayout {
    final ProgressBarView progressBarView;
    MediaPlayer mediaPlayer;
    private Surface surface;
    // Duration and position may be read only once the player is prepared.
    private boolean prepared;

    public VideoView(final Context context) {
        super(context);
        final TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new SurfaceListener());
        this.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.progressBarView = new ProgressBarView(context);
        this.addView(this.progressBarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    protected void onSurfaceReady(final Surface surface) {
        this.surface = surface;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Starts the video of the uri on a new player. With a null surface, the surface ready later
     * is given to the player.
     */
    protected void play(final Surface surface, final Uri uri) {
        this.releasePlayer();
        if (surface != null) {
            this.surface = surface;
        }
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(final MediaPlayer mediaPlayer) {
                VideoView.this.onPlayerPrepared(mediaPlayer);
            }
        });
        try {
            this.mediaPlayer.setDataSource(this.getContext(), uri);
            if (this.surface != null) {
                this.mediaPlayer.setSurface(this.surface);
            }
            this.mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Logger.log("Unable to play video " + uri + ": " + e);
            this.releasePlayer();
        }
    }

    /**
     * Starts the video of the uri on the surface that is ready, or on the one ready later.
     */
    public void play(final Uri uri) {
        this.play(null, uri);
    }

    public void stop(final boolean showControls) {
        if (this.prepared) {
            this.mediaPlayer.stop();
        }
        this.setControlsVisible(showControls);
    }

    public void pause(final boolean showControls) {
        if (this.prepared && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        this.setControlsVisible(showControls);
    }

    protected void onPlayerPrepared(final MediaPlayer mediaPlayer) {
        this.prepared = true;
        this.progressBarView.setMax(mediaPlayer.getDuration());
        this.setControlsVisible(true);
        mediaPlayer.start();
    }

    public void release() {
        this.releasePlayer();
    }

    protected void onStopped() {
        this.progressBarView.setProgress(0);
    }

    protected void onProgressTick() {
        if (this.prepared) {
            this.progressBarView.setMax(this.mediaPlayer.getDuration());
            this.progressBarView.setProgress(this.mediaPlayer.getCurrentPosition());
        }
    }

    private void releasePlayer() {
        this.prepared = false;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    private void setControlsVisible(final boolean visible) {
        this.progressBarView.setVisibility(visible ? VISIBLE : GONE);
    }

    private final class SurfaceListener implements TextureView.SurfaceTextureListener {
        private SurfaceListener() {
        }

        @Override
        public final void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
            VideoView.this.onSurfaceReady(new Surface(surfaceTexture));
        }

        @Override
        public final void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int width, final int height) {
            // The video is scaled to the view by the texture itself.
        }

        @Override
        public final boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
            if (VideoView.this.mediaPlayer != null) {
                VideoView.this.mediaPlayer.setSurface(null);
            }
            if (VideoView.this.surface != null) {
                VideoView.this.surface.release();
                VideoView.this.surface = null;
            }
            return true;
        }

        @Override
        public final void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {
            // Each new frame needs nothing from the view.
        }
    }
}
