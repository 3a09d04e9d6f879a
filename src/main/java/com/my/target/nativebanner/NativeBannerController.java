/*
 * Runs slide rotation on timers measured in wall-clock milliseconds. load builds one BannerSlide
 * per NativeAdImage, binds and styles it, and hands the list to the flipper, so flipper index i
 * shows slides.get(i). SwitchRunnable and SlideEndListener both lead into switchToNextBanner. That
 * method advances a slide, restarts the ad, or swaps in the ad staged by preloadAds when switching
 * is set. If the displayed slide is still playing when a switch falls due, pendingAutoSwitch
 * defers the switch until that slide reports its end. FlipListener restarts the per-slide timing
 * each time an animation finishes.
 */
package com.my.target.nativebanner;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.my.target.BannerStyle;
import com.my.target.BannerContainer;
import com.my.target.BannerFlipper;
import com.my.target.BannerSlide;
import com.my.target.CacheImageView;
import com.my.target.Logger;
import com.my.target.NativeBannerSlide;
import com.my.target.StandardBannerSlide;
import com.my.target.ViewUtils;
import com.my.target.nativeads.model.NativeAdImage;
import com.my.target.common.models.ImageData;
import com.my.target.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Rotates the slides of one ad through a BannerFlipper, posting switches on its own Handler. A
 * second ad can be preloaded into the background flipper and swapped in at the next switch. The
 * "standard_300x250" type shows a single slide and never schedules a switch.
 */
public final class NativeBannerController implements NativeBannerPresenter {
    /**
     * Static, so one value is shared by every controller instance.
     */
    static long switchDelay = 400;
    private final BannerContainer container;
    private final ViewUtils styleHelper;
    /**
     * Kept index-aligned with slides, so one flipper index selects both a view and its data.
     */
    private final ArrayList<BannerSlide> banners = new ArrayList<>();
    /**
     * Staged by preloadAds and moved into banners and slides only when switchToNextBanner swaps
     * the ad in.
     */
    private final ArrayList<BannerSlide> pendingBanners = new ArrayList<>();
    private final List<NativeAdImage> slides = new ArrayList<>();
    private final List<NativeAdImage> pendingSlides = new ArrayList<>();
    private final SwitchRunnable switchRunnable;
    private final BannerFlipper flipper;
    private final String adType;
    private final Context context;
    /**
     * Timeout of the slide last scheduled, in seconds; callers multiply by 1000 before posting.
     */
    private int slideDuration;
    /**
     * Whole-ad lifetime in seconds; with startTime it yields remainingDuration in milliseconds,
     * e.g. 30 s with 12,000 ms elapsed leaves 18,000 ms.
     */
    private int totalDuration;
    private long remainingDuration;
    private long startTime;
    /**
     * True from a successful preloadAds until the staged ad is swapped in or dropped; it makes the
     * next switch replace the ad instead of advancing a slide.
     */
    private boolean switching;
    /**
     * Set when a switch fell due while the current slide was still playing; SlideEndListener only
     * switches when this is true.
     */
    private boolean pendingAutoSwitch;
    /**
     * Reset by scheduleSwitch and FlipListener; pause and preloadAds subtract it from the slide
     * timeout to find how much time is left.
     */
    private long lastSwitchTime;
    private NativeBannerAd currentAd;
    private NativeBannerAd pendingAd;
    private Listener listener;
    /**
     * Milliseconds left on the displayed slide; pause computes it, FlipListener resets it to the
     * full timeout, and resume schedules with it.
     */
    private long remainingTime;
    /**
     * Overwritten by each bindBanner call, so it holds the listener of the last slide bound.
     */
    private OnClickListener clickListener;
    /**
     * Replaced by each non-standard load. Scheduling and cancelling do nothing while it is null.
     */
    private Handler handler;

