package com.my.target;

import android.graphics.Color;

/**
 * The colours and text weights of a native banner's slides.
 */
public final class BannerStyle
{
	private int titleColor = Color.BLACK;
	private boolean titleBold = true;
	private int descriptionColor = Color.DKGRAY;
	private boolean descriptionBold;
	private int domainColor = Color.GRAY;
	private boolean domainBold;
	private int ratingColor = 0xFFFFB300;
	private boolean ratingBold;
	private int disclaimerColor = Color.GRAY;
	private boolean disclaimerBold;
	private int borderColor = Color.LTGRAY;
	private int borderWidth = 1;
	private int ageRestrictionsColor = Color.GRAY;
	private float ageRestrictionsTextSize = 10;
	private int ageRestrictionsBackgroundColor = Color.TRANSPARENT;
	private int ctaBackgroundColor = 0xFF00AEF2;
	private int ctaBorderColor = 0xFF0088C8;
	private int ctaTextColor = Color.WHITE;
	private boolean ctaBold = true;

	private BannerStyle()
	{
	}

	public static BannerStyle create()
	{
		return new BannerStyle();
	}

	public int getTitleColor()
	{
		return titleColor;
	}

	public void setTitleColor(int titleColor)
	{
		this.titleColor = titleColor;
	}

	public boolean isTitleBold()
	{
		return titleBold;
	}

	public void setTitleBold(boolean titleBold)
	{
		this.titleBold = titleBold;
	}

	public int getDescriptionColor()
	{
		return descriptionColor;
	}

	public void setDescriptionColor(int descriptionColor)
	{
		this.descriptionColor = descriptionColor;
	}

	public boolean isDescriptionBold()
	{
		return descriptionBold;
	}

	public void setDescriptionBold(boolean descriptionBold)
	{
		this.descriptionBold = descriptionBold;
	}

	public int getDomainColor()
	{
		return domainColor;
	}

	public void setDomainColor(int domainColor)
	{
		this.domainColor = domainColor;
	}

	public boolean isDomainBold()
	{
		return domainBold;
	}

	public void setDomainBold(boolean domainBold)
	{
		this.domainBold = domainBold;
	}

	public int getRatingColor()
	{
		return ratingColor;
	}

	public void setRatingColor(int ratingColor)
	{
		this.ratingColor = ratingColor;
	}

	public boolean isRatingBold()
	{
		return ratingBold;
	}

	public void setRatingBold(boolean ratingBold)
	{
		this.ratingBold = ratingBold;
	}

	public int getDisclaimerColor()
	{
		return disclaimerColor;
	}

	public void setDisclaimerColor(int disclaimerColor)
	{
		this.disclaimerColor = disclaimerColor;
	}

	public boolean isDisclaimerBold()
	{
		return disclaimerBold;
	}

	public void setDisclaimerBold(boolean disclaimerBold)
	{
		this.disclaimerBold = disclaimerBold;
	}

	public int getBorderColor()
	{
		return borderColor;
	}

	public void setBorderColor(int borderColor)
	{
		this.borderColor = borderColor;
	}

	public int getBorderWidth()
	{
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth)
	{
		this.borderWidth = borderWidth;
	}

	public int getAgeRestrictionsColor()
	{
		return ageRestrictionsColor;
	}

	public void setAgeRestrictionsColor(int ageRestrictionsColor)
	{
		this.ageRestrictionsColor = ageRestrictionsColor;
	}

	public float getAgeRestrictionsTextSize()
	{
		return ageRestrictionsTextSize;
	}

	public void setAgeRestrictionsTextSize(float ageRestrictionsTextSize)
	{
		this.ageRestrictionsTextSize = ageRestrictionsTextSize;
	}

	public int getAgeRestrictionsBackgroundColor()
	{
		return ageRestrictionsBackgroundColor;
	}

	public void setAgeRestrictionsBackgroundColor(int ageRestrictionsBackgroundColor)
	{
		this.ageRestrictionsBackgroundColor = ageRestrictionsBackgroundColor;
	}

	public int getCtaBackgroundColor()
	{
		return ctaBackgroundColor;
	}

	public void setCtaBackgroundColor(int ctaBackgroundColor)
	{
		this.ctaBackgroundColor = ctaBackgroundColor;
	}

	public int getCtaBorderColor()
	{
		return ctaBorderColor;
	}

	public void setCtaBorderColor(int ctaBorderColor)
	{
		this.ctaBorderColor = ctaBorderColor;
	}

	public int getCtaTextColor()
	{
		return ctaTextColor;
	}

	public void setCtaTextColor(int ctaTextColor)
	{
		this.ctaTextColor = ctaTextColor;
	}

	public boolean isCtaBold()
	{
		return ctaBold;
	}

	public void setCtaBold(boolean ctaBold)
	{
		this.ctaBold = ctaBold;
	}
}
