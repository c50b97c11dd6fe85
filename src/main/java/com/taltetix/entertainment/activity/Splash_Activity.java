/*
 * Shows a splash screen until the first video in the backend's list has been fully cached, and
 * then opens MainActivity. On creation, if a network is connected, it sends one Retrofit request
 * for the video list. A "success" reply passes the first item's file URL to the shared
 * HttpProxyCacheServer from Creator. If that file is already cached, the main screen opens at
 * once. Otherwise the activity registers a progress listener and starts a background thread that
 * reads the whole proxied stream, and the listener opens the main screen at 100 percent. The
 * listener is kept in a field so that onDestroy can unregister it.
 */
package com.taltetix.entertainment.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.application.Creator;
import com.taltetix.entertainment.model.video_list.VideoList_Content;
import com.taltetix.entertainment.model.video_list.VideoList_Main;
import com.taltetix.entertainment.utils.ApiHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash_Activity extends AppCompatActivity
{
    /**
     * Not read; the splash lasts as long as the request and caching take.
     */
    private static int SPLASH_TIME_OUT = 10000;
    // Waits for the first video; unregistered at destroy so that a finished splash opens nothing.
    private CacheListener cacheListener;

    /**
     * proxyVideoUrl is written in the response callback before the download thread starts, and
     * that thread then reads it.
     */
    String proxyVideoUrl = "", TAG = "splash";

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; when there is no active network, the first check returns null and the result is
     * false.
     */
    public static boolean isInternetAvailable(Context context)
    {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_);
        // The screen is kept on because the wait covers a whole video download, which can be long.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The request is made on every creation, so a recreated activity requests the list again.
        getvideoList();
    }


    private void getvideoList()
    {
        // When offline, only a toast is shown and nothing leads on to MainActivity.
        if (isInternetAvailable(Splash_Activity.this))
        {
            ApiHandler.getApiService("https://backend.example/app/api/v1/").getVideoList(getVideoParams()).enqueue(new Callback<VideoList_Main>()
            {
                @Override
                public void onResponse(Call<VideoList_Main> call, Response<VideoList_Main> response)
                {
                    Log.e("VideoListResponse :", "" + response.message());

                    // Only a 200 reply is handled further; other codes end here without any
                    // message on screen.
                    if (response.code() == 200)
                    {
                        // Only the first entry of the content list drives caching and navigation.
                        if (response.body().getStatus().equals("success"))
                        {
                            HttpProxyCacheServer proxyCacheServer = Creator.getCacheServer(Splash_Activity.this);
                            // While the video is not cached, reading this URL is what caches it.
                            proxyVideoUrl = proxyCacheServer.getProxyUrl(response.body().getContent().get(0).getFile(), true);

                            // isCached is true only for a completely downloaded file, so a partial
                            // download takes the listener path.
                            boolean fullyCached = proxyCacheServer.isCached(response.body().getContent().get(0).getFile());
                            if (fullyCached)
                            {
                                Log.i(TAG, "onBindViewHolder: playing_offline");
                                Intent intent = new Intent(Splash_Activity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else
                            {
                                // open the main screen once the first video is fully cached
                                proxyCacheServer.registerCacheListener(cacheListener = new CacheListener() {
                                    @Override
                                    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                                        Log.i(TAG, "onCacheAvailable: Playing Online" + percentsAvailable);
                                        // Progress below 100 only logs; for example, 40 logs and
                                        // keeps waiting.
                                        if (percentsAvailable == 100)
                                        {
                                            Intent intent = new Intent(Splash_Activity.this, MainActivity.class);
                                            startActivity(intent);
                                            // finish removes the splash, so Back from MainActivity
                                            // does not return to it.
                                            finish();

                                            Log.i(TAG, "onBindViewHolder: playing_offline");
                                        }

                                    }
                                }, response.body().getContent().get(0).getFile());
                                // The proxy caches what a client reads from it, so read the whole video.
                                new Thread(new Runnable() {
                                    // The read runs on its own thread because Android forbids
                                    // network I/O on the main thread.
                                    @Override
                                    public void run() {
                                        // try-with-resources closes the stream whether the read
                                        // ends normally or fails.
                                        try (InputStream in = new URL(proxyVideoUrl).openStream()) {
                                            // consume reads and discards every byte up to end of
                                            // stream, which drives the proxy to download the full
                                            // file.
                                            IOUtils.consume(in);
                                        } catch (IOException e) {
                                            // If the read fails, progress may never reach 100, and
                                            // the splash stays open.
                                            Log.e(TAG, "reading the first video failed", e);
                                        }
                                    }
                                }).start();
                            }
                        } else
                        {
                            // The server answered 200 but with a status other than "success".
                            Toast.makeText(Splash_Activity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<VideoList_Main> call, Throwable throwable)
                {
                    // A failed call is only logged, and the splash stays on screen.
                    Log.e("VideoListError :", "" + throwable.getMessage());
                }
            });
        } else
        {
            Toast.makeText(this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null when the file was already cached, the device was offline or the
        // request failed.
        if (cacheListener != null) {
            Creator.getCacheServer(this).unregisterCacheListener(cacheListener);
        }
    }

    /**
     * Builds the request parameters passed to getVideoList, with user_id set to an empty value.
     */
    private Map<String, String> getVideoParams()
    {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "");

        System.out.println("getVideoListParams " + map.toString());
        return map;
    }

}
