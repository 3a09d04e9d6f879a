/*
 * Test helpers for the promo view tests: they create an activity that has been set up, show a view
 * and run the main looper, build a banner with three slots and optional bitmaps, find a view by
 * text, send a tap, and record listener callbacks. The fixed texts set on banners and slots
 * ("Shop", "Install", "Card 0", "About 1") are the ones the tests look up with find.
 */
package com.my.target;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.target.common.models.ImageData;
import com.my.target.nativeads.model.NativeAdSlot;
import com.my.target.nativeads.model.NativeAdVideoSection;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

// Builds banners and shows views in an activity as an app does (mdpi: 1 dp is 1 px).
final class PromoViews {
    static Activity activity() {
        // setup() takes the activity through create, start and resume, so content views set later
        // get attached and laid out.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static <V extends View> V show(Activity activity, V view) {
        activity.setContentView(view);
        // Running the main looper lets layout and posted tasks finish, so sizes are set when show
        // returns.
        idle();
        return view;
    }

    static void idle() {
        // Robolectric's main looper only runs queued tasks when idled, so every helper that
        // changes views calls this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static NativeAdSlot slot(int number, String navigationType) {
        NativeAdSlot slot = NativeAdSlot.create();
        slot.setTitle("Card " + number);
        slot.setSubtitle("About " + number);
        slot.setCtaText("Open " + number);
        slot.setDomain("site" + number + ".example");
        slot.setPlatform(navigationType);
        slot.setRating(4.5f);
        return slot;
    }

    /**
     * navigationType goes only to the banner's platform; the slots always get "web".
     */
    static NativeAdVideoSection banner(String navigationType, boolean withImages) {
        NativeAdVideoSection banner = NativeAdVideoSection.create();
        banner.setAdvertiser("Shop");
        banner.setTitle("Shop title");
        banner.setSubtitle("Best shop");
        banner.setDomain("shop.example");
        banner.setVideoUrl("http://127.0.0.1/ad.mp4");
        banner.setLabel("Install");
        banner.setCtaText("Buy");
        banner.setPlatform(navigationType);
        banner.setVotes(1000);
        banner.setRating(4.5f);
        banner.setDisclaimer("18+");
        banner.setBadgeText("Ad");
        banner.setHeader(MediaHolder.create());
        if (withImages) {
            // The icon is 200x100 and the image 40x40; a banner built without images has neither
            // section set.
            banner.setIconSection(image(200, 100));
            banner.setImageSection(image(40, 40));
        }
        // Three slots numbered 0 to 2, so "Card 2" exists for the landscape test.
        for (int i = 0; i < 3; i++) {
            banner.addSlot(slot(i, "web"));
        }
        return banner;
    }

    static ImageData image(int width, int height) {
        ImageData image = ImageData.create("http://127.0.0.1/image.png", width, height);
        // A bitmap is attached directly, so views can draw without downloading anything.
        image.setBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        return image;
    }

    // The view showing this text or described so, visible or not.
    static <V extends View> V find(View root, String text) {
        // The content description is checked first, then the text of a TextView; a null
        // description becomes the string "null".
        if (text.equals(String.valueOf(root.getContentDescription()))
                || root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth first, so the first match in child order wins; null means no view in the
                // tree matched.
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return (V) found;
                }
            }
        }
        return null;
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at the same moment and at local point (1, 1) make a tap; idle then runs any
        // click work posted to the looper.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /**
     * Banner clicks, card clicks and plain view clicks all go into one list in call order, so
     * tests can compare sequences of mixed objects.
     */
    static final class Listener implements BannerView.PromoCardListener, View.OnClickListener {
        final List<Object> clicks = new ArrayList<>();
        /**
         * Holds only the latest list passed to onCardsShown and stays null until that callback
         * runs.
         */
        List<NativeAdSlot> shown;

        @Override
        public void onCardClick(NativeAdSlot card) {
            clicks.add(card);
        }

        @Override
        public void onCardsShown(List<NativeAdSlot> cards) {
            shown = cards;
        }

        @Override
        public void onBannerClick(NativeAdVideoSection banner) {
            clicks.add(banner);
        }

        @Override
        public void onClick(View v) {
            clicks.add(v);
        }
    }
}
