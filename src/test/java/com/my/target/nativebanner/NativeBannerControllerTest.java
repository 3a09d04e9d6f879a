/*
 * Checks how NativeBannerController rotates the slides of a NativeBannerAd on a BannerFlipper,
 * with time advanced by hand on Robolectric's main looper. A slide moves on once its timeout has
 * run and a switch delay has passed. A switchable ad wraps back to its first slide and reports
 * onSwitchDue once its total is spent, a preloaded ad takes over at the next switch, and pause
 * keeps the time left. Each test calls start, which builds a new controller, records listener
 * events in order, and loads and then starts it.
 */
package com.my.target.nativebanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.my.target.BannerFlipper;
import com.my.target.BannerSlide;
import com.my.target.BaseAdSettings;
import com.my.target.common.models.ImageData;
import com.my.target.nativeads.model.NativeAdImage;
import com.my.target.NativeBannerAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so that System.currentTimeMillis in the controller follows the main looper's clock.
@Config(instrumentedPackages = "com.my.target.nativebanner")
public class NativeBannerControllerTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Uptime of the latest onBannerSelected, compared with the start time in the switch-due test.
     */
    private long selectedAt;
    private NativeBannerController controller;
    private BannerFlipper flipper;

    private static NativeAdImage slide(String title, int timeoutSeconds, String ageRestrictions) {
        NativeAdImage image = NativeAdImage.create();
        image.setTitle(title);
        image.setTimeoutSeconds(timeoutSeconds);
        image.setAgeRestrictions(ageRestrictions);
        return image;
    }

    private static NativeBannerAd ad(boolean switchable, int totalDuration, NativeAdImage... slides) {
        NativeBannerAd ad = NativeBannerAd.create();
        ad.setSwitchable(switchable);
        ad.setTotalDuration(totalDuration);
        ad.setAnimationType(BannerFlipper.ANIMATION_SLIDE);
        for (NativeAdImage slide : slides) {
            ad.addSlide(slide);
        }
        return ad;
    }

    /**
     * Each call replaces controller and flipper while events keeps growing, so a test can start a
     * second controller and still see the first one's events. The listener is set before load and
     * start so that the first slide's selection at start is recorded.
     */
    private void start(String adType, NativeBannerAd ad) {
        controller = NativeBannerController.newInstance(adType, RuntimeEnvironment.getApplication());
        flipper = (BannerFlipper) controller.getContainer().getChildAt(0);
        controller.setListener(new NativeBannerPresenter.Listener() {
            @Override
            public void onBannerSelected(BaseAdSettings banner) {
                events.add("selected " + banner.getTitle());
                selectedAt = SystemClock.uptimeMillis();
            }

            @Override
            public void onBannerClick(BaseAdSettings banner, String clickArea) {
                events.add("click " + banner.getTitle());
            }

            @Override
            public void onSwitchDue() {
                events.add("due");
            }
        });
        controller.load(ad);
        controller.start();
    }

    private BannerSlide shown(int number) {
        return (BannerSlide) flipper.getCurrentFlipper().getChildAt(number);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void loadBindsAndStylesEverySlideAndStartShowsTheFirst() {
        NativeAdImage first = slide("A", 5, "18+");
        ImageData icon = ImageData.create("http://127.0.0.1/icon.png");
        icon.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        first.setIconSection(icon);
        first.setCtaText("Install");
        NativeBannerAd ad = ad(false, 60, first, slide("B", 5, ""));
        ad.getStyle().setTitleColor(Color.RED);

        start("teaser", ad);

        assertEquals(View.VISIBLE, flipper.getVisibility());
        assertEquals(List.of("selected A"), events);
        assertEquals("A", shown(0).getTitleTextView().getText().toString());
        assertEquals("Install", shown(0).getCtaButton().getText().toString());
        assertNotNull(shown(0).getIconImage().getDrawable());
        assertEquals("18+", shown(0).getAgeRestrictionsView().getText().toString());
        // Slide B has an empty age restriction, so its view is hidden, and the style's title color
        // reaches B too, not only the first slide.
        assertEquals(View.GONE, shown(1).getAgeRestrictionsView().getVisibility());
        assertEquals(Color.RED, shown(1).getTitleTextView().getCurrentTextColor());
    }

    @Test
    public void slideSwitchesAfterItsTimeout() {
        start("teaser", ad(false, 60, slide("A", 2, ""), slide("B", 2, "")));

        // With a 2 s timeout, A is still shown at 1900 ms; at 2000 ms plus one switch delay the
        // flip to B has finished.
        idleFor(1900);
        assertEquals(0, flipper.getDisplayedBannerNumber());
        idleFor(100 + NativeBannerController.getSwitchDelay());
        assertEquals(1, flipper.getDisplayedBannerNumber());
        assertEquals(List.of("selected A", "selected B"), events);
    }

    @Test
    public void lastSlideOfASwitchableAdGoesBackToTheFirstAndSpentTotalIsDue() {
        start("teaser", ad(true, 1, slide("A", 1, ""), slide("B", 1, "")));

        // By 2000 ms plus a switch delay both one-second slides have run out; leaving the last
        // slide of a switchable ad whose 1 s total is spent gives "due" before A is selected
        // again.
        idleFor(2000 + NativeBannerController.getSwitchDelay());
        assertEquals(0, flipper.getDisplayedBannerNumber());
        assertEquals(List.of("selected A", "selected B", "due", "selected A"), events);
    }

    @Test
    public void preloadedAdIsSwappedInAtTheNextSwitch() {
        start("teaser", ad(false, 60, slide("A", 1, ""), slide("B", 1, "")));
        idleFor(500);
        // Preloaded at 500 ms, the new ad waits for the end of A's 1 s timeout and then replaces
        // B.
        controller.preloadAds(ad(false, 60, slide("C", 1, "")));

        idleFor(500 + NativeBannerController.getSwitchDelay());
        assertEquals(List.of("selected A", "selected C"), events);
        assertEquals("C", shown(0).getTitleTextView().getText().toString());
        // After the swap the background flipper has no children left.
        assertEquals(0, flipper.getBackgroundFlipper().getChildCount());
    }

    @Test
    public void resumeContinuesWithTheTimeLeftAtPause() {
        start("teaser", ad(false, 60, slide("A", 2, ""), slide("B", 2, "")));
        idleFor(1500);
        // 1500 of A's 2000 ms are spent at pause, and nothing fires during the 5 s idle. The
        // repeated pause must keep the remaining 500 ms, so after resume A is still shown at 300
        // ms and B is selected by 600 ms plus the switch delay.
        controller.pause();
        idleFor(5000);
        controller.pause();
        controller.resume();

        idleFor(300);
        assertEquals(0, flipper.getDisplayedBannerNumber());
        idleFor(300 + NativeBannerController.getSwitchDelay());
        assertEquals(List.of("selected A", "selected B"), events);
    }

    @Test
    public void standardAdShowsOneSlideAndNeverSwitches() {
        // The standard_300x250 type binds one slide and neither switches nor reports due, though
        // the ad is switchable with a 1 s total.
        start("standard_300x250", ad(true, 1, slide("A", 1, ""), slide("B", 1, "")));

        idleFor(10000);
        assertEquals(1, flipper.getCurrentFlipper().getChildCount());
        assertEquals(List.of("selected A"), events);
    }

    @Test
    public void switchDueWhileTheSlidePlaysWaitsForItsEnd() {
        long startedAt = SystemClock.uptimeMillis();
        start("teaser", ad(false, 60, slide("A", 0, ""), slide("B", 0, "")));

        idleFor(3 * NativeBannerController.getSwitchDelay());
        assertEquals(List.of("selected A", "selected B"), events);
        // The play of slide A, then the flip.
        assertTrue(selectedAt - startedAt >= 2 * NativeBannerController.getSwitchDelay());
    }

    @Test
    public void stoppedControllerSwitchesNoMoreWhenAnotherHasLoaded() {
        start("teaser", ad(false, 60, slide("A", 1, ""), slide("B", 1, "")));
        NativeBannerController first = controller;
        // first keeps the earlier controller. Stopping it after the second has loaded means A's 1
        // s timeout never flips to B, while C's 5 s timeout is not reached in the idle.
        start("teaser", ad(false, 60, slide("C", 5, ""), slide("D", 5, "")));
        first.stop();

        idleFor(1000 + NativeBannerController.getSwitchDelay());
        assertEquals(List.of("selected A", "selected C"), events);
    }

    @Test
    public void clickReportsTheShownSlideAndDestroyClearsTheFlippers() {
        start("teaser", ad(false, 60, slide("A", 1, ""), slide("B", 1, "")));
        idleFor(1000 + NativeBannerController.getSwitchDelay());
        controller.preloadAds(ad(false, 60, slide("C", 1, "")));

        // C is preloaded but no switch follows, so the CTA click reports B.
        shown(1).getCtaButton().performClick();
        controller.destroy();

        assertEquals(List.of("selected A", "selected B", "click B"), events);
        assertEquals(0, flipper.getCurrentFlipper().getChildCount());
        assertEquals(0, flipper.getBackgroundFlipper().getChildCount());
    }
}
