package com.my.target;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Card with a centered image above a two-line title. Touch handling is per region, driven by
 * BannerSettings flags.
 */
public final class ImageCardView extends RelativeLayout
  implements View.OnTouchListener
{
  /**
   * Static ids are shared by every instance. The layout rules below only need them to differ from
   * each other.
   */
  private static final int CLICK_ID_A = ViewUtils.generateViewId();
  private static final int CLICK_ID_B = ViewUtils.generateViewId();
  private final ViewUtils displayHelper;
  private final CacheImageView imageView;
  private final FrameLayout container;
  private final TextView titleTextView;
  private final HashMap<View, Boolean> touchedViews = new HashMap<>();
  private OnClickListener clickListener;

  public ImageCardView(Context paramContext)
  {
    super(paramContext);
    this.displayHelper = ViewUtils.from(paramContext);
    this.imageView = new CacheImageView(paramContext);
    this.container = new FrameLayout(paramContext);
    this.titleTextView = new TextView(paramContext);
    this.imageView.setId(CLICK_ID_A);
    // The title needs its id before the container's ABOVE rule references it.
    this.titleTextView.setId(CLICK_ID_B);
    this.titleTextView.setTextColor(-16777216);
    this.titleTextView.setLines(2);
    this.titleTextView.setTextSize(18.0F);
    this.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
    this.titleTextView.setPadding(this.displayHelper.dpToPx(12), this.displayHelper.dpToPx(1), this.displayHelper.dpToPx(1), this.displayHelper.dpToPx(12));
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams.topMargin = this.displayHelper.dpToPx(2);
    // Rule 12 is ALIGN_PARENT_BOTTOM, which pins the title to the bottom edge.
    localLayoutParams.addRule(12, -1);
    this.titleTextView.setLayoutParams(localLayoutParams);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
    // Rule 2 is ABOVE, so the image area fills whatever height the title leaves.
    localLayoutParams1.addRule(2, CLICK_ID_B);
    addView(this.titleTextView);
    this.container.setLayoutParams(localLayoutParams1);
    FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(-1, -1);
    localLayoutParams2.gravity = 17;
    this.container.addView(this.imageView, localLayoutParams2);
    addView(this.container);
  }

  public final void setClickAndTouch(OnClickListener paramOnClickListener, BannerSettings paramBannerSettings)
  {
    this.clickListener = paramOnClickListener;
    if ((paramOnClickListener == null) || (paramBannerSettings == null))
    {
      super.setOnClickListener(null);
      return;
    }
    setOnTouchListener(this);
    this.imageView.setOnTouchListener(this);
    this.titleTextView.setOnTouchListener(this);
    // fullClickable overrides each region's own flag and makes the image, the card and the title
    // all clickable.
    this.touchedViews.put(this.imageView, paramBannerSettings.imageClickable || paramBannerSettings.fullClickable);
    this.touchedViews.put(this, paramBannerSettings.bannerClickable || paramBannerSettings.fullClickable);
    this.touchedViews.put(this.titleTextView, paramBannerSettings.titleClickable || paramBannerSettings.fullClickable);
  }

  public final CacheImageView getImageView()
  {
    return this.imageView;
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
    switch (paramMotionEvent.getAction())
    {
    // 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Only UP fires the click, and CANCEL
    // just clears the highlight.
    case 0:
      // The highlight colors the whole card's background, whichever region was touched.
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
