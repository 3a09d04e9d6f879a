/*
 * Loads one interstitial ad from the URL that the launching intent carries under EXTRA_AD_URL and
 * turns the result into a view. A NativeAdVideoSection banner goes into an OrientationSwitchView,
 * and a NativeAdPlayIcon banner goes into a BannerWrapper's view. onCreate builds the settings and
 * the engine, sets the listener and starts the load; the listener passes a result to show and a
 * no-ad reason to print. print is the only writer of shown, so getShown stays null until the first
 * result, no-ad answer or banner callback reports something.
 */
package com.my.target.example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.my.target.AdResult;
import com.my.target.AdSettings;
import com.my.target.BaseAdEngine;
import com.my.target.InterstitialAdEngine;
import com.my.target.InterstitialAdResult;
import com.my.target.OrientationSwitchView;
import com.my.target.nativeads.model.NativeAdComponent;
import com.my.target.nativeads.model.NativeAdPlayIcon;
import com.my.target.nativeads.model.NativeAdSlot;
import com.my.target.nativeads.model.NativeAdVideoSection;
import com.my.target.nativebanner.BannerWrapper;

/**
 * An app's use of the library: loads an interstitial from the ad server named in the intent and
 * shows it, a promo banner in an OrientationSwitchView or an html banner through BannerWrapper.
 * Prints what it shows, or why there is no ad.
 */
public class ExampleActivity extends Activity {
    /**
     * Key of the intent extra whose value, the ad server URL, goes unchanged into
     * AdSettings.create.
     */
    public static final String EXTRA_AD_URL = "adUrl";

    private String shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "interstitial" names the section to read from the response, and 0 is the slot type the
        // parsers take.
        AdSettings adSettings = AdSettings.create(getIntent().getStringExtra(EXTRA_AD_URL), "interstitial", 0);
        BaseAdEngine<InterstitialAdResult> engine = InterstitialAdEngine.create(adSettings);
        engine.setListener(new InterstitialAdEngine.EngineListener() {
            @Override
            public void onResult(AdResult result) {
                // The listener receives the base AdResult, but show needs the interstitial type's
                // banner, click area and HTML wrapper.
                show((InterstitialAdResult) result);
            }

            @Override
            public void onNoAd(String reason) {
                print("no ad: " + reason);
            }
        });
        // The answer comes back through the listener, which is why the listener is set before load
        // starts.
        engine.load(this);
    }

    /**
     * What the activity showed, or null while the ad is loading.
     */
    public String getShown() {
        return shown;
    }

    private void show(InterstitialAdResult result) {
        // The banner's type chooses the view; any other type shows nothing and prints nothing, so
        // shown keeps its last value.
        NativeAdComponent banner = result.getBanner();
        if (banner instanceof NativeAdVideoSection) {
            NativeAdVideoSection promo = (NativeAdVideoSection) banner;
            OrientationSwitchView promoView = new OrientationSwitchView(this);
            promoView.setBanner(promo);
            promoView.setClickArea(result.getClickArea());
            setContentView(promoView);
            StringBuilder cards = new StringBuilder();
            for (NativeAdSlot slot : promo.getSlots()) {
                // The separator goes only before the second and later titles, so slot titles A, B
                // and C give "A, B, C", and no slots give an empty string.
                cards.append(cards.length() == 0 ? "" : ", ").append(slot.getTitle());
            }
            print("promo banner: " + promo.getTitle() + " [" + promo.getCtaText() + "], cards: " + cards);
        } else if (banner instanceof NativeAdPlayIcon) {
            BannerWrapper wrapper = BannerWrapper.create(this);
            wrapper.setListener(new BannerWrapper.BannerListener() {
                @Override
                public void onClose() {
                    print("html banner closed");
                }

                @Override
                public void onUrlOpen(String url, Context context) {
                    print("open " + url);
                }

                // The tracking URLs the banner passes are not acted on here.
                @Override
                public void onTrack(String[] stats, Context context) {
                }

                @Override
                public void onCloseButtonClick() {
                    // The banner's close button ends the whole activity.
                    finish();
                }
            });
            wrapper.load(result, (NativeAdPlayIcon) banner);
            setContentView(wrapper.getView());
            // The printed line gives the length of the result's HTML wrapper and the banner's
            // close delay, in the units getAllowCloseDelay returns.
            print("html banner: " + result.getHtmlWrapper().length() + " characters of HTML, close after "
                    + banner.getAllowCloseDelay() + " s");
        }
    }

    private void print(String line) {
        shown = line;
        // The prefix marks the example's lines in the test output.
        System.out.println("[example] " + line);
    }
}
