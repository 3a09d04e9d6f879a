/*
 * Builds a vertical promo card: an image on top, then a bordered panel with a one-line bold title,
 * a two-line grey description, a star rating, a domain line and a centered CTA button.
 * setClickAndTouch picks one of two click modes from BannerSettings. With fullClickable, the whole
 * card, the CTA button and the image all fire the listener, and the pressed look comes from
 * selector backgrounds. Otherwise each part gets a touch listener and a flag in touchedViews
 * saying whether a tap on it counts, and the CTA button stays enabled only when ctaClickable is
 * set. onTouch turns counted taps into calls of the stored listener, passing the touched view, and
 * the getters hand out the child views so callers can fill them in.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

public final class PromoCardView extends LinearLayout
  implements View.OnTouchListener
{
  /**
   * Generated once when the class loads, so every card gives its children the same ids.
   */
  private static final int ID_CTA_BUTTON = ViewUtils.generateViewId();
  private static final int ID_CACHE_IMAGE = ViewUtils.generateViewId();
  private static final int ID_TITLE_TEXT = ViewUtils.generateViewId();
  private static final int ID_DESCRIPTION = ViewUtils.generateViewId();
  private static final int ID_RATING = ViewUtils.generateViewId();
  private static final int ID_DOMAIN = ViewUtils.generateViewId();
  private final ViewUtils displayHelper;
  private final TextView descriptionTextView;
  private final StarRatingView ratingView;
  private final CacheImageView cacheImageView;
  private final TextView domainTextView;
  private final LinearLayout contentContainer;
  private final TextView titleTextView;
  private final Button ctaButton;
  /**
   * Maps each view handled by onTouch to whether a tap on it fires the click; views absent from
   * it, such as the CTA button, are left to their own handling.
   */
  private final HashMap<View, Boolean> touchedViews = new HashMap<>();
  private OnClickListener clickListener;

  public PromoCardView(Context context)
  {
    super(context);
    this.titleTextView = new TextView(context);
    this.descriptionTextView = new TextView(context);
    this.ctaButton = new Button(context);
    this.displayHelper = ViewUtils.from(context);
    this.cacheImageView = new CacheImageView(context);
    this.ratingView = new StarRatingView(context);
    this.domainTextView = new TextView(context);
    this.contentContainer = new LinearLayout(context);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    // Draws the panel with a 1dp light-grey border and no fill; setClickAndTouch redraws it with a
    // pressed colour in full-click mode.
    ViewUtils.setBorderedBackground(this.contentContainer, Color.TRANSPARENT, Color.TRANSPARENT, Color.LTGRAY, this.displayHelper.dpToPx(1), 0);
    this.contentContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    this.contentContainer.setOrientation(VERTICAL);
    this.cacheImageView.setId(ID_CACHE_IMAGE);
    this.ctaButton.setId(ID_CTA_BUTTON);
    this.ctaButton.setPadding(this.displayHelper.dpToPx(15), this.displayHelper.dpToPx(10), this.displayHelper.dpToPx(15), this.displayHelper.dpToPx(10));
    this.ctaButton.setMinimumWidth(this.displayHelper.dpToPx(100));
    // A null transformation method keeps the CTA text as given instead of letting the theme change
    // it, for example to all caps.
    this.ctaButton.setTransformationMethod(null);
    this.ctaButton.setSingleLine();
    this.ctaButton.setTextSize(CardLayouts.textSize);
    this.ctaButton.setEllipsize(TextUtils.TruncateAt.END);
    // setElevation exists only from API 21, so older devices get the button without a shadow.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      this.ctaButton.setElevation(this.displayHelper.dpToPx(2));
    ViewUtils.setRoundedBackground(this.ctaButton, -16733198, -16746839, this.displayHelper.dpToPx(2));
    this.ctaButton.setTextColor(Color.WHITE);
    LinearLayout.LayoutParams ctaParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    ctaParams.setMargins(this.displayHelper.dpToPx(12), this.displayHelper.dpToPx(12), this.displayHelper.dpToPx(12), this.displayHelper.dpToPx(12));
    ctaParams.gravity = Gravity.CENTER_HORIZONTAL;
    this.ctaButton.setLayoutParams(ctaParams);
    this.titleTextView.setId(ID_TITLE_TEXT);
    this.titleTextView.setTextSize(CardLayouts.textSize);
    this.titleTextView.setTextColor(Color.BLACK);
    this.titleTextView.setTypeface(null, Typeface.BOLD);
    this.titleTextView.setLines(1);
    this.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
    this.titleTextView.setPadding(this.displayHelper.dpToPx(12), this.displayHelper.dpToPx(6), this.displayHelper.dpToPx(1), this.displayHelper.dpToPx(1));
    this.titleTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    this.descriptionTextView.setId(ID_DESCRIPTION);
    this.descriptionTextView.setTextColor(Color.GRAY);
    this.descriptionTextView.setLines(2);
    this.descriptionTextView.setTextSize(CardLayouts.textSize);
    this.descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
    this.descriptionTextView.setPadding(this.displayHelper.dpToPx(12), this.displayHelper.dpToPx(1), this.displayHelper.dpToPx(1), this.displayHelper.dpToPx(12));
    this.descriptionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    this.ratingView.setId(ID_RATING);
    this.ratingView.setStarsPadding(this.displayHelper.dpToPx(4));
    this.ratingView.setStarSize(this.displayHelper.dpToPx(CardLayouts.starSize));
    LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    ratingParams.gravity = Gravity.CENTER_HORIZONTAL;
    this.ratingView.setLayoutParams(ratingParams);
    this.domainTextView.setId(ID_DOMAIN);
    LinearLayout.LayoutParams domainParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    domainParams.topMargin = this.displayHelper.dpToPx(4);
    domainParams.rightMargin = this.displayHelper.dpToPx(4);
    this.domainTextView.setLayoutParams(domainParams);
    // The image is a direct child above the panel, and the panel stacks its children in the order
    // added: title, description, rating, domain, CTA.
    addView(this.cacheImageView);
    addView(this.contentContainer);
    this.contentContainer.addView(this.titleTextView);
    this.contentContainer.addView(this.descriptionTextView);
    this.contentContainer.addView(this.ratingView);
    this.contentContainer.addView(this.domainTextView);
    this.contentContainer.addView(this.ctaButton);
  }

  @SuppressLint("ClickableViewAccessibility")
  public final void setClickAndTouch(OnClickListener clickListener, BannerSettings bannerSettings)
  {
    this.clickListener = clickListener;
    // A rebound card starts from no touch regions, none made clickable by onTouch, and an enabled
    // CTA button.
    for (View view : this.touchedViews.keySet())
      view.setClickable(false);
    this.touchedViews.clear();
    this.ctaButton.setEnabled(true);
    // After the reset above, the map is empty on this path, so later touches on any part return
    // false from onTouch and nothing calls the listener.
    if ((clickListener == null) || (bannerSettings == null))
    {
      super.setOnClickListener(null);
      this.ctaButton.setOnClickListener(null);
      return;
    }
    // Only the image is routed through onTouch here, mapped to true; the other parts are not in
    // the map, so their touches reach the card's own click listener.
    if (bannerSettings.fullClickable)
    {
      super.setOnClickListener(clickListener);
      ViewUtils.setBorderedBackground(this.contentContainer, Color.TRANSPARENT, -3806472, Color.LTGRAY, this.displayHelper.dpToPx(1), 0);
      ViewUtils.setSelectorBackground(this, Color.TRANSPARENT, -3806472);
      this.ctaButton.setOnClickListener(clickListener);
      this.cacheImageView.setOnTouchListener(this);
      this.touchedViews.put(this.cacheImageView, true);
      return;
    }
    // In per-part mode, each flag decides whether taps on its part count. For example,
    // bannerClickable true with titleClickable false makes a tap on the panel background fire the
    // listener with contentContainer as the argument, while a tap on the title fires nothing.
    setOnTouchListener(this);
    this.contentContainer.setOnTouchListener(this);
    this.cacheImageView.setOnTouchListener(this);
    this.titleTextView.setOnTouchListener(this);
    this.descriptionTextView.setOnTouchListener(this);
    this.ratingView.setOnTouchListener(this);
    this.domainTextView.setOnTouchListener(this);
    this.touchedViews.put(this.cacheImageView, bannerSettings.imageClickable);
    this.touchedViews.put(this, bannerSettings.bannerClickable);
    this.touchedViews.put(this.contentContainer, bannerSettings.bannerClickable);
    this.touchedViews.put(this.titleTextView, bannerSettings.titleClickable);
    this.touchedViews.put(this.descriptionTextView, bannerSettings.descriptionClickable);
    this.touchedViews.put(this.ratingView, bannerSettings.ratingClickable);
    this.touchedViews.put(this.domainTextView, bannerSettings.domainClickable);
    // The CTA button is never in the map, so it fires only through its own OnClickListener; when
    // ctaClickable is false it is also disabled, and the next call undoes that with
    // setEnabled(true).
    if (bannerSettings.ctaClickable)
    {
      this.ctaButton.setOnClickListener(this.clickListener);
      return;
    }
    this.ctaButton.setOnClickListener(null);
    this.ctaButton.setEnabled(false);
  }

  public final CacheImageView getCacheImageView()
  {
    return this.cacheImageView;
  }

  public final Button getCtaButtonView()
  {
    return this.ctaButton;
  }

  public final TextView getDescriptionTextView()
  {
    return this.descriptionTextView;
  }

  public final TextView getDomainTextView()
  {
    return this.domainTextView;
  }

  public final StarRatingView getRatingView()
  {
    return this.ratingView;
  }

  public final TextView getTitleTextView()
  {
    return this.titleTextView;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    if (!this.touchedViews.containsKey(view))
      return false;
    // Views registered as not clickable swallow the touch without reacting
    if (!this.touchedViews.get(view))
      return true;
    // Set on each counted touch and reset to false for all mapped views at the start of
    // setClickAndTouch.
    view.setClickable(true);
    // Only UP fires the click, and CANCEL just clears the highlight.
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      // Tints the whole card, not only the touched part, while the finger is down.
      setBackgroundColor(-3806472);
      break;
    case MotionEvent.ACTION_UP:
      setBackgroundColor(Color.TRANSPARENT);
      if (this.clickListener != null)
        this.clickListener.onClick(view);
      setBackgroundColor(Color.TRANSPARENT);
      break;
    case MotionEvent.ACTION_CANCEL:
      setBackgroundColor(Color.TRANSPARENT);
      break;
    default:
      break;
    }
    // Returning true consumes the event, so the rest of the gesture, including UP, keeps arriving
    // here.
    return true;
  }
}
