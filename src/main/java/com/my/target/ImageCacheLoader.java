/*
 * Fetches bitmaps over HTTP and stores each one on its ImageData, so later loads of the same image
 * show it at once. The static load fills one view asynchronously on a shared single worker, while
 * the instance load works through a list synchronously on the caller's thread.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.my.target.common.models.ImageData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the bitmaps of images that have none yet and keeps each on its ImageData.
 */
public final class ImageCacheLoader {
    /**
     * One worker thread, so view loads run one at a time in the order they were queued.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final List<ImageData> images;

    private ImageCacheLoader(List<ImageData> images) {
        this.images = images;
    }

    public static ImageCacheLoader create(List<ImageData> images) {
        // The list is copied, so later changes to the caller's list do not reach this loader.
        return new ImageCacheLoader(new ArrayList<>(images));
    }

    public static ImageCacheLoader create(ImageData image) {
        return new ImageCacheLoader(Collections.singletonList(image));
    }

    /**
     * Shows the image in the view: at once when its bitmap is there, else once it is downloaded
     * off the main thread.
     */
    public static void load(final ImageData image, final CacheImageView view) {
        if (image.getBitmap() != null) {
            view.setImageBitmap(image.getBitmap());
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(image);
                // When the download or decoding fails, the view is left untouched.
                if (bitmap == null) {
                    return;
                }
                // The view is set on the main thread, as Android views require.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Downloads, on the calling thread, every image that has no bitmap yet.
     */
    public void load(Context context) {
        for (ImageData image : images) {
            // Images that already have a bitmap are skipped, so repeated loads fetch nothing
            // again.
            if (image.getBitmap() == null) {
                loadBitmap(image);
            }
        }
    }

    private static Bitmap loadBitmap(ImageData image) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(image.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream stream = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            if (bitmap == null) {
                Logger.log("image " + image.getUrl() + " is not a bitmap");
            }
            // When decoding fails this stores null, so a later load tries again.
            image.setBitmap(bitmap);
            return bitmap;
        } catch (Exception e) {
            Logger.log("image " + image.getUrl() + " not loaded: " + e.getMessage());
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
