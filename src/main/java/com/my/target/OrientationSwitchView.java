package com.my.target;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.my.target.nativeads.model.NativeAdVideoSection;

/**
 * Holds two card views and displays one of them according to orientation. Setup calls go to both
 * cards, so switching orientation keeps banner, listener, click area and close state.
 */
public final class OrientationSwitchView extends BannerView
{
  private final BannerView baseCard;
  private final BannerView gridCard;
  private BannerView currentCard;

  public OrientationSwitchView(Context paramContext)
  {
    super(paramContext, 0);
    this.baseCard = new ContentCardView(paramContext);
    this.gridCard = new PromoBannerView(paramContext);
    // The grid card is current by default, but neither card is a child of this view until
    // setLayoutOrientation runs.
    this.currentCard = this.gridCard;
  }

  @Override
  public final void setOrientationMode(int paramInt)
  {
    this.baseCard.setOrientationMode(paramInt);
    this.gridCard.setOrientationMode(paramInt);
  }

  @Override
  public final void setNativeBanner(NativeAdVideoSection paramNativeAdVideoSection)
  {
  }

  /**
   * This view has no close button, sound button or playback of its own, so these report false or
   * null and callers must accept that.
   */
  @Override
  public final boolean isCloseShown()
  {
    return false;
  }

  @Override
  public final void showCard()
  {
    // Only the visible card is shown.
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
    // Reports the cards of the visible variant only.
    return this.currentCard.getNumbersOfCurrentShowingCards();
  }

  @Override
  public final IconButton getSoundButton()
  {
    return null;
  }

  @Override
  public final void setBanner(NativeAdVideoSection paramNativeAdVideoSection)
  {
    // Both cards get the banner so either one is ready when orientation changes.
    super.setBanner(paramNativeAdVideoSection);
    this.gridCard.setBanner(paramNativeAdVideoSection);
    this.baseCard.setBanner(paramNativeAdVideoSection);
  }

  @Override
  public final void setClickArea(BannerSettings paramBannerSettings)
  {
    Logger.log("Apply click area " + paramBannerSettings.getCode() + " to view");
    this.baseCard.setClickArea(paramBannerSettings);
    this.gridCard.setClickArea(paramBannerSettings);
  }

  @Override
  public final void setCloseEnabled(boolean paramBoolean)
  {
    this.baseCard.setCloseEnabled(paramBoolean);
    this.gridCard.setCloseEnabled(paramBoolean);
  }

  @Override
  public final void setInterstitialPromoViewListener(BannerView.PromoCardListener paramPromoCardListener)
  {
    super.setInterstitialPromoViewListener(paramPromoCardListener);
    this.baseCard.setInterstitialPromoViewListener(paramPromoCardListener);
    this.gridCard.setInterstitialPromoViewListener(paramPromoCardListener);
  }

  @Override
  public final void setTimeChanged(float paramFloat)
  {
  }

  @Override
  protected final void setLayoutOrientation(int paramInt)
  {
    super.setLayoutOrientation(paramInt);
    // A View can have only one parent, and addView throws if the card is still attached elsewhere,
    // so both cards are detached first.
    ViewParent localViewParent1 = this.baseCard.getParent();
    if (localViewParent1 != null)
      ((ViewGroup)localViewParent1).removeView(this.baseCard);
    ViewParent localViewParent2 = this.gridCard.getParent();
    if (localViewParent2 != null)
      ((ViewGroup)localViewParent2).removeView(this.gridCard);
    // Landscape shows the base card, any other orientation the grid card
    if (paramInt == 2)
      this.currentCard = this.baseCard;
    else
      this.currentCard = this.gridCard;
    // The chosen card fills this view.
    addView(this.currentCard, new ViewGroup.LayoutParams(-1, -1));
  }
}
