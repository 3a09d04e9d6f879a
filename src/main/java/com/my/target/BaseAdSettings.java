/*
 * Holds the descriptive data of one ad (texts, links, images, rating, display flags and a
 * StatTracker of its own) as a mutable object that subclasses fill in. Every setter stores its
 * argument as given, with no checks, and every getter returns the stored value, so a null passed
 * to a setter comes back from the matching getter. Most string fields start as empty strings,
 * while category, warning, disclaimer, deeplink and both image sections start as null until set.
 * Subclasses may also write the protected fields directly, bypassing the setters.
 */
package com.my.target;

import com.my.target.common.models.ImageData;

public abstract class BaseAdSettings
{
  /**
   * Created once per instance and never replaced, so each settings object has its own tracker and
   * getStatHolder always returns that same object.
   */
  private final StatTracker statTracker = StatTracker.newInstance();

  protected String label = "";
  private String id = "";
  private String title = "";
  /**
   * Default text for the visit action until setVisitLabel replaces it.
   */
  protected String visitLabel = "Visit";
  protected String advertiser = "";
  protected String packageName = "";
  protected String subtitle = "";
  protected String domain = "";
  protected String videoUrl = "";
  protected String imageUrl = "";
  /**
   * Read back through getNavigationType, and stays "web" until setPlatform is called.
   */
  protected String platform = "web";
  protected ImageData imageSection;
  protected ImageData iconSection;
  /**
   * votes and rating stay 0 until set; rating is a separate field from ratingValue, and each has
   * its own accessors.
   */
  protected int votes;
  protected float rating;
  /**
   * Numeric settings without an initializer start at Java's defaults, 0 or 0.0f, and their setters
   * do no range checks.
   */
  private int layoutMode;
  private int maxItems;
  private String category;
  private float ratingValue;
  protected String ctaText = "";
  /**
   * Starts as BannerSettings.DEFAULT, but setClickArea stores null as given, so getClickArea may
   * return null afterwards.
   */
  protected BannerSettings clickArea = BannerSettings.DEFAULT;
  private boolean videoEnabled = false;
  private boolean autoPlay = false;
  private String warning;
  /**
   * Defaults to 60; setTimeoutSeconds accepts any int, including zero or negative values.
   */
  private int timeoutSeconds = 60;
  private String disclaimer;
  private String trackingUrl = "";
  private String userId = "";
  private boolean closeEnabled;
  private String deeplink;

  /**
   * The class is abstract and this constructor is protected, so instances only come from
   * subclasses, which start with the defaults above.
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
    return this.clickArea;
  }

  /**
   * Returns the subtitle field, the value stored by setSubtitle, since there is no separate
   * description field.
   */
  public String getDescription()
  {
    return this.subtitle;
  }

  public void setRating(float rating)
  {
    this.rating = rating;
  }

  public void setLayoutMode(int layoutMode)
  {
    this.layoutMode = layoutMode;
  }

  public void setClickArea(BannerSettings clickArea)
  {
    this.clickArea = clickArea;
  }

  public void setIconSection(ImageData iconSection)
  {
    this.iconSection = iconSection;
  }

  public void setTrackingUrl(String trackingUrl)
  {
    this.trackingUrl = trackingUrl;
  }

  public void setAutoPlay(boolean autoPlay)
  {
    this.autoPlay = autoPlay;
  }

  public String getDeeplink()
  {
    return this.deeplink;
  }

  public void setImageSection(ImageData imageSection)
  {
    this.imageSection = imageSection;
  }

  public void setVideoEnabled(boolean videoEnabled)
  {
    this.videoEnabled = videoEnabled;
  }

  public void setRatingValue(float ratingValue)
  {
    this.ratingValue = ratingValue;
  }

  public void setTimeoutSeconds(int timeoutSeconds)
  {
    this.timeoutSeconds = timeoutSeconds;
  }

  public void setVotes(int votes)
  {
    this.votes = votes;
  }

  public void setDeeplink(String deeplink)
  {
    this.deeplink = deeplink;
  }

  public void setCloseEnabled(boolean closeEnabled)
  {
    this.closeEnabled = closeEnabled;
  }

  public void setMaxItems(int maxItems)
  {
    this.maxItems = maxItems;
  }

  public String getDomain()
  {
    return this.domain;
  }

  public void setDomain(String domain)
  {
    this.domain = domain;
  }

  public void setSubtitle(String subtitle)
  {
    this.subtitle = subtitle;
  }

  public String getVisitLabel()
  {
    return this.visitLabel;
  }

  public void setVisitLabel(String visitLabel)
  {
    this.visitLabel = visitLabel;
  }

  public String getDisclaimer()
  {
    return this.disclaimer;
  }

  public void setDisclaimer(String disclaimer)
  {
    this.disclaimer = disclaimer;
  }

  public String getLabel()
  {
    return this.label;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public String getPackageName()
  {
    return this.packageName;
  }

  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }

  public String getImageUrl()
  {
    return this.imageUrl;
  }

  public void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public int getLayoutMode()
  {
    return this.layoutMode;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  /**
   * Returns the section stored by setIconSection, or null if none has been set.
   */
  public ImageData getIcon()
  {
    return this.iconSection;
  }

  public String getUserId()
  {
    return this.userId;
  }

  public void setPlatform(String platform)
  {
    this.platform = platform;
  }

  public ImageData getImage()
  {
    return this.imageSection;
  }

  /**
   * Returns the platform field set by setPlatform, which is "web" by default.
   */
  public String getNavigationType()
  {
    return this.platform;
  }

  public void setVideoUrl(String videoUrl)
  {
    this.videoUrl = videoUrl;
  }

  public float getRating()
  {
    return this.rating;
  }

  public String getVideoUrl()
  {
    return this.videoUrl;
  }

  public void setAdvertiser(String advertiser)
  {
    this.advertiser = advertiser;
  }

  public String getAdvertiser()
  {
    return this.advertiser;
  }

  public String getWarning()
  {
    return this.warning;
  }

  public void setWarning(String warning)
  {
    this.warning = warning;
  }

  public int getTimeoutSeconds()
  {
    return this.timeoutSeconds;
  }

  public void setCtaText(String ctaText)
  {
    this.ctaText = ctaText;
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

  public void setCategory(String category)
  {
    this.category = category;
  }

  /**
   * The returned tracker is the final per-instance object, so anything recorded on it is seen by
   * every holder of this settings object.
   */
  public StatTracker getStatHolder()
  {
    return this.statTracker;
  }

  public String getId()
  {
    return this.id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getTitle()
  {
    return this.title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }
}
