package com.my.target;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one runnable on the main thread once every period, from one period after schedule until
 * unschedule.
 */
public final class UiDelayer {
    private final Handler handler;
    private final int period;
    private final Runnable tick;
    private Runnable runnable;

    public static UiDelayer create(final int period) {
        return new UiDelayer(period);
    }

    private UiDelayer(final int period) {
        this.handler = new Handler(Looper.getMainLooper());
        this.period = period;
        this.tick = new Tick();
    }

    /**
     * Replaces the runnable scheduled before, if any, and restarts the period.
     */
    public final void schedule(final Runnable runnable) {
        this.runnable = runnable;
        this.handler.removeCallbacks(this.tick);
        this.handler.postDelayed(this.tick, this.period);
    }

    public final void unschedule(final Runnable runnable) {
        if (this.runnable == runnable) {
            this.runnable = null;
            this.handler.removeCallbacks(this.tick);
        }
    }

    private final class Tick implements Runnable {
        private Tick() {
        }

        @Override
        public final void run() {
            if (UiDelayer.this.runnable != null) {
                // Posted first, so that a runnable that unschedules itself removes the next tick.
                UiDelayer.this.handler.postDelayed(this, UiDelayer.this.period);
                UiDelayer.this.runnable.run();
            }
        }
    }
}
