package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Vertical card with the image on top and a bordered container below holding title, description,
 * rating, domain and CTA button, in the order they are added.
 */
public final class PromoCardView extends LinearLayout
  implements View.OnTouchListener
{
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
  private final HashMap<View, Boolean> touchedViews = new HashMap<>();
  private OnClickListener clickListener;

  public PromoCardView(Context paramContext)
  {
    super(paramContext);
    this.titleTextView = new TextView(paramContext);
    this.descriptionTextView = new TextView(paramContext);
    this.ctaButton = new Button(paramContext);
    this.displayHelper = ViewUtils.from(paramContext);
    this.cacheImageView = new CacheImageView(paramContext);
    this.ratingView = new StarRatingView(paramContext);
    this.domainTextView = new TextView(paramContext);
    this.contentContainer = new LinearLayout(paramContext);
    // Orientation 1 is VERTICAL and gravity 1 is CENTER_HORIZONTAL.
    setOrientation(1);
    setGravity(1);
    // Draws a 1dp border around the content container. Fully clickable cards redraw it with a
    // pressed color.
    ViewUtils.setBorderedBackground(this.contentContainer, 0, 0, -3355444, this.displayHelper.dpToPx(1), 0);
    this.contentContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    this.contentContainer.setOrientation(1);
    this.cacheImageView.setId(ID_CACHE_IMAGE);
    this.ctaButton.setId(ID_CTA_BUTTON);
    this.ctaButton.setPadding(this.displayHelper.dpToPx(15), this.displayHelper.dpToPx(10), this.displayHelper.dpToPx(15), this.displayHelper.dpToPx(10));
    this.ctaButton.setMinimumWidth(this.displayHelper.dpToPx(100));
    // A null transformation stops the Button from showing its text in all caps.
    this.ctaButton.setTransformationMethod(null);
    this.ctaButton.setSingleLine();
    this.ctaButton.setTextSize(CardLayouts.textSize);
    this.ctaButton.setEllipsize(TextUtils.TruncateAt.END);
    // Elevation exists only from API 21, so older devices skip it.
    if (Build.VERSION.SDK_INT >= 21)
      this.ctaButton.setElevation(this.displayHelper.dpToPx(2));
    ViewUtils.setRoundedBackground(this.ctaButton, -16733198, -16746839, this.displayHelper.dpToPx(2));
    this.ctaButton.setTextColor(-1);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams1.setMargins(this.displayHelper.dpToPx(12), this.displayHelper.dpToPx(12), this.displayHelper.dpToPx(12), this.displayHelper.dpToPx(12));
    localLayoutParams1.gravity = 1;
    this.ctaButton.setLayoutParams(localLayoutParams1);
    this.titleTextView.setId(ID_TITLE_TEXT);
    this.titleTextView.setTextSize(CardLayouts.textSize);
    this.titleTextView.setTextColor(-16777216);
    // Style 1 is bold.
    this.titleTextView.setTypeface(null, 1);
    this.titleTextView.setLines(1);
    this.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
    this.titleTextView.setPadding(this.displayHelper.dpToPx(12), this.displayHelper.dpToPx(6), this.displayHelper.dpToPx(1), this.displayHelper.dpToPx(1));
    this.titleTextView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    this.descriptionTextView.setId(ID_DESCRIPTION);
    this.descriptionTextView.setTextColor(-7829368);
    this.descriptionTextView.setLines(2);
    this.descriptionTextView.setTextSize(CardLayouts.textSize);
    this.descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
    this.descriptionTextView.setPadding(this.displayHelper.dpToPx(12), this.displayHelper.dpToPx(1), this.displayHelper.dpToPx(1), this.displayHelper.dpToPx(12));
    this.descriptionTextView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    this.ratingView.setId(ID_RATING);
    this.ratingView.setStarsPadding(this.displayHelper.dpToPx(4));
    this.ratingView.setStarSize(this.displayHelper.dpToPx(CardLayouts.starSize));
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams2.gravity = 1;
    this.ratingView.setLayoutParams(localLayoutParams2);
    this.domainTextView.setId(ID_DOMAIN);
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams3.topMargin = this.displayHelper.dpToPx(4);
    localLayoutParams3.rightMargin = this.displayHelper.dpToPx(4);
    this.domainTextView.setLayoutParams(localLayoutParams3);
    // Add order sets the vertical order: image first, then the content container.
    addView(this.cacheImageView);
    addView(this.contentContainer);
    this.contentContainer.addView(this.titleTextView);
    this.contentContainer.addView(this.descriptionTextView);
    this.contentContainer.addView(this.ratingView);
    this.contentContainer.addView(this.domainTextView);
    this.contentContainer.addView(this.ctaButton);
  }

  /**
   * There are three modes. A null listener or null settings clears the listeners. fullClickable
   * uses ordinary click listeners. Otherwise each region is decided by its own flag through
   * onTouch.
   */
  @SuppressLint("ClickableViewAccessibility")
  public final void setClickAndTouch(OnClickListener paramOnClickListener, BannerSettings paramBannerSettings)
  {
    this.clickListener = paramOnClickListener;
    // A rebound card starts from no touch regions, none made clickable by onTouch, and an enabled
    // CTA button.
    for (View view : this.touchedViews.keySet())
      view.setClickable(false);
    this.touchedViews.clear();
    this.ctaButton.setEnabled(true);
    if ((paramOnClickListener == null) || (paramBannerSettings == null))
    {
      super.setOnClickListener(null);
      this.ctaButton.setOnClickListener(null);
      return;
    }
    // The whole card takes the click and a pressable background. The image is still routed through
    // onTouch and is always marked clickable in this mode.
    if (paramBannerSettings.fullClickable)
    {
      super.setOnClickListener(paramOnClickListener);
      ViewUtils.setBorderedBackground(this.contentContainer, 0, -3806472, -3355444, this.displayHelper.dpToPx(1), 0);
      ViewUtils.setSelectorBackground(this, 0, -3806472);
      this.ctaButton.setOnClickListener(paramOnClickListener);
      this.cacheImageView.setOnTouchListener(this);
      this.touchedViews.put(this.cacheImageView, Boolean.valueOf(true));
      return;
    }
    // Per-region mode registers the card and every child except the CTA button with onTouch.
    setOnTouchListener(this);
    this.contentContainer.setOnTouchListener(this);
    this.cacheImageView.setOnTouchListener(this);
    this.titleTextView.setOnTouchListener(this);
    this.descriptionTextView.setOnTouchListener(this);
    this.ratingView.setOnTouchListener(this);
    this.domainTextView.setOnTouchListener(this);
    this.touchedViews.put(this.cacheImageView, paramBannerSettings.imageClickable);
    this.touchedViews.put(this, paramBannerSettings.bannerClickable);
    // The content container shares bannerClickable with the card itself, so a tap between children
    // counts as a banner tap.
    this.touchedViews.put(this.contentContainer, paramBannerSettings.bannerClickable);
    this.touchedViews.put(this.titleTextView, paramBannerSettings.titleClickable);
    this.touchedViews.put(this.descriptionTextView, paramBannerSettings.descriptionClickable);
    this.touchedViews.put(this.ratingView, paramBannerSettings.ratingClickable);
    this.touchedViews.put(this.domainTextView, paramBannerSettings.domainClickable);
    // The CTA button is not in the touch map. It is wired directly when ctaClickable, and
    // otherwise it loses its listener and is disabled.
    if (paramBannerSettings.ctaClickable)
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
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Unregistered views return false so the event goes to normal handling.
    if (!this.touchedViews.containsKey(paramView))
      return false;
    // Views registered as not clickable swallow the touch without reacting
    if (!((Boolean)this.touchedViews.get(paramView)).booleanValue())
      return true;
    paramView.setClickable(true);
    // 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Only UP fires the click, and CANCEL
    // just clears the highlight.
    switch (paramMotionEvent.getAction())
    {
    case 0:
      // The whole card's background is highlighted, not the touched child's.
      setBackgroundColor(-3806472);
      break;
    case 1:
      setBackgroundColor(0);
      if (this.clickListener != null)
        this.clickListener.onClick(paramView);
      setBackgroundColor(0);
      break;
    case 3:
      setBackgroundColor(0);
      break;
    default:
      break;
    }
    return true;
  }
}
