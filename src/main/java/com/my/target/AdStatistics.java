package com.my.target;

import com.my.target.common.models.ImageData;

/**
 * What a section's video settings give a result: the close icon of its video.
 */
public final class AdStatistics {
    private ImageData closeIcon;

    private AdStatistics() {
    }

    public static AdStatistics create() {
        return new AdStatistics();
    }

    public ImageData getCloseIcon() {
        return closeIcon;
    }

    public void setCloseIcon(ImageData closeIcon) {
        this.closeIcon = closeIcon;
    }
}
