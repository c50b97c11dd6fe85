/*
 * Application subclass that, when the process starts, stores the application context for static
 * access, initializes PRDownloader and runs Utility.setupFfmpeg. It also holds process-wide static
 * state that any screen can read or change: the current video list content and a list of followed
 * ids.
 */
package com.taltetix.entertainment.application;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.downloader.PRDownloader;
import com.taltetix.entertainment.model.video_list.VideoList_Content;
import com.taltetix.entertainment.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class Creator extends Application {

    private static Context context;
    private static HttpProxyCacheServer proxy;

    public static VideoList_Content content;
    public static List<String> followArray = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        PRDownloader.initialize(getApplicationContext());
        Utility.setupFfmpeg(this);
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Builds the HttpProxyCacheServer on the first call from the application context, so no
     * activity is kept alive by it; later calls return that same instance and ignore their
     * argument.
     */
    public static HttpProxyCacheServer getCacheServer(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }
}
