/*
 * Builds a card with a two-line title pinned to the bottom and an image centered in a frame that
 * fills the space above it, and routes touches on the image, the title and the card itself through
 * one listener. setClickAndTouch records, per view, whether taps on it should count, using the
 * matching BannerSettings flag or fullClickable. onTouch then looks up that map, tints the card on
 * press and calls the stored click listener on release, passing the touched view. Until
 * setClickAndTouch is called with non-null arguments the map is empty and onTouch returns false
 * for every view.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

public final class ImageCardView extends RelativeLayout
  implements View.OnTouchListener
{
  /**
   * Generated once when the class loads and shared by every instance; the ABOVE rule in the
   * constructor refers to ID_TITLE, so the title must keep this id.
   */
  private static final int ID_IMAGE = ViewUtils.generateViewId();
  private static final int ID_TITLE = ViewUtils.generateViewId();
  private final ViewUtils displayHelper;
  private final CacheImageView imageView;
  private final FrameLayout container;
  private final TextView titleTextView;
  /**
   * Maps each view given this touch listener to whether a tap on it triggers the click; only
   * setClickAndTouch fills it.
   */
  private final HashMap<View, Boolean> touchedViews = new HashMap<>();
  private OnClickListener clickListener;

  public ImageCardView(Context context)
  {
    super(context);
    this.displayHelper = ViewUtils.from(context);
    this.imageView = new CacheImageView(context);
    this.container = new FrameLayout(context);
    this.titleTextView = new TextView(context);
    this.imageView.setId(ID_IMAGE);
    this.titleTextView.setId(ID_TITLE);
    this.titleTextView.setTextColor(Color.BLACK);
    this.titleTextView.setLines(2);
    this.titleTextView.setTextSize(18.0F);
    this.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
    this.titleTextView.setPadding(this.displayHelper.dpToPx(12), this.displayHelper.dpToPx(1), this.displayHelper.dpToPx(1), this.displayHelper.dpToPx(12));
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    titleParams.topMargin = this.displayHelper.dpToPx(2);
    titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    this.titleTextView.setLayoutParams(titleParams);
    RelativeLayout.LayoutParams imageAreaParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // The image area fills whatever height the title leaves.
    imageAreaParams.addRule(RelativeLayout.ABOVE, ID_TITLE);
    addView(this.titleTextView);
    this.container.setLayoutParams(imageAreaParams);
    FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    imageParams.gravity = Gravity.CENTER;
    this.container.addView(this.imageView, imageParams);
    addView(this.container);
  }

  /**
   * With a null listener or null settings it stores null and removes the plain click listener, so
   * onTouch calls nothing. Otherwise fullClickable makes all three views count whatever their own
   * flags are; for example, imageClickable false with fullClickable true still maps the image to
   * true.
   */
  public final void setClickAndTouch(OnClickListener clickListener, BannerSettings bannerSettings)
  {
    this.clickListener = clickListener;
    if ((clickListener == null) || (bannerSettings == null))
    {
      super.setOnClickListener(null);
      return;
    }
    setOnTouchListener(this);
    this.imageView.setOnTouchListener(this);
    this.titleTextView.setOnTouchListener(this);
    this.touchedViews.put(this.imageView, bannerSettings.imageClickable || bannerSettings.fullClickable);
    this.touchedViews.put(this, bannerSettings.bannerClickable || bannerSettings.fullClickable);
    this.touchedViews.put(this.titleTextView, bannerSettings.titleClickable || bannerSettings.fullClickable);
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
  public final boolean onTouch(View view, MotionEvent event)
  {
    if (!this.touchedViews.containsKey(view))
      return false;
    // Views registered as not clickable swallow the touch without reacting
    if (!this.touchedViews.get(view))
      return true;
    // Made clickable on each counted touch; nothing in this class sets it back.
    view.setClickable(true);
    switch (event.getAction())
    {
    // Only UP fires the click, and CANCEL just clears the highlight.
    case MotionEvent.ACTION_DOWN:
      // The tint goes on the card itself, not on the touched view, so pressing the title or the
      // image tints the whole card.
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
    // Returning true consumes the event, so the following events of the gesture, including UP or
    // CANCEL, keep arriving at this listener.
    return true;
  }
}
