/*
 * Holds two prepared banner views, one for landscape and one for every other orientation, and
 * shows only one of them at a time as its single child. Setup calls such as setBanner,
 * setClickArea, setCloseEnabled, setOrientationMode and the promo listener go to both cards, so
 * either one can be shown without being set up again. showCard and the visible-card query go only
 * to the current card. setLayoutOrientation swaps the child, and until it runs neither card is
 * attached; several overrides do nothing or return false or null.
 */
package com.my.target;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.my.target.nativeads.model.NativeAdVideoSection;

public final class OrientationSwitchView extends BannerView
{
  private final BannerView baseCard;
  private final BannerView gridCard;
  /**
   * Starts as gridCard, so showCard and getNumbersOfCurrentShowingCards use the grid card even
   * before any orientation has been applied.
   */
  private BannerView currentCard;

  public OrientationSwitchView(Context context)
  {
    super(context, 0);
    this.baseCard = new ContentCardView(context);
    this.gridCard = new PromoBannerView(context);
    this.currentCard = this.gridCard;
  }

  @Override
  public final void setOrientationMode(int orientationMode)
  {
    this.baseCard.setOrientationMode(orientationMode);
    this.gridCard.setOrientationMode(orientationMode);
  }

  @Override
  public final void setNativeBanner(NativeAdVideoSection videoSection)
  {
  }

  @Override
  public final boolean isCloseShown()
  {
    return false;
  }

  @Override
  public final void showCard()
  {
    this.currentCard.showCard();
  }

  @Override
  public final void startAnimation()
  {
    this.baseCard.startAnimation();
    this.gridCard.startAnimation();
  }

  @Override
  public final void stopAnimation()
  {
  }

  @Override
  public final void resumeCards()
  {
    this.gridCard.resumeCards();
    this.baseCard.resumeCards();
  }

  @Override
  public final boolean isPlaying()
  {
    return false;
  }

  @Override
  public final void pauseCards()
  {
    this.baseCard.pauseCards();
    this.gridCard.pauseCards();
  }

  @Override
  public final View getCloseButton()
  {
    return null;
  }

  @Override
  public final int[] getNumbersOfCurrentShowingCards()
  {
    return this.currentCard.getNumbersOfCurrentShowingCards();
  }

  @Override
  public final IconButton getSoundButton()
  {
    return null;
  }

  @Override
  public final void setBanner(NativeAdVideoSection banner)
  {
    super.setBanner(banner);
    this.gridCard.setBanner(banner);
    this.baseCard.setBanner(banner);
  }

  @Override
  public final void setClickArea(BannerSettings bannerSettings)
  {
    // bannerSettings is dereferenced here for the log, so a null argument throws before either
    // card is reached.
    Logger.log("Apply click area " + bannerSettings.getCode() + " to view");
    this.baseCard.setClickArea(bannerSettings);
    this.gridCard.setClickArea(bannerSettings);
  }

  @Override
  public final void setCloseEnabled(boolean enabled)
  {
    this.baseCard.setCloseEnabled(enabled);
    this.gridCard.setCloseEnabled(enabled);
  }

  @Override
  public final void setInterstitialPromoViewListener(BannerView.PromoCardListener promoCardListener)
  {
    super.setInterstitialPromoViewListener(promoCardListener);
    this.baseCard.setInterstitialPromoViewListener(promoCardListener);
    this.gridCard.setInterstitialPromoViewListener(promoCardListener);
  }

  @Override
  public final void setTimeChanged(float timeChanged)
  {
  }

  @Override
  protected final void setLayoutOrientation(int orientation)
  {
    super.setLayoutOrientation(orientation);
    // Each card is detached from whatever parent holds it, because Android's addView throws if the
    // child already has a parent; this also takes the outgoing card off screen.
    ViewParent baseCardParent = this.baseCard.getParent();
    if (baseCardParent != null)
      ((ViewGroup)baseCardParent).removeView(this.baseCard);
    ViewParent gridCardParent = this.gridCard.getParent();
    if (gridCardParent != null)
      ((ViewGroup)gridCardParent).removeView(this.gridCard);
    // Landscape shows the base card, any other orientation the grid card
    if (orientation == Configuration.ORIENTATION_LANDSCAPE)
      this.currentCard = this.baseCard;
    else
      this.currentCard = this.gridCard;
    // MATCH_PARENT in both directions makes the chosen card fill this view.
    addView(this.currentCard, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }
}
