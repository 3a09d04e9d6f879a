package com.my.target.nativebanner;

import com.my.target.BannerContainer;
import com.my.target.BaseAdSettings;
import com.my.target.playerView;

/**
 * Presents banner ads in a BannerContainer; load sets the current ad, preloadAds stages the next.
 */
public interface NativeBannerPresenter {
    void setListener(Listener listener);

    void load(playerView data);

    void start();

    void preloadAds(playerView data);

    void pause();

    void resume();

    void destroy();

    BannerContainer getContainer();

    interface Listener {
        void onBannerSelected(BaseAdSettings audit);

        void onBannerClick(BaseAdSettings audit, String clickArea);

        void onSwitchDue();
    }
}