    /**
     * The flipper is placed in the container and given its animation listener before any slide
     * exists.
     */
    private NativeBannerController(String adType, Context context) {
        this.context = context;
        container = new BannerContainer(context);
        flipper = new BannerFlipper(context);
        flipper.setAnimationEndListener(new FlipListener());
        container.addView(flipper);
        this.adType = adType;
        styleHelper = ViewUtils.from(context);
        switchRunnable = new SwitchRunnable();
    }

    public static long getSwitchDelay() {
        return switchDelay;
    }

    public static NativeBannerController newInstance(String adType, Context context) {
        return new NativeBannerController(adType, context);
    }

    /**
     * Records lastSwitchTime even when no handler exists yet. The standard type never posts a
     * switch.
     */
    private void scheduleSwitch(long delay) {
        if (!adType.equals("standard_300x250")) {
            lastSwitchTime = System.currentTimeMillis();
            if (handler != null)
                handler.postDelayed(switchRunnable, delay);
        }
    }

    /**
     * Copies one image's data into a slide. Disclaimer, description, banner image and main image
     * views are optional and skipped when the slide has none. Type "banner" fills the banner
     * image, and any other type fills the icon and main image.
     */
    private void bindBanner(NativeAdImage image, BannerSlide bannerSlide) {
        String title = image.getTitle();
        TextView disclaimerTextView = bannerSlide.getDisclaimerTextView();
        if (disclaimerTextView != null)
            disclaimerTextView.setText(image.getDisclaimer());

        TextView descriptionTextView = bannerSlide.getDescriptionTextView();
        if (descriptionTextView != null)
            descriptionTextView.setText(image.getDescription());

        bannerSlide.getTitleTextView().setText(title);
        bannerSlide.getCtaButton().setText(image.getCtaText());

        // TextUtils.isEmpty treats null like "", so a missing age label hides the view instead of
        // showing empty text.
        if (TextUtils.isEmpty(image.getAgeRestrictions()))
            bannerSlide.getAgeRestrictionsView().setVisibility(View.GONE);
        else {
            bannerSlide.getAgeRestrictionsView().setVisibility(View.VISIBLE);
            bannerSlide.getAgeRestrictionsView().setText(image.getAgeRestrictions());
        }

        bannerSlide.getStarsRatingView().setRating(image.getRating());
        bannerSlide.getDomainTextView().setText(image.getDomain());

        ImageData img = image.getImage();

        if ("banner".equals(image.getType())) {
            CacheImageView bannerImage = bannerSlide.getBannerImage();
            if ((img != null) && (bannerImage != null)) {
                bannerImage.setImageData(img);
            }
        } else {
            ImageData appIcon = image.getIcon();
            if (appIcon != null) {
                bannerSlide.getIconImage().setImageData(appIcon);
            }

            CacheImageView mainImage = bannerSlide.getMainImage();
            if ((img != null) && (mainImage != null)) {
                mainImage.setImageData(img);
            }
        }

        bannerSlide.getRatingTextView().setText(String.valueOf(image.getVotes()));
        bannerSlide.setAdType(image.getType(), image.getLayoutMode());

        // Each bound slide gets its own listener, but a click reports whichever slide the flipper
        // displays at that moment.
        clickListener = new BannerClickListener();
        bannerSlide.setClickHandling(image.getClickArea(), image.getType().equals("banner"), clickListener);
    }

