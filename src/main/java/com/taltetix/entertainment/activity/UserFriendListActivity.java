/*
 * Shows either the followers or the followed accounts of one user in a scrolling list. onCreate
 * takes the user id from the launching intent and falls back to the stored own id. The "index"
 * extra then chooses which of the two requests to send. Each request posts the id built by
 * setParams and shows a progress dialog while it runs. On a successful reply it hands the returned
 * entries to a new FriendListAdapter. The pd field is shared between whichever request started and
 * onDestroy.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetix.entertainment.R;
import com.taltetix.entertainment.adapter.FriendListAdapter;
import com.taltetix.entertainment.model.following_list.Following_list_Content;
import com.taltetix.entertainment.model.following_list.Following_list_Main;
import com.taltetix.entertainment.utils.ApiHandler;
import com.taltetix.entertainment.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserFriendListActivity extends AppCompatActivity {

    ImageView img_back;
    RecyclerView recyclerView;
    /**
     * userId is the account whose list is loaded. status holds the raw "index" extra: "0" means
     * followers and any other value means following.
     */
    String userId, status;
    /**
     * Each successful reply replaces this list outright rather than adding to it, and a new
     * adapter is built on it.
     */
    List<Following_list_Content> mContentList = new ArrayList<>();
    FriendListAdapter mFriendListAdapter;
    ProgressDialog pd;
    LinearLayout LL_Nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_friend_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        img_back = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.recyclerView);
        LL_Nodata = findViewById(R.id.LL_Nodata);

        // Another user's profile passes its id as "user_id". Without that extra, the list is for
        // the logged-in account, read from preferences under "id", with an empty string as the
        // default.
        if (getIntent().getStringExtra("user_id") != null){
            userId = getIntent().getStringExtra("user_id");
        }else {
            userId = PreferenceHelper.getString("id","");
        }

        status = getIntent().getStringExtra("index");

        // Only the exact string "0" selects followers. Any other value loads the following list.
        if (status.equals("0")){
            //followers
            GetFollowersList();
        }else{
            //following
            GetFollowingList();
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Sends the followers request only when a connection is available. Offline, it shows the same
     * error toast as a failed request and leaves the screen empty.
     */
    private void GetFollowersList() {
        if (MainActivity.isInternetAvailable(UserFriendListActivity.this)) {
            // The dialog is indeterminate and cancelable, so the user can close it with back while
            // the call keeps running. The callbacks still call dismiss on it later.
            pd = ProgressDialog.show(UserFriendListActivity.this, null, "Please Wait!!", true, true);
            Call<Following_list_Main> call = ApiHandler.getApiService("https://api.example/filmyfolks/api/v1/").getUserFollowersList(setParams());
            call.enqueue(new Callback<Following_list_Main>() {
                @Override
                public void onResponse(Call<Following_list_Main> call, Response<Following_list_Main> response) {
                    Log.e("VideoListResponse :", "" + response.message());
                    pd.dismiss();
                    // Only HTTP 200 counts as an answer, and any other code shows the error toast.
                    // A 200 whose status is not "success" shows nothing at all.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            // An empty result swaps the list for the no-data layout. The adapter
                            // is still installed below, just with zero rows.
                            if (response.body().getContent().size() == 0){
                                LL_Nodata.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            mContentList =  response.body().getContent();
                            mFriendListAdapter = new FriendListAdapter(mContentList, UserFriendListActivity.this);
                            recyclerView.setAdapter(mFriendListAdapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(UserFriendListActivity.this));
                        }
                    } else {
                        Toast.makeText(UserFriendListActivity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Following_list_Main> call, Throwable t) {
                    // Transport errors and bodies that could not be converted end here. The dialog
                    // is closed before the error toast is shown.
                    pd.dismiss();
                    Toast.makeText(UserFriendListActivity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as GetFollowersList except that it calls the following endpoint. Both methods fill
     * the same fields and views, so a change to the reply handling has to be made in both.
     */
    private void GetFollowingList() {
        if (MainActivity.isInternetAvailable(UserFriendListActivity.this)) {
            pd = ProgressDialog.show(UserFriendListActivity.this, null, "Please Wait!!", true, true);
            Call<Following_list_Main> call = ApiHandler.getApiService("https://api.example/filmyfolks/api/v1/").getUserFollowingList(setParams());
            call.enqueue(new Callback<Following_list_Main>() {
                @Override
                public void onResponse(Call<Following_list_Main> call, Response<Following_list_Main> response) {
                    Log.e("VideoListResponse :", "" + response.message());
                    pd.dismiss();
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            if (response.body().getContent().size() == 0){
                                LL_Nodata.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            mContentList =  response.body().getContent();
                            mFriendListAdapter = new FriendListAdapter(mContentList, UserFriendListActivity.this);
                            recyclerView.setAdapter(mFriendListAdapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(UserFriendListActivity.this));
                        }
                    } else {
                        Toast.makeText(UserFriendListActivity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Following_list_Main> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText(UserFriendListActivity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // a request still running must not leave its dialog on the closed screen
        if (pd != null) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds the request parameters for both list calls: a single "user_id" entry holding userId.
     * It must run after onCreate has set that field.
     */
    private Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        return params;
    }
}
