// Stand-in for AndroidVideoCache (com.danikula:videocache), which is not served here. Instead of a local
// proxy it downloads each asked-for URL (java.net.HttpURLConnection) on a worker thread into
// <app cache>/video-cache/<md5 of the url>.<ext>, reports the percentage to the listeners of that URL on
// the main thread, up to 100 when the file is whole, and hands out the file:// URL of a whole file.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * getProxyUrl starts a caching thread only for a URL not already in caching, and that URL stays
 * there until the main thread removes it. Each new percentage goes to the listeners registered for
 * that URL.
 */
public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";

    private final File cacheRoot;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Touched on the main thread only.
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();
    private final Set<String> caching = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getApplicationContext().getCacheDir(), "video-cache");
    }

    /** The file:// URL of a whole cached file, else the URL itself, and the caching starts. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        File file = getCacheFile(url);
        if (file.exists()) {
            return allowCachedFileUri ? Uri.fromFile(file).toString() : url;
        }
        if (caching.add(url)) {
            new Thread(() -> cache(url, file), "video-cache").start();
        }
        // An uncached URL comes back unchanged, where the library returns a URL on its local
        // proxy. Caching here also starts at this call, not when a player reads through that
        // proxy.
        return url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(url, list);
        }
        list.add(cacheListener);
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(cacheListener);
        }
    }

    private void cache(String url, File file) {
        File part = new File(file.getPath() + ".download");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLengthLong();
            long done = 0;
            int reported = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != reported && percent < 100) {
                        reported = percent;
                        report(url, file, percent);
                    }
                }
            }
            part.renameTo(file);
            report(url, file, 100);
        } catch (Exception e) {
            Log.e(TAG, "caching " + url + " failed", e);
            part.delete();
        }
        mainHandler.post(() -> caching.remove(url));
    }

    private void report(String url, File file, int percent) {
        mainHandler.post(() -> {
            List<CacheListener> list = listeners.get(url);
            if (list != null) {
                for (CacheListener listener : new ArrayList<>(list)) {
                    listener.onCacheAvailable(file, url, percent);
                }
            }
        });
    }

    private File getCacheFile(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String path = Uri.parse(url).getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0 && path.indexOf('/', dot) < 0) {
            name += path.substring(dot);
        }
        return new File(cacheRoot, name);
    }
}
