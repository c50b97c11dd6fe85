/*
 * Fetches the signed-in user's audio list from the backend and shows it in a RecyclerView through
 * AudioAdapter, keeping the screen on while open. onCreate binds the views, starts the list
 * request, then loads a banner and an interstitial ad unless the stored "IsFollow" value is "fb".
 * The ad objects are stored in MainActivity's static fields, so they replace whatever that
 * activity held before. Pressing back releases AudioAdapter's static media player, so playback
 * started from the list stops when this screen is left that way.
 */
package com.taltetix.entertainment.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.adapter.AudioAdapter;
import com.taltetix.entertainment.model.Audio_Content;
import com.taltetix.entertainment.model.Model_audio_Example;
import com.taltetix.entertainment.utils.ApiHandler;
import com.taltetix.entertainment.utils.PreferenceHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Audio_Activity extends AppCompatActivity {
    ImageView img_back,loading_img;
    RecyclerView rv_add_sound_list;
    List<Audio_Content> mContents = new ArrayList<>();
    AudioAdapter mAudioAdapter;
    /**
     * Public static, so code outside this activity can reach the views bound by the most recent
     * onCreate; each new instance overwrites them.
     */
    public static LinearLayout LL_processing;
    private Audio_Content contentItem;
    public static CircleProgressBar progress_bar_2;
    ProgressDialog pd;
    LinearLayout ll_adview;
    int downloadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        img_back=(ImageView)findViewById(R.id.img_back);
        rv_add_sound_list=(RecyclerView)findViewById(R.id.rv_add_sound_list);
        ll_adview = findViewById(R.id.ll_adview);
        loading_img = (ImageView) findViewById(R.id.loading_img);
        LL_processing = (LinearLayout) findViewById(R.id.LL_processing);
        progress_bar_2 = findViewById(R.id.progress_bar_2);

        // The toolbar back arrow routes through onBackPressed so it also releases the media
        // player.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getMusicList();

        // The comparison ignores case, and the empty default means ads load when "IsFollow" was
        // never stored.
        if (!PreferenceHelper.getString("IsFollow","").equalsIgnoreCase("fb")) {
            loadad(PreferenceHelper.getString("banner", ""));
        }
    }

    /**
     * Builds a standard banner for the given ad unit id and attaches it to ll_adview, then creates
     * an interstitial whose unit id comes from the "full" preference; both overwrite
     * MainActivity's static ad fields.
     */
    public void loadad(final String id) {
        AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.mAdView = new AdView(Audio_Activity.this);
        MainActivity.mAdView.setAdSize(AdSize.BANNER);
        MainActivity.mAdView.setAdUnitId(id);
        MainActivity.mAdView.loadAd(adRequest);
        ll_adview.addView(MainActivity.mAdView);
        MainActivity.mInterstitialAd = new InterstitialAd(Audio_Activity.this);
        MainActivity.mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full", ""));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        MainActivity.mInterstitialAd.loadAd(adRequest1);
        MainActivity.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Requests a new interstitial as soon as one is closed, so a loaded ad is ready
                // for the next show.
                MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Sends the stored user id to the music-list endpoint; the adapter is created only on a 200
     * response whose status is "success", so on any other outcome the list stays empty.
     */
    private void getMusicList() {
        if (MainActivity.isInternetAvailable(Audio_Activity.this))
        {
            // The dialog is cancelable (last argument true) and is dismissed in both callbacks.
            pd = ProgressDialog.show(Audio_Activity.this, null, "Please Wait!!", true, true);
            ApiHandler.getApiService("https://backend.example/app/api/v1/").getMusicList(params()).enqueue(new Callback<Model_audio_Example>() {
                @Override
                public void onResponse(@NonNull Call<Model_audio_Example> call, @NonNull Response<Model_audio_Example> response) {
                    Log.d("response",""+response.message());
                    pd.dismiss();
                    // Non-200 codes only dismiss the dialog; no message is shown.
                    if (response.code() == 200) {

                        if (response.body().getStatus().equals("success")) {
                            // Replaces the initial empty list with the server's list, which the
                            // new adapter then displays.
                            mContents = response.body().getContent();
                            mAudioAdapter=new AudioAdapter(mContents,Audio_Activity.this);
                            rv_add_sound_list.setLayoutManager(new LinearLayoutManager(Audio_Activity.this));
                            rv_add_sound_list.setAdapter(mAudioAdapter);
                        } else {
                            Toast.makeText(Audio_Activity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Model_audio_Example> call, @NonNull Throwable t) {
                    Log.d("response",""+t.getMessage());
                    pd.dismiss();
                }
            });
        } else {
            // When offline, only a toast is shown; the request is not retried.
            Toast.makeText(this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Request parameters: only "user_id", read from the "id" preference, or "" if it was never
     * stored.
     */
    private Map<String, String> params() {
        Map<String, String> temp = new HashMap<>();
        temp.put("user_id", PreferenceHelper.getString("id",""));
        return temp;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has started finishing the activity; the player is set to null after
        // release so it is not released twice.
        if(AudioAdapter.mediaPlayer!=null) {
            AudioAdapter.mediaPlayer.release();
            AudioAdapter.mediaPlayer = null;
        }
    }
}
