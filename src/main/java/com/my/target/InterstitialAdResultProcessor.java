/*
 * Prepares a parsed interstitial for display by caching its media and deciding whether it may be
 * shown. Depending on the banner's concrete type, it collects images into one list and loads them
 * through ImageCacheLoader. It replaces cacheable video URLs with local paths from ServiceLocator.
 * For image banners it picks the portrait and landscape images that best fit the screen. The
 * result is returned only when judged showable, otherwise null.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.WindowManager;

import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;
import com.my.target.nativeads.model.NativeAdComponent;
import com.my.target.nativeads.model.NativeAdImages;
import com.my.target.nativeads.model.NativeAdPlayIcon;
import com.my.target.nativeads.model.NativeAdSlot;
import com.my.target.nativeads.model.NativeAdVideoSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Процессит загруженное интерстишиал предложение.
 */
public final class InterstitialAdResultProcessor extends ResultProcessor {

    private InterstitialAdResultProcessor() {
        super();
    }

    public static InterstitialAdResultProcessor create() {
        return new InterstitialAdResultProcessor();
    }

    /**
     * Загружает изображения баннера в кеш; возвращает null, если баннер не готов к показу
     */
    @Override
    @Nullable
    public AdResult process(@NonNull AdResult adResult, @NonNull AdSettings adSettings,
                            @NonNull Context context) {
        InterstitialAdResult interstitialAdResult = (InterstitialAdResult) adResult;
        // Starts false, so a missing banner or a component of any other type yields null.
        boolean shouldBeShown = false;
        NativeAdComponent result = interstitialAdResult.getBanner();
        if (result != null) {
            if (result instanceof NativeAdVideoSection) {
                NativeAdVideoSection videoSection = (NativeAdVideoSection) result;
                List<ImageData> imageDataList = new ArrayList<>();
                MediaHolder<VideoData> header = videoSection.getHeader();
                if (header != null) {
                    if (header.getPreview() != null) {
                        imageDataList.add(header.getPreview());
                    }
                    VideoData videoData = header.getMediaData();
                    // A cacheable video's URL is replaced by the path that cacheFile returns.
                    // Non-cacheable video keeps its original URL.
                    if (videoData != null && videoData.isCacheable()) {
                        String path =
                                ServiceLocator.getInstance().cacheFile(videoData.getUrl(), context);
                        videoData.setUrl(path);
                    }
                }

                if (videoSection.getIcon() != null) {
                    imageDataList.add(videoSection.getIcon());
                }

                if (videoSection.getImage() != null) {
                    imageDataList.add(videoSection.getImage());
                }

                if (videoSection.getMainImage() != null) {
                    imageDataList.add(videoSection.getMainImage());
                }

                if (videoSection.getCloseIcon() != null) {
                    imageDataList.add(videoSection.getCloseIcon());
                }

                if (videoSection.getPlayIcon() != null) {
                    imageDataList.add(videoSection.getPlayIcon());
                }

                List<NativeAdSlot> slots = videoSection.getSlots();
                if (!slots.isEmpty()) {
                    for (NativeAdSlot slot : slots) {
                        ImageData image = slot.getImage();
                        if (image != null) {
                            imageDataList.add(image);
                        }
                    }
                }
                // The loader is skipped when no image was found.
                if (imageDataList.size() > 0) {
                    ImageCacheLoader.create(imageDataList).load(context);
                }
                // Video sections are always showable, whatever the image loading did.
                shouldBeShown = true;
            } else if (result instanceof NativeAdImages) {
                NativeAdImages imagesSection = (NativeAdImages) result;
                List<ImageData> imageDataList = new ArrayList<>();
                // If the window manager or display is missing, the screen size stays 0x0. Both
                // selections then return null, nothing is loaded, and the banner is not shown.
                WindowManager windowManager = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE)));
                Display display = null;
                if (windowManager != null) {
                    display = windowManager.getDefaultDisplay();
                }
                Point screenSize = new Point();
                if (display != null) {
                    // getRealSize on API 17 and later includes system bars; older devices fall
                    // back to getSize.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        display.getRealSize(screenSize);
                    } else {
                        display.getSize(screenSize);
                    }
                }
                int screenWidth = screenSize.x;
                int screenHeight = screenSize.y;
                // The portrait pass gets the short side as width and the long side as height. For
                // example, a 1920x1080 screen gives width 1080 and height 1920.
                int minSide = Math.min(screenWidth, screenHeight);
                int maxSide = Math.max(screenWidth, screenHeight);
                ImageData portraitImage = selectBestImage(imagesSection.getPortraitImages(), minSide, maxSide, imagesSection.getId(), context);
                if (portraitImage != null) {
                    imageDataList.add(portraitImage);
                    imagesSection.setPortraitImage(portraitImage);
                }

                //swap orientation for landscape image
                maxSide = Math.min(screenWidth, screenHeight);
                minSide = Math.max(screenWidth, screenHeight);
                // The landscape pass gets the same screen with its sides swapped: width 1920 and
                // height 1080 in the example above.
                ImageData landscapeImage = selectBestImage(imagesSection.getLandscapeImages(), minSide, maxSide, imagesSection.getId(), context);
                if (landscapeImage != null) {
                    imageDataList.add(landscapeImage);
                    imagesSection.setLandscapeImage(landscapeImage);
                }
                // The main image is cached only when at least one orientation image was chosen.
                if (portraitImage != null || landscapeImage != null) {
                    ImageData mainImage = imagesSection.getMainImage();
                    if (mainImage != null) {
                        imageDataList.add(mainImage);
                    }
                }
                if (imageDataList.size() > 0) {
                    ImageCacheLoader.create(imageDataList).load(context);
                    // Showable only if at least one chosen orientation image has a bitmap once
                    // load returns. A main image alone does not count.
                    shouldBeShown = (portraitImage != null && portraitImage.getBitmap() != null) || (landscapeImage != null && landscapeImage.getBitmap() != null);
                }
            } else if (result instanceof NativeAdPlayIcon) {
                NativeAdPlayIcon htmlSection = (NativeAdPlayIcon) result;
                // For HTML banners only the main image is cached, and the banner is showable even
                // without it.
                if (htmlSection.getMainImage() != null) {
                    ImageCacheLoader.create(htmlSection.getMainImage()).load(context);
                }
                shouldBeShown = true;
            }
        }
        if (shouldBeShown) {
            return interstitialAdResult;
        }
        return null;
    }

    /**
     * Перебирает изображения, пока площадь изображения, вписанного в заданные размеры, растёт
     */
    @Nullable
    private ImageData selectBestImage(@NonNull List<ImageData> images, int width, int height, String bannerID, Context context) {
        // An empty list or a zero screen side gives null, so no image is chosen.
        if (images.size() == 0) return null;
        if (height == 0 || width == 0) {
            Logger.log("[InterstitialAdResultProcessor] display size is zero");
            return null;
        }
        float imageRatio;
        float displayRatio = (float) width / (float) height;
        float bestFill = 0;
        ImageData bestImage = null;
        for (ImageData image : images) {
            // An image with a non-positive side is reported and skipped; the loop goes on to the
            // next image.
            if (image.getWidth() <= 0 || image.getHeight() <= 0) {
                ErrorReporter.create("Image has invalid size: w=" + image.getWidth() + " h=" + image.getHeight() + " in banner with id: " + bannerID)
                        .setClassName(getClass().getSimpleName()).setType("Bad value").send(context);
                continue;
            }
            imageRatio = (float) image.getWidth() / (float) image.getHeight();
            float scaledHeight, scaledWidth;
            // The image is fitted inside the display box without upscaling. For a 1080x1920 box
            // (ratio 0.5625), a 1200x1600 image (ratio 0.75) is width-bound: scaledWidth =
            // min(1200, 1080) = 1080, scaledHeight = 1080 / 0.75 = 1440, fill 1,555,200.
            if (displayRatio < imageRatio) {
                scaledWidth = Math.min(image.getWidth(), width);
                scaledHeight = scaledWidth / imageRatio;
            } else {
                scaledHeight = Math.min(image.getHeight(), height);
                scaledWidth = scaledHeight * imageRatio;
            }
            float fill = scaledHeight * scaledWidth;
            // Any valid first image beats 0. The loop stops at the first image whose fill does not
            // grow, so images after it are never checked, and a tie keeps the earlier image. For
            // example, after the 1200x1600 image above, an 800x600 image gives a fill of 480,000
            // and ends the loop.
            if (fill > bestFill) {
                bestFill = fill;
                bestImage = image;
            } else {
                break;
            }
        }
        return bestImage;
    }
}
