/*
 * Lists the videos a user has posted in a three-column grid, shows a no-data panel in its place
 * when the list comes back empty, and opens a viewer screen on tap. The user id is taken from the
 * activity's "user_id" extra, otherwise from the stored "id" preference, and is sent as the only
 * request parameter. userPostVideos runs from onCreateView and again from every onResume. Each
 * successful response rebuilds the layout manager and adapter from scratch, so the grid shows the
 * latest server list after the user returns to the screen.
 */
package com.taltetix.entertainment.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetix.entertainment.R;
import com.taltetix.entertainment.activity.MainActivity;
import com.taltetix.entertainment.activity.MyAccount_Activity;
import com.taltetix.entertainment.activity.ViewUserPost_Activity;
import com.taltetix.entertainment.adapter.UserVideos_Adapter;
import com.taltetix.entertainment.model.useraccount_post_video.User_postVideo_Content;
import com.taltetix.entertainment.model.useraccount_post_video.User_postVideo_Main;
import com.taltetix.entertainment.utils.ApiHandler;
import com.taltetix.entertainment.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPostFragment extends Fragment implements UserVideos_Adapter.SetOnUserPostItemClickListener {
    RecyclerView rv_user_post;
    List<User_postVideo_Content> mContents = new ArrayList<>();
    ProgressDialog pd;
    UserVideos_Adapter mAdapter;
    String userId;
    /**
     * Shown in place of the grid when the server returns an empty content list.
     */
    LinearLayout LL_Nodata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_post, container, false);
        // Writes the static MyAccount_Activity.user to standard output; the same value is put into
        // the intent when an item is opened.
        System.out.println("uservalue "+MyAccount_Activity.user);
        rv_user_post = view.findViewById(R.id.rv_user_post);
        LL_Nodata = view.findViewById(R.id.LL_Nodata);
        // An id from the launching intent takes precedence, so another user's posts can be shown;
        // without it the stored "id" preference is used, falling back to an empty string.
        if(getActivity().getIntent().getStringExtra("user_id") != null){
            userId = getActivity().getIntent().getStringExtra("user_id");
        }else {
            userId = PreferenceHelper.getString("id","");
        }
        userPostVideos();

        return view;
    }

    private void userPostVideos() {
        // Offline, no request is sent and the grid and the panel keep whatever visibility they
        // had.
        if(MainActivity.isInternetAvailable(getActivity())){

            ApiHandler.getApiService("https://videos.example/app/api/v1/")
                    .getUserPostVideo(setParams()).enqueue(new Callback<User_postVideo_Main>() {
                @Override
                public void onResponse(Call<User_postVideo_Main> call, Response<User_postVideo_Main> response) {
                    // Logs the HTTP reason phrase at error level for every response, whether it
                    // succeeds or not.
                    Log.e("userPOSTtResponse :",""+response.message());
                    if(response.code() == 200){
                        // Any code other than 200 or status other than "success", and every
                        // failure, leaves the grid, panel and list untouched.
                        if(response.body().getStatus().equals("success")){


                            // Empties the list kept from the previous load before the reference is
                            // replaced by the new response's list.
                            if (!mContents.isEmpty()){
                                mContents.clear();
                            }

                            // Example: a reload returning 0 items hides the grid and shows the
                            // panel, and a later reload with 5 items takes the else branch.
                            if (response.body().getContent().size()==0){
                                rv_user_post.setVisibility(View.GONE);
                                LL_Nodata.setVisibility(View.VISIBLE);
                            } else {
                                // content came back after an empty reload: show the list again
                                rv_user_post.setVisibility(View.VISIBLE);
                                LL_Nodata.setVisibility(View.GONE);
                            }
                            mContents = response.body().getContent();
                            // A fresh layout manager and adapter are installed on every successful
                            // load, so each reload discards the previous adapter.
                            rv_user_post.setLayoutManager(new GridLayoutManager(getActivity(),3));
                            mAdapter = new UserVideos_Adapter(mContents, UserPostFragment.this,response.body());
                            rv_user_post.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();

                        }
                    }
                }

                @Override
                public void onFailure(Call<User_postVideo_Main> call, Throwable t) {

                }
            });
        }
    }

    private Map<String, String> setParams(){
        Map<String, String> params = new HashMap<>();
        // The request carries only user_id, read from userId at the moment the call is built.
        params.put("user_id", userId);

        return params;
    }


    @Override
    public void onUserPostItemClicked(ArrayList<User_postVideo_Content> datalist,int pos) {

        // pos indexes the list the adapter hands in. The list travels through the Serializable
        // overload of putExtra, so its elements must be serializable.
        User_postVideo_Content data = datalist.get(pos);
        Intent intent = new Intent(getActivity(), ViewUserPost_Activity.class)
                .putExtra("total_video", datalist)
                .putExtra("position", pos)
                .putExtra("user", MyAccount_Activity.user)
                .putExtra("video_file_path", Uri.parse(data.getFile()));
        // is_favorite is added only under MyAccount_Activity, while is_from_storage is set to true
        // on every tap.
        if (getActivity() instanceof MyAccount_Activity) {
            intent.putExtra("is_favorite", true);
        }
        intent.putExtra("is_from_storage", true);
        startActivity(intent);
    }

    @Override
    public void onUserPostItemLongClicked(ArrayList<User_postVideo_Content> list, int pos) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires right after the first onCreateView, so the list is requested twice
        // on first display and once on each later return.
        userPostVideos();
    }
}
