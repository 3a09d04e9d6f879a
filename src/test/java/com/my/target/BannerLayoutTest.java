/*
 * Checks BannerLayout inside a shown activity. The area given to the layout decides between
 * compact and regular sizing, and the navigation type decides whether rating stats or the domain
 * show. A click mask decides which parts respond to taps. Every layout comes from one helper that
 * applies the size before binding a banner from the shared PromoViews fixtures.
 */
package com.my.target;

import static com.my.target.PromoViews.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BannerLayoutTest {
    private final Activity activity = activity();

    /**
     * The size is applied before the banner is set, and the layout is then shown so that its views
     * are measured.
     */
    private BannerLayout layout(int width, int height, String navigationType) {
        BannerLayout layout = new BannerLayout(activity, ViewUtils.from(activity));
        layout.applyLayout(width, height);
        layout.setBanner(banner(navigationType, true));
        return show(activity, layout);
    }

    private static int visibility(View root, String text) {
        return find(root, text).getVisibility();
    }

    @Test
    public void applyLayoutIsCompactForSmallAreasAndRegularOtherwise() {
        // 480 by 320 is expected to give the compact form and 1280 by 720 the regular one; at the
        // test display's density, the regular form has 4 px padding and a 64 px wide icon.
        BannerLayout compact = layout(480, 320, "store");
        assertEquals(View.GONE, compact.iconImage.getVisibility());
        assertEquals(0, compact.getPaddingTop());
        BannerLayout regular = layout(1280, 720, "store");
        assertEquals(View.VISIBLE, regular.iconImage.getVisibility());
        assertEquals(4, regular.getPaddingTop());
        assertEquals(64, regular.iconImage.getWidth());
    }

    @Test
    public void setBannerShowsStatsForStoreAndTheDomainOtherwise() {
        BannerLayout store = layout(1280, 720, "store");
        assertEquals("Shop title", store.textContainer.getTextView().getText().toString());
        assertEquals("Best shop", store.descriptionText.getText().toString());
        assertEquals("Buy", store.ctaButton.getText().toString());
        assertEquals(Color.WHITE, store.ctaButton.getCurrentTextColor());
        assertEquals("Ad", store.textContainer.getBorderedTextView().getText().toString());
        assertEquals(View.VISIBLE, visibility(store, "18+"));
        // The parent row of the vote count stands for the stats; for a store banner it shows and
        // the domain is gone.
        assertEquals(View.VISIBLE, ((View) find(store, "1000").getParent()).getVisibility());
        assertEquals(View.GONE, visibility(store, "domain_text"));

        BannerLayout web = layout(1280, 720, "web");
        assertEquals(View.GONE, ((View) find(web, "1000").getParent()).getVisibility());
        TextView domain = find(web, "domain_text");
        assertEquals("shop.example", domain.getText().toString());
    }

    @Test
    public void setClickListenersFollowTheFlags() {
        Listener listener = new Listener();
        BannerLayout perPart = layout(1280, 720, "store");
        // Mask 1 | 8 = 9 lets the title and the icon report clicks. The description and the layout
        // itself stay silent, and the CTA button is disabled.
        perPart.setClickListeners(BannerSettings.fromMask(1 | 8), listener);
        perPart.textContainer.getTextView().performClick();
        perPart.iconImage.performClick();
        perPart.descriptionText.performClick();
        perPart.performClick();
        assertFalse(perPart.ctaButton.isEnabled());
        assertEquals(Arrays.asList(perPart.textContainer.getTextView(), perPart.iconImage), listener.clicks);

        listener.clicks.clear();
        BannerLayout full = layout(1280, 720, "store");
        // Mask 1024 makes the whole layout one click area, so the root and the CTA button both
        // report.
        full.setClickListeners(BannerSettings.fromMask(1024), listener);
        full.performClick();
        full.ctaButton.performClick();
        assertEquals(Arrays.asList(full, full.ctaButton), listener.clicks);
    }
}
