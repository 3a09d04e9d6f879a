package com.my.target;

/**
 * The result of a video section: its common settings and its video statistics.
 */
public final class VideoAdResult extends AdResult {
    private final AdStatistics statistics = AdStatistics.create();

    private VideoAdResult() {
        super();
    }

    public static VideoAdResult create() {
        return new VideoAdResult();
    }

    /**
     * A video result holds settings only, no banner.
     */
    @Override
    public int getBannerCount() {
        return 0;
    }

    public AdStatistics getStatistics() {
        return statistics;
    }
}
