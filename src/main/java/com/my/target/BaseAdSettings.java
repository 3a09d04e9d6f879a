package com.my.target;

import com.my.target.common.models.ImageData;

/**
 * Abstract holder for one ad's display and tracking fields. Most strings start as "" so their
 * getters return non-null until a setter stores null, but category, warning, disclaimer and
 * deeplink start as null. No setter validates or copies its input.
 */
public abstract class BaseAdSettings
{
  /**
   * Created once per instance and never replaced, so every getStatTracker call returns the same
   * tracker.
   */
  private final StatTracker statTracker = StatTracker.newInstance();

  protected String label = "";
  private String id = "";
  private String title = "";
  /**
   * The two non-empty defaults are "Visit" for visitLabel and "web" for platform.
   */
  protected String visitLabel = "Visit";
  protected String advertiser = "";
  protected String packageName = "";
  protected String subtitle = "";
  protected String domain = "";
  protected String videoUrl = "";
  protected String imageUrl = "";
  protected String platform = "web";
  protected ImageData imageSection;
  protected ImageData iconSection;
  protected int votes;
  protected float rating;
  private int layoutMode;
  private int maxItems;
  /**
   * No initializer, so getCategory returns null until setCategory is called.
   */
  private String category;
  private float ratingValue;
  protected String ctaText = "";
  /**
   * Starts as BannerSettings.DEFAULT, but setAdType stores null as given, so getClickArea may return
   * null afterwards.
   */
  protected BannerSettings adType = BannerSettings.DEFAULT;
  private boolean videoEnabled = false;
  private boolean autoPlay = false;
  private String warning;
  /**
   * Defaults to 60. setTimeoutSeconds stores any int, including zero or negative values.
   */
  private int timeoutSeconds = 60;
  private String disclaimer;
  private String trackingUrl = "";
  private String userId = "";
  private boolean closeEnabled;
  private String deeplink;

  /**
   * Protected, so instances exist only through subclasses.
   */
  protected BaseAdSettings()
  {
  }

  public String getCtaText()
  {
    return this.ctaText;
  }

  public float getRatingValue()
  {
    return this.ratingValue;
  }

  public BannerSettings getClickArea()
  {
    return this.adType;
  }

  public String getDescription()
  {
    return this.subtitle;
  }

  public void setRating(float paramFloat)
  {
    this.rating = paramFloat;
  }

  public void setLayoutMode(int paramInt)
  {
    this.layoutMode = paramInt;
  }

  public void setAdType(BannerSettings paramBannerSettings)
  {
    this.adType = paramBannerSettings;
  }

  public void setIconSection(ImageData paramImageData)
  {
    this.iconSection = paramImageData;
  }

  public void setTrackingUrl(String paramString)
  {
    this.trackingUrl = paramString;
  }

  public void setAutoPlay(boolean paramBoolean)
  {
    this.autoPlay = paramBoolean;
  }

  public String getDeeplink()
  {
    return this.deeplink;
  }

  public void setImageSection(ImageData paramImageData)
  {
    this.imageSection = paramImageData;
  }

  public void setVideoEnabled(boolean paramBoolean)
  {
    this.videoEnabled = paramBoolean;
  }

  public void setRatingValue(float paramFloat)
  {
    this.ratingValue = paramFloat;
  }

  public void setTimeoutSeconds(int paramInt)
  {
    this.timeoutSeconds = paramInt;
  }

  public void setVotes(int paramInt)
  {
    this.votes = paramInt;
  }

  public void setDeeplink(String paramString)
  {
    this.deeplink = paramString;
  }

  public void setCloseEnabled(boolean paramBoolean)
  {
    this.closeEnabled = paramBoolean;
  }

  public void setMaxItems(int paramInt)
  {
    this.maxItems = paramInt;
  }

  public String getDomain()
  {
    return this.domain;
  }

  public void setDomain(String paramString)
  {
    this.domain = paramString;
  }

  public void setSubtitle(String paramString)
  {
    this.subtitle = paramString;
  }

  public String getVisitLabel()
  {
    return this.visitLabel;
  }

  public void setVisitLabel(String paramString)
  {
    this.visitLabel = paramString;
  }

  public String getDisclaimer()
  {
    return this.disclaimer;
  }

  public void setDisclaimer(String paramString)
  {
    this.disclaimer = paramString;
  }

  public String getLabel()
  {
    return this.label;
  }

  public void setLabel(String paramString)
  {
    this.label = paramString;
  }

  public String getPackageName()
  {
    return this.packageName;
  }

  public void setPackageName(String paramString)
  {
    this.packageName = paramString;
  }

  public String getImageUrl()
  {
    return this.imageUrl;
  }

  public void setImageUrl(String paramString)
  {
    this.imageUrl = paramString;
  }

  public int getLayoutMode()
  {
    return this.layoutMode;
  }

  public void setUserId(String paramString)
  {
    this.userId = paramString;
  }

  public ImageData getIcon()
  {
    return this.iconSection;
  }

  public String getUserId()
  {
    return this.userId;
  }

  public void setPlatform(String paramString)
  {
    this.platform = paramString;
  }

  public ImageData getImage()
  {
    return this.imageSection;
  }

  public String getNavigationType()
  {
    return this.platform;
  }

  public void setVideoUrl(String paramString)
  {
    this.videoUrl = paramString;
  }

  public float getRating()
  {
    return this.rating;
  }

  public String getVideoUrl()
  {
    return this.videoUrl;
  }

  public void setAdvertiser(String paramString)
  {
    this.advertiser = paramString;
  }

  public String getAdvertiser()
  {
    return this.advertiser;
  }

  public String getWarning()
  {
    return this.warning;
  }

  public void setWarning(String paramString)
  {
    this.warning = paramString;
  }

  public int getTimeoutSeconds()
  {
    return this.timeoutSeconds;
  }

  public void setCtaText(String paramString)
  {
    this.ctaText = paramString;
  }

  public String getTrackingUrl()
  {
    return this.trackingUrl;
  }

  public String getCategory()
  {
    return this.category;
  }

  public int getVotes()
  {
    return this.votes;
  }

  public int getMaxItems()
  {
    return this.maxItems;
  }

  public boolean isAutoPlay()
  {
    return this.autoPlay;
  }

  public boolean isVideoEnabled()
  {
    return this.videoEnabled;
  }

  public boolean isCloseEnabled()
  {
    return this.closeEnabled;
  }

  public void setCategory(String paramString)
  {
    this.category = paramString;
  }

  public StatTracker getStatHolder()
  {
    return this.statTracker;
  }

  public String getId()
  {
    return this.id;
  }

  public void setId(String paramString)
  {
    this.id = paramString;
  }

  public String getTitle()
  {
    return this.title;
  }

  public void setTitle(String paramString)
  {
    this.title = paramString;
  }
}
