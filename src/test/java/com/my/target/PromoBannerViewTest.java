/*
 * Checks PromoBannerView and OrientationSwitchView with banners built by PromoViews and shown in a
 * Robolectric activity at mdpi. Views are located by their text or content description, and a
 * PromoViews.Listener collects banner and card clicks in order, so each test asserts the exact
 * list of reported clicks. BannerSettings.fromMask sets which parts report clicks: the tests use
 * mask 1024 for whole-view clicks and mask 1 | 64 for clicks that depend on the tapped part.
 */
package com.my.target;

import static com.my.target.PromoViews.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.my.target.nativeads.model.NativeAdVideoSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PromoBannerViewTest {
    private final Activity activity = activity();

    /**
     * Reads the width of the close button's bitmap, which the test expects to be 40 px for a
     * banner with images and 28 px for one without.
     */
    private static int closeBitmapWidth(BannerView view) {
        return ((BitmapDrawable) ((ImageView) view.getCloseButton()).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void setBannerShowsBannerAndSlotsAsCards() {
        PromoBannerView view = new PromoBannerView(activity);
        view.setBanner(banner("store", true));
        show(activity, view);
        assertNotNull(find(view, "Shop"));
        assertNotNull(find(view, "shop.example, 1000"));
        assertNotNull(find(view, "Install"));
        View icon = find(view, "icon");
        // The 200x100 icon is shown at 64 px wide, keeping its 2:1 ratio: 64 x 32.
        assertEquals(64, icon.getWidth());
        assertEquals(32, icon.getHeight());
        assertEquals(40, closeBitmapWidth(view));
        assertNotNull(find(view, "Card 0"));
        assertNotNull(find(view, "About 1"));

        // Setting a new banner on the same view must rebuild the close button for the banner
        // without images.
        view.setBanner(banner("store", false));
        assertEquals(28, closeBitmapWidth(view));
    }

    @Test
    public void clickAreaDecidesWhatReportsBannerAndCardClicks() {
        NativeAdVideoSection banner = banner("web", true);
        Listener listener = new Listener();
        PromoBannerView whole = new PromoBannerView(activity);
        whole.setBanner(banner);
        whole.setInterstitialPromoViewListener(listener);
        // With mask 1024 one click on the whole view reports the banner once.
        whole.setClickArea(BannerSettings.fromMask(1024));
        show(activity, whole);
        whole.performClick();
        assertEquals(Collections.singletonList(banner), listener.clicks);
        // The first card fills the width less the side slides; the second only peeks in.
        assertEquals(banner.getSlots().subList(0, 1), listener.shown);
        assertArrayEquals(new int[] {0}, whole.getNumbersOfCurrentShowingCards());
        listener.clicks.clear();
        ((View) find(whole, "Card 0").getParent().getParent()).performClick();
        ((View) find(whole, "Card 1").getParent().getParent()).performClick();
        // Only the tap on card 0 is reported; card 1, which only peeks in, does not report a
        // click.
        assertEquals(banner.getSlots().subList(0, 1), listener.clicks);

        listener.clicks.clear();
        PromoBannerView perPart = new PromoBannerView(activity);
        perPart.setBanner(banner);
        perPart.setInterstitialPromoViewListener(listener);
        // With mask 1 | 64 the five taps below should report the banner exactly twice.
        perPart.setClickArea(BannerSettings.fromMask(1 | 64));
        show(activity, perPart);
        tap(find(perPart, "Shop"));
        tap(find(perPart, "shop.example, 1000"));
        tap(find(perPart, "icon"));
        tap(find(perPart, "Install"));
        tap(perPart);
        assertEquals(Arrays.asList(banner, banner), listener.clicks);
    }

    @Test
    public void orientationSwitchShowsPromoBannerInPortraitAndContentCardInLandscape() {
        NativeAdVideoSection banner = banner("store", true);
        Listener listener = new Listener();
        OrientationSwitchView view = new OrientationSwitchView(activity);
        view.setBanner(banner);
        view.setInterstitialPromoViewListener(listener);
        view.setClickArea(BannerSettings.fromMask(1024));
        // Close is enabled on the switch view and must be shown by whichever child it is
        // displaying in either orientation.
        view.setCloseEnabled(true);
        show(activity, view);
        BannerView portrait = (BannerView) view.getChildAt(0);
        assertTrue(portrait instanceof PromoBannerView);
        assertTrue(portrait.isCloseShown());
        portrait.performClick();

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A landscape configuration replaces the portrait child with a ContentCardView; idle runs
        // the posted work so the swap is done before the child count is checked.
        view.dispatchConfigurationChanged(landscape);
        idle();
        assertEquals(1, view.getChildCount());
        BannerView card = (BannerView) view.getChildAt(0);
        assertTrue(card instanceof ContentCardView);
        assertTrue(card.isCloseShown());
        // The first child of the card holds the banner's title.
        assertEquals("Shop title", ((BannerLayout) card.getChildAt(0)).textContainer.getTextView().getText().toString());
        card.getChildAt(0).performClick();
        ((View) find(card, "Card 2").getParent().getParent()).performClick();
        // Expected order: the portrait click, the click on the card's root (reported as the
        // banner), then slot 2.
        assertEquals(Arrays.asList(banner, banner, banner.getSlots().get(2)), listener.clicks);
        // In landscape all three cards count as showing, where portrait showed only card 0.
        assertArrayEquals(new int[] {0, 1, 2}, view.getNumbersOfCurrentShowingCards());
    }
}