    /**
     * Static, so it can style either the live banners or the staged pendingBanners. Each bold flag
     * picks the BOLD or NORMAL typeface, and description and disclaimer styling apply only when
     * the slide has those views.
     */
    private static void applyStyle(BannerStyle style, List<BannerSlide> views, ViewUtils helper) {
        for (BannerSlide view : views) {
            view.getTitleTextView().setTextColor(style.getTitleColor());

            if (style.isTitleBold()) {
                view.getTitleTextView().setTypeface(null, Typeface.BOLD);
            } else {
                view.getTitleTextView().setTypeface(null, Typeface.NORMAL);
            }

            view.getDomainTextView().setTextColor(style.getDomainColor());

            if (style.isDomainBold()) {
                view.getDomainTextView().setTypeface(null, Typeface.BOLD);
            } else {
                view.getDomainTextView().setTypeface(null, Typeface.NORMAL);
            }

            view.getRatingTextView().setTextColor(style.getRatingColor());

            if (style.isRatingBold()) {
                view.getRatingTextView().setTypeface(null, Typeface.BOLD);
            } else {
                view.getRatingTextView().setTypeface(null, Typeface.NORMAL);
            }

            int borderColor = style.getBorderColor();
            view.setBorder(borderColor, style.getBorderWidth());
            view.getAgeRestrictionsView().setTextColor(style.getAgeRestrictionsColor());
            view.getAgeRestrictionsView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getAgeRestrictionsTextSize());
            view.getAgeRestrictionsView().setBackgroundColor(style.getAgeRestrictionsBackgroundColor());
            // The CTA border width is a fixed 2 dp, converted to pixels for this device.
            ViewUtils.applyButtonStyle(view.getCtaButton(), style.getCtaBackgroundColor(), style.getCtaBorderColor(), helper.dpToPx(2));
            view.getCtaButton().setTextColor(style.getCtaTextColor());

            if (style.isCtaBold()) {
                view.getCtaButton().setTypeface(null, Typeface.BOLD);
            } else {
                view.getCtaButton().setTypeface(null, Typeface.NORMAL);
            }

            TextView descriptionTextView = view.getDescriptionTextView();
            if (descriptionTextView != null) {
                descriptionTextView.setTextColor(style.getDescriptionColor());

                if (style.isDescriptionBold()) {
                    descriptionTextView.setTypeface(null, Typeface.BOLD);
                } else {
                    descriptionTextView.setTypeface(null, Typeface.NORMAL);
                }
            }
            TextView disclaimerTextView = view.getDisclaimerTextView();
            if (disclaimerTextView != null) {
                disclaimerTextView.setTextColor(style.getDisclaimerColor());

                if (style.isDisclaimerBold()) {
                    disclaimerTextView.setTypeface(null, Typeface.BOLD);
                } else {
                    disclaimerTextView.setTypeface(null, Typeface.NORMAL);
                }
            }
        }
    }

    /**
     * With a null ad the flipper keeps its previous animation type.
     */
    private void applyAnimationType(NativeBannerAd currentAd) {

        if (currentAd != null) {
            int animationType = currentAd.getAnimationType();
            flipper.setAnimationType(animationType);
        }
    }

    /**
     * The index check makes this a no-op when the flipper points past the list, e.g. before load
     * has added any slide.
     */
    private void stopCurrentBanner() {
        int number = flipper.getDisplayedBannerNumber();
        if (number < banners.size()) {
            BannerSlide bannerSlide = banners.get(number);
            bannerSlide.stop();
        }
    }

    private void startCurrentBanner() {
        int number = flipper.getDisplayedBannerNumber();
        if (number < banners.size()) {
            BannerSlide bannerSlide = banners.get(number);
            bannerSlide.start();

        }
    }

    /**
     * Mirrors scheduleSwitch: the standard type has nothing posted, and before the first
     * non-standard load there is no handler.
     */
    private void cancelScheduledSwitch() {
        if (!adType.equals("standard_300x250")) {
            if (handler != null) {
                handler.removeCallbacks(switchRunnable);
            }
        }
    }

    /**
     * Returns true when the display changed: the next slide shown, the ad restarted from its first
     * slide, or a staged ad swapped in. The loop repeats only after a broken staged ad is dropped;
     * the second pass then runs with switching false.
     */
    private boolean switchToNextBanner() {

        while (true) {

            // Refreshed only while positive, so once the ad's time runs out it stays at or below
            // zero until a new ad resets it.
            if (remainingDuration > 0) {
                long playing = System.currentTimeMillis() - startTime;
                remainingDuration = totalDuration * 1000 - playing;
            }

            if (!switching) {

                // On this path, an ad whose time is used up raises onSwitchDue. Otherwise a retry
                // is posted after the time left, unless the slide is still playing.
                if (flipper.isCurrentActive()) {

                    if (remainingDuration <= 0) {
                        if (listener != null)
                            listener.onSwitchDue();
                    } else if ((!isCurrentPlaying()) && handler != null) {
                        handler.postDelayed(switchRunnable, remainingDuration);
                    }

                    // A switchable ad restarts at slide 0, which is resumed before the reset, and
                    // the next switch is timed from that slide's timeout.
                    if (currentAd != null && currentAd.isSwitchable()) {
                        cancelScheduledSwitch();
                        banners.get(0).resume();
                        flipper.reset();
                        pendingAutoSwitch = false;

                        if (slides.size() > 0) {
                            NativeAdImage image = slides.get(0);
                            slideDuration = image.getTimeoutSeconds();
                            scheduleSwitch(slideDuration * 1000);
                        }
                        return true;
                    }
                    return false;

                } else {
                    // Advances by one: for 3 slides at index 1, slide 2 is resumed, shown and
                    // scheduled. At index 2 the next index is 3, so nothing is resumed or
                    // scheduled, but showNext is still called.
                    int number = flipper.getDisplayedBannerNumber();
                    int nextBannerNumber = number + 1;
                    pendingAutoSwitch = false;

                    stopCurrentBanner();

                    if (nextBannerNumber < banners.size()) {
                        BannerSlide bannerSlide = banners.get(nextBannerNumber);
                        bannerSlide.resume();
                    }

                    flipper.showNext();
                    if (nextBannerNumber < slides.size()) {
                        cancelScheduledSwitch();
                        NativeAdImage image = slides.get(nextBannerNumber);
                        slideDuration = image.getTimeoutSeconds();
                        scheduleSwitch(slideDuration * 1000);
                    }
                    return true;
                }
            } else {
                // Every staged part must be present, including views in the background flipper, or
                // the staged ad is discarded.
                if (pendingSlides.isEmpty() || pendingAd == null || pendingBanners.isEmpty() || (flipper.getBackgroundFlipper().getChildCount() == 0)) {
                    // drop the broken pending ad and retry with the current one
                    Logger.log("something gone wrong on the new ad switching");
                    switching = false;
                } else {
                    // The timer is cancelled and every old slide stopped before the lists are
                    // replaced, so no old callback acts on the new lists.
                    stopCurrentBanner();
                    cancelScheduledSwitch();
                    currentAd = pendingAd;
                    slides.clear();
                    slides.addAll(pendingSlides);
                    for (BannerSlide slide : banners) {
                        slide.stop();
                    }
                    banners.clear();
                    banners.addAll(pendingBanners);

                    pendingAd = null;
                    pendingBanners.clear();

                    // The background flipper, filled with the staged views by preloadAds, becomes
                    // the visible one.
                    flipper.swapFlippers();

                    // Index 0 exists because pendingSlides was checked to be non-empty above.
                    NativeAdImage image = slides.get(0);
                    slideDuration = image.getTimeoutSeconds();

                    // The ad lifetime restarts from the swapped-in ad's total duration.
                    if (currentAd != null) {
                        startTime = System.currentTimeMillis();
                        totalDuration = currentAd.getTotalDuration();
                        remainingDuration = totalDuration * 1000;
                    }

                    scheduleSwitch(slideDuration * 1000);

                    switching = false;
                    pendingAutoSwitch = false;
                    return true;
                }
            }
        }
    }

    /**
     * Reads the index from the current ViewFlipper directly; an index outside banners counts as
     * not playing.
     */
    private boolean isCurrentPlaying() {
        ViewFlipper cur = flipper.getCurrentFlipper();
        int i = cur.getDisplayedChild();
        return (i >= 0 && i < banners.size() && banners.get(i).isPlaying());
    }

    @Override
    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The flipper stays hidden until start. An ad with no slides leaves currentAd unset and binds
     * nothing. The standard type builds one slide from the first image, creates no handler and
     * starts no timers. Other types get a new Handler on the calling thread's Looper, start the ad
     * lifetime clock, build one slide per image and schedule the first switch.
     */
    @Override
    public final void load(NativeBannerAd data) {
        flipper.setVisibility(View.GONE);

        slides.addAll(data.getSlides());

        if (!slides.isEmpty()) {

            currentAd = data;

            applyStyle(data.getStyle(), banners, styleHelper);

            NativeAdImage image = slides.get(0);

            if (adType.equals("standard_300x250")) {
                StandardBannerSlide standardSlide = new StandardBannerSlide(context);

                banners.add(standardSlide);
                applyStyle(data.getStyle(), banners, styleHelper);
                bindBanner(slides.get(0), standardSlide);
                flipper.setBanners(banners);
                applyAnimationType(data);
            } else {

                handler = new Handler();

                startTime = System.currentTimeMillis();
                totalDuration = data.getTotalDuration();
                remainingDuration = totalDuration * 1000;

                for (NativeAdImage img : slides) {
                    NativeBannerSlide bannerSlide = new NativeBannerSlide(adType, context);
                    bannerSlide.setAfterLastSlideListener(new SlideEndListener());
                    bindBanner(img, bannerSlide);
                    banners.add(bannerSlide);
                }

                applyAnimationType(data);
                applyStyle(data.getStyle(), banners, styleHelper);
                flipper.setBanners(banners);
                // The first switch fires after the first slide's timeout, e.g. 5 s gives a 5000 ms
                // delay.
                slideDuration = image.getTimeoutSeconds();
                scheduleSwitch(slideDuration * 1000);
                startCurrentBanner();
            }
        }
    }

    /**
     * Only shows the flipper and reports the displayed slide; it schedules no switch.
     */
    @Override
    public final void start() {
        flipper.setVisibility(View.VISIBLE);

        int number = flipper.getDisplayedBannerNumber();
        if (number >= 0 && number < slides.size()) {
            NativeAdImage image = slides.get(number);
            if (listener != null)
                listener.onBannerSelected(image);
        }
    }

    /**
     * Builds staged slides for the next ad in the background flipper. With no slides it leaves
     * only empty staged lists and does not set switching.
     */
    @Override
    public final void preloadAds(NativeBannerAd data) {
        pendingBanners.clear();
        pendingSlides.clear();
        pendingSlides.addAll(data.getSlides());

        if (!pendingSlides.isEmpty()) {
            pendingAd = data;
            for (NativeAdImage img : pendingSlides) {
                NativeBannerSlide bannerSlide = new NativeBannerSlide(adType, context);
                bannerSlide.setAfterLastSlideListener(new SlideEndListener());
                bindBanner(img, bannerSlide);
                pendingBanners.add(bannerSlide);
            }

            ViewFlipper backgroundFlipper = flipper.getBackgroundFlipper();
            backgroundFlipper.removeAllViews();
            for (BannerSlide bannerSlide : pendingBanners) {
                backgroundFlipper.addView(bannerSlide.getView());
            }
            // The staged ad's animation type takes effect at once, so the switch that brings it in
            // already uses that type.
            applyAnimationType(pendingAd);
            applyStyle(pendingAd.getStyle(), pendingBanners, styleHelper);
            switching = true;

            // A playing slide defers the swap to its end. Otherwise the swap waits for the rest of
            // the slide's timeout: a 5 s timeout with 2,000 ms elapsed gives 3,000 ms. A delay of
            // zero or less, or an index outside slides, swaps at once.
            int number = flipper.getDisplayedBannerNumber();
            boolean current = number < banners.size() && banners.get(number).isPlaying();

            if (current) {
                pendingAutoSwitch = true;
            } else {
                long delay;
                if (number >= 0 && number < slides.size()) {
                    NativeAdImage image = slides.get(number);
                    int slideDuration = image.getTimeoutSeconds() * 1000;

                    delay = slideDuration - (System.currentTimeMillis() - lastSwitchTime);
                } else
                    delay = 0;

                if (delay <= 0)
                    switchToNextBanner();
                else if (handler != null) {
                    handler.postDelayed(switchRunnable, delay);
                }
            }
        }
    }

    /**
     * Hides the flipper, stops the displayed slide, cancels the timer, empties both flippers and
     * clears both flags; the slide and banner lists are not cleared.
     */
    public final void stop() {
        flipper.setVisibility(View.GONE);
        Logger.log("Stop native banner");
        stopCurrentBanner();

        cancelScheduledSwitch();
        flipper.getCurrentFlipper().removeAllViews();
        flipper.getBackgroundFlipper().removeAllViews();
        pendingAutoSwitch = false;
        switching = false;
    }

    /**
     * remainingTime is computed only on the first pause, so repeated pauses do not shrink it: a 5
     * s slide paused 1,500 ms after the last switch leaves 3,500 ms. The standard type skips
     * timing but still stops its slide.
     */
    @Override
    public final void pause() {
        Logger.log("Pause native banner");
        if (!adType.equals("standard_300x250")) {
            if (!flipper.isPaused()) {
                long currentTime = System.currentTimeMillis();
                int slideDuration = this.slideDuration * 1000;

                remainingTime = slideDuration - (currentTime - lastSwitchTime);
            }
            flipper.setPaused(true);
            cancelScheduledSwitch();
        }
        stopCurrentBanner();
    }

    /**
     * Cancelling first stops a second post of switchRunnable; the new post uses the time saved by
     * pause.
     */
    @Override
    public final void resume() {
        Logger.log("Resume native banner");
        if (!adType.equals("standard_300x250")) {
            flipper.setPaused(false);
            cancelScheduledSwitch();
            scheduleSwitch(remainingTime);
        }
        startCurrentBanner();
    }

    @Override
    public final void destroy() {
        stop();
    }

    @Override
    public final BannerContainer getContainer() {
        return container;
    }

    /**
     * When a switch falls due during playback, it only raises pendingAutoSwitch; the slide's end
     * then performs the switch.
     */
    private final class SwitchRunnable implements Runnable {
        @Override
        public final void run() {
            if (isCurrentPlaying()) {
                pendingAutoSwitch = true;
            } else {
                switchToNextBanner();
            }
        }
    }

    /**
     * Runs after each flip animation. Unless a staged ad is waiting, it empties the background
     * flipper. It restarts the shown slide's timing with its full timeout, reports the slide to
     * the listener and starts it. A negative index is ignored.
     */
    private final class FlipListener implements BannerFlipper.AnimationEndListener {
        @Override
        public final void onAnimationEnd(int shownBannerNumber) {
            if (!switching && (flipper.getBackgroundFlipper().getChildCount() > 0)) {
                flipper.getBackgroundFlipper().removeAllViews();
            }
            lastSwitchTime = System.currentTimeMillis();
            if (shownBannerNumber >= 0) {
                if (shownBannerNumber < slides.size()) {
                    NativeAdImage image = slides.get(shownBannerNumber);

                    if (image != null) {
                        int slideDuration = image.getTimeoutSeconds();
                        remainingTime = slideDuration * 1000;
                        if (listener != null) {
                            listener.onBannerSelected(image);
                        }
                    }
                }

                if (shownBannerNumber < banners.size()) {
                    BannerSlide bannerSlide = banners.get(shownBannerNumber);
                    bannerSlide.start();
                }
            }
        }
    }

    /**
     * Returns false when no switch is pending; otherwise it returns switchToNextBanner's result.
     */
    private final class SlideEndListener implements NativeBannerSlide.AfterLastSlideListener {
        @Override
        public final boolean onAfterLastSlide() {
            if (pendingAutoSwitch) {
                return switchToNextBanner();
            }

            return false;
        }
    }

    /**
     * Reports the displayed slide with a null click area.
     */
    private final class BannerClickListener implements OnClickListener {
        @Override
        public final void onClick(View view) {
            int number = flipper.getDisplayedBannerNumber();
            if (number >= 0 && number < slides.size()) {
                NativeAdImage image = slides.get(number);

                if (listener != null) {
                    listener.onBannerClick(image, null);
                }
            }
        }
    }
}
