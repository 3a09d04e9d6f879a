/*
 * Shared by the native and web controllers: load shows an ad, preloadAds stages the next one, and
 * Listener receives slide selections, clicks and onSwitchDue when a new ad is wanted.
 */
package com.my.target.nativebanner;

import com.my.target.BannerContainer;
import com.my.target.BaseAdSettings;
import com.my.target.NativeBannerAd;

public interface NativeBannerPresenter {
    void setListener(Listener listener);

    void load(NativeBannerAd data);

    void start();

    void preloadAds(NativeBannerAd data);

    void pause();

    void resume();

    void destroy();

    BannerContainer getContainer();

    interface Listener {
        void onBannerSelected(BaseAdSettings banner);

        void onBannerClick(BaseAdSettings banner, String clickArea);

        void onSwitchDue();
    }
}
