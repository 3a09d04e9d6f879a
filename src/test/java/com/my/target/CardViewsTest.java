/*
 * Checks the card lists and the single cards. Each list binds slot fields by position, hides the
 * rating or the domain by navigation type, and reports shown and tapped slots to its listener. A
 * card's click mask makes it either one click area or lets only some of its regions respond. The
 * list tests share two slots from the PromoViews fixtures.
 */
package com.my.target;

import static com.my.target.PromoViews.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my.target.nativeads.model.NativeAdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardViewsTest {
    private final Activity activity = activity();
    private final Listener listener = new Listener();
    /**
     * Slot 0 is web and slot 1 is store, so each list test covers both the domain branch and the
     * rating branch.
     */
    private final List<NativeAdSlot> slots = Arrays.asList(slot(0, "web"), slot(1, "store"));

    /**
     * An unchecked cast: the caller's declared type has to match the card class the list creates
     * at that position.
     */
    private static <V extends View> V card(RecyclerView list, int position) {
        return (V) list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void appCardsBindBySlotAndReportTheTappedCard() {
        AppCardRecyclerView list = new AppCardRecyclerView(activity);
        list.setOnPromoCardListener(listener);
        list.setCards(slots);
        show(activity, list);
        PromoCardView web = card(list, 0);
        PromoCardView store = card(list, 1);
        assertEquals("Card 0", web.getTitleTextView().getText().toString());
        assertEquals("About 1", store.getDescriptionTextView().getText().toString());
        assertEquals("Open 1", store.getCtaButtonView().getText().toString());
        assertEquals("site0.example", web.getDomainTextView().getText().toString());
        assertEquals(View.GONE, web.getRatingView().getVisibility());
        assertEquals(View.GONE, store.getDomainTextView().getVisibility());
        assertEquals(View.VISIBLE, store.getRatingView().getVisibility());
        // Every bound slot is expected to be reported as shown, in order, once the list is laid
        // out.
        assertEquals(slots, listener.shown);

        // Tapping a card or its CTA reports the card's slot, not the view tapped: store first,
        // then web.
        store.performClick();
        web.getCtaButtonView().performClick();
        assertEquals(Arrays.asList(slots.get(1), slots.get(0)), listener.clicks);
    }

    @Test
    public void photoCardsBindTitlesAndReportTheTappedCard() {
        PhotoCardRecyclerView list = new PhotoCardRecyclerView(activity);
        list.setOnPromoCardListener(listener);
        list.setCards(slots);
        show(activity, list);
        ImageCardView second = card(list, 1);
        assertEquals("Card 1", second.getTitleTextView().getText().toString());
        // Tapping the image of the second card reports slot 1.
        tap(second.getImageView());
        assertEquals(Collections.singletonList(slots.get(1)), listener.clicks);
    }

    @Test
    public void promoCardClickAreaIsFullOrPerRegion() {
        PromoCardView full = show(activity, new PromoCardView(activity));
        // Mask 1024: the whole card and the CTA button each report their own view.
        full.setClickAndTouch(listener, BannerSettings.fromMask(1024));
        full.performClick();
        full.getCtaButtonView().performClick();
        assertEquals(Arrays.asList(full, full.getCtaButtonView()), listener.clicks);

        listener.clicks.clear();
        PromoCardView perRegion = show(activity, new PromoCardView(activity));
        // Mask 1 leaves only the title responding; taps on the description and the image are
        // ignored, and the CTA button is disabled.
        perRegion.setClickAndTouch(listener, BannerSettings.fromMask(1));
        tap(perRegion.getTitleTextView());
        tap(perRegion.getDescriptionTextView());
        tap(perRegion.getCacheImageView());
        assertEquals(Collections.singletonList(perRegion.getTitleTextView()), listener.clicks);
        assertFalse(perRegion.getCtaButtonView().isEnabled());

        // Recycled, then bound again as a fully clickable card.
        listener.clicks.clear();
        // The card is first cleared with a null listener and null settings, then bound again with
        // the full mask, which has to re-enable the CTA and make a tap on the card register.
        perRegion.setClickAndTouch(null, null);
        perRegion.setClickAndTouch(listener, BannerSettings.fromMask(1024));
        tap(perRegion);
        assertEquals(Collections.singletonList(perRegion), listener.clicks);
        assertTrue(perRegion.getCtaButtonView().isEnabled());
    }

    @Test
    public void imageCardClickAreaIsFullOrPerRegion() {
        ImageCardView full = show(activity, new ImageCardView(activity));
        // On an image card, the full mask still reports the title view when the title is tapped.
        full.setClickAndTouch(listener, BannerSettings.fromMask(1024));
        tap(full.getTitleTextView());
        assertEquals(Collections.singletonList(full.getTitleTextView()), listener.clicks);

        listener.clicks.clear();
        ImageCardView perRegion = show(activity, new ImageCardView(activity));
        // Mask 4 lets only the image respond on an image card.
        perRegion.setClickAndTouch(listener, BannerSettings.fromMask(4));
        tap(perRegion.getTitleTextView());
        tap(perRegion.getImageView());
        assertEquals(Collections.singletonList(perRegion.getImageView()), listener.clicks);
    }
}
