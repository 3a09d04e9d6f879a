package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shared services of the library: the cache of downloaded media files.
 */
public final class ServiceLocator {
    private static final ServiceLocator instance = new ServiceLocator();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    /**
     * Downloads the file at url into the app's cache, on the calling thread, and gives its local
     * path; a file cached before is not downloaded again. Gives the url itself when the download
     * fails, so that the media still plays from the network.
     */
    @NonNull
    public String cacheFile(@NonNull String url, @NonNull Context context) {
        File file = new File(context.getCacheDir(), "ad_video_" + Integer.toHexString(url.hashCode()));
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        File partFile = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream inputStream = connection.getInputStream();
            OutputStream outputStream = new FileOutputStream(partFile);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.close();
            inputStream.close();
            if (partFile.renameTo(file)) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            Logger.log("file " + url + " not cached: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        partFile.delete();
        return url;
    }
}
