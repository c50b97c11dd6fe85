/*
 * Shows a user's profile screen: it picks which user to show from intent extras or from the
 * signed-in user's stored id, fetches that profile's name, email, picture and counts over
 * Retrofit, and hosts a fragment pane that switches between the user's posts and favorites. The
 * follow and unfollow buttons start out visible or hidden based on intent extras and on the shared
 * `Creator` state. Tapping either one sends a single follow request, and the server's `is_follow`
 * reply then updates the buttons, `Creator.followArray`, `Creator.content` and the main video list
 * adapter. A settings popup leads to profile editing, a rating prompt or logout. On logout,
 * preferences and the session are cleared, and the app returns to `MainActivity` only after any
 * Google or Facebook sign-out callback has completed.
 */
package com.taltetix.entertainment.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.application.Creator;
import com.taltetix.entertainment.fragments.UserFavoriteVideo;
import com.taltetix.entertainment.fragments.UserPostFragment;
import com.taltetix.entertainment.model.FollowUser_Main;
import com.taltetix.entertainment.model.user_account.User_Main;
import com.taltetix.entertainment.utils.ApiHandler;
import com.taltetix.entertainment.utils.PreferenceHelper;
import com.taltetix.entertainment.utils.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Click handling for every tappable view goes through `onClick` below, so `init` registers this
 * activity as the listener on each view.
 */
public class MyAccount_Activity extends AppCompatActivity implements View.OnClickListener {
	TextView tv_user_account_profile_name, tv_user_account_profile_email, tv_user_account_fans, tv_user_account_followers, tv_user_account_hearts;
	ImageButton ib_user_profile_favorite, ib_user_profile_post;
	LinearLayout LL_followes, LL_followings;
	Button btn_unfollow, btn_follow;
	/**
	 * These are filled by the profile request. Until it answers they are empty, so the edit screen
	 * opened early would get blank text from the views.
	 */
	String str_userName = "",str_Email = "", str_profilePic = "";
	/**
	 * `userID` is the profile being shown. It keys both the profile request and the target of a
	 * follow. `IsFollow` holds the caller's "0"/"1" follow flag, or empty when that extra is
	 * absent.
	 */
	String userID = "", IsFollow = "";
	ImageView img_back, img_settings;
	CircleImageView circleImageView2;
	ProgressDialog pd;
	int int_followers, int_following, int_totalLikes;
	/**
	 * Static, so any later instance of this screen overwrites it. Only the value "yes" shows the
	 * settings icon.
	 */
	public static String user = "No";
	SessionManager sessionManager;
	
	LinearLayout ll_adview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account_);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sessionManager = new SessionManager(this);
		
		// With no "user_id" extra, the screen shows the signed-in user, whose id is stored under
		// "id". If that is also missing, `userID` is the empty string.
		if (getIntent().getStringExtra("user_id") != null) {
			userID = getIntent().getStringExtra("user_id");
		} else {
			userID = PreferenceHelper.getString("id", "");
		}

		if (getIntent().getStringExtra("user") != null) {
			user = getIntent().getStringExtra("user");
		} else {
			// With no "user" extra, ownership is derived by comparing ids. For example, `userID`
			// "42" with stored id "42" gives "yes".
			user = userID.equals(PreferenceHelper.getString("id", "")) ? "yes" : "No";
		}


		if (getIntent().getStringExtra("IsFollow") != null) {
			IsFollow = getIntent().getStringExtra("IsFollow");
		} 

		System.out.println("userid " + userID);
		System.out.println("IsFollow " + IsFollow);
		System.out.println("videoUser videoUser");
		
		// `init` must run before any `setVisibility` call below, because the view fields stay null
		// until it looks them up.
		init();
		// The `IsFollow` extra is only consulted when the screen was opened with a "videoUser"
		// extra. For example, "1" for another user's id hides follow and shows unfollow. Without
		// that extra the follow button starts hidden.
		if(getIntent().getStringExtra("videoUser") != null){
			if (IsFollow.equals("0") && !userID.equals(PreferenceHelper.getString("id", ""))) {
				btn_unfollow.setVisibility(View.GONE);
				btn_follow.setVisibility(View.VISIBLE);
			} else if (IsFollow.equals("1") && !userID.equals(PreferenceHelper.getString("id", ""))) {
				btn_follow.setVisibility(View.GONE);
				btn_unfollow.setVisibility(View.VISIBLE);
			}else if (userID.equals(PreferenceHelper.getString("id", ""))) {
				btn_follow.setVisibility(View.GONE);
			}
		}else{
			btn_follow.setVisibility(View.GONE);
		}

		// This loop can override the choice made above. If `userID` is in `followArray`, unfollow
		// is shown and the loop stops. Each non-matching entry instead reapplies the
		// `Creator.content` flag rule, and an empty list leaves the earlier choice untouched.
		for (int i=0;i<Creator.followArray.size();i++) {
			if (userID.equals(Creator.followArray.get(i))) {
				btn_follow.setVisibility(View.GONE);
				btn_unfollow.setVisibility(View.VISIBLE);
				break;
			}
			else {

				if (Creator.content.getIsFollow() == 1 && !userID.equals(PreferenceHelper.getString("id",""))) {
					btn_follow.setVisibility(View.GONE);
					btn_unfollow.setVisibility(View.VISIBLE);
				}else{
					if (userID.equals(PreferenceHelper.getString("id",""))){
						btn_follow.setVisibility(View.GONE);
						btn_unfollow.setVisibility(View.GONE);
					}else{
						
						btn_follow.setVisibility(View.VISIBLE);
						btn_unfollow.setVisibility(View.GONE);
					}


				}

			}
		}

		// Settings, which holds edit, rate and logout, is only offered when `user` is "yes".
		if (user.equals("yes")) {
			img_settings.setVisibility(View.VISIBLE);
		} else {
			img_settings.setVisibility(View.GONE);
		}

		// The profile request is asynchronous. The posts fragment below is attached right away
		// rather than waiting for it.
		getuserData();

		// The posts tab is the initial selection, so its icon is set to the selected state and the
		// bookmark icon to the unselected one.
		ib_user_profile_favorite.setImageResource(R.drawable.ic_bookmark_profile);
		ib_user_profile_post.setImageResource(R.drawable.ic_user_video_post_selected);
		setUserPostFragment();
		// Ads are skipped only when the stored "IsFollow" preference equals "fb", ignoring case.
		// Any other value, including an absent one, loads them.
		if (!PreferenceHelper.getString("IsFollow","").equalsIgnoreCase("fb")) {
			loadad(PreferenceHelper.getString("banner",""));
		}

	}
	/**
	 * Builds a banner with the given ad unit id and places it in `ll_adview`. It also loads an
	 * interstitial with the unit stored under "full". Both are kept in `MainActivity` static
	 * fields, so each call replaces the previous ones.
	 */
	public void loadad(String adivew) {
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		MainActivity.mAdView = new AdView(this);
		MainActivity.mAdView.setAdSize(AdSize.BANNER);
		MainActivity.mAdView.setAdUnitId(adivew);
		MainActivity.mAdView.loadAd(adRequest);
		ll_adview.addView(MainActivity.mAdView);
		
		MainActivity.mInterstitialAd = new InterstitialAd(this);
		MainActivity.mInterstitialAd.setAdUnitId(PreferenceHelper.getString("full", ""));
		MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
		MainActivity.mInterstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded(){}
			@Override
			public void onAdFailedToLoad(int errorCode){}
			@Override
			public void onAdOpened(){}
			@Override
			public void onAdLeftApplication(){}
			@Override
			public void onAdClosed(){
				// Reloading after each close keeps a fresh interstitial ready for the next time
				// one is shown.
				MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	

	/**
	 * Requests the profile for `userID` only when the network is available, behind a cancelable
	 * progress dialog. The dialog is dismissed before the result is checked. Views are filled only
	 * for HTTP 200 with status "success", and every other outcome shows the same not-found toast.
	 */
	private void getuserData() {
		if (MainActivity.isInternetAvailable(this)) {
			pd = ProgressDialog.show(this, null, "Please Wait!!", true, true);



			ApiHandler.getApiService("https://backend.example/filmyfolks/api/v1/").getProfile(setParams()).enqueue(new Callback<User_Main>() {
				@Override
				public void onResponse(Call<User_Main> call, Response<User_Main> response) {
					Log.e("useraccountResponse :", "" + response.message());
					pd.dismiss();
					if (response.code() == 200) {
						if (response.body().getStatus().equals("success")) {
							str_userName = response.body().getContent().getUsername();
							str_Email = response.body().getContent().getEmail();
							str_profilePic = response.body().getProfilePic();
							// Follower count goes to the "fans" view and following count to the
							// "followers" view, as the assignments below show.
							int_followers=response.body().getFollowers();
                            int_following=response.body().getFollowing();
                            int_totalLikes=response.body().getTotalLike();
							tv_user_account_profile_name.setText(str_userName);
							tv_user_account_profile_email.setText(str_Email);
							// The picture URL is saved under the "artist profile_pic" key, which
							// the profile reply overwrites each time it succeeds.
							PreferenceHelper.putString("artist profile_pic", str_profilePic);
							Glide.with(MyAccount_Activity.this).load(str_profilePic).apply(new RequestOptions().placeholder(R.drawable.ic_person_black_24dp).error(R.drawable.ic_person_black_24dp)).into(circleImageView2);

							tv_user_account_fans.setText(String.valueOf(int_followers));
                            tv_user_account_followers.setText(String.valueOf(int_following));
							tv_user_account_hearts.setText(String.valueOf(int_totalLikes));
						} else {
							Toast.makeText(MyAccount_Activity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(MyAccount_Activity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Call<User_Main> call, Throwable t) {
					pd.dismiss();
					Toast.makeText(MyAccount_Activity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
		}


	}

	/**
	 * The only parameter for the profile request is "user_id". The follow request uses the
	 * overload further down, which takes the id as an argument.
	 */
	private Map<String, String> setParams() {
		Map<String, String> accountParams = new HashMap<>();
		accountParams.put("user_id", userID);
		System.out.println("accountParams " + accountParams);
		return accountParams;
	}

	private void init() {
		ll_adview = findViewById(R.id.ll_adview);
		btn_unfollow = findViewById(R.id.btn_unfollow);
		btn_follow = findViewById(R.id.btn_follow);
		img_back = findViewById(R.id.img_back);
		img_settings = findViewById(R.id.img_settings);
		circleImageView2 = findViewById(R.id.circleImageView2);
		tv_user_account_profile_name = findViewById(R.id.tv_user_account_profile_name);
		tv_user_account_profile_email = findViewById(R.id.tv_user_account_profile_email);
		tv_user_account_fans = findViewById(R.id.tv_user_account_fans);
		tv_user_account_followers = findViewById(R.id.tv_user_account_followers);
		tv_user_account_hearts = findViewById(R.id.tv_user_account_hearts);
		ib_user_profile_post = findViewById(R.id.ib_user_profile_post);
		ib_user_profile_favorite = findViewById(R.id.ib_user_profile_favorite);
		LL_followes = findViewById(R.id.LL_followes);
		LL_followings = findViewById(R.id.LL_followings);

		img_back.setOnClickListener(this);
		ib_user_profile_favorite.setOnClickListener(this);
		ib_user_profile_post.setOnClickListener(this);
		LL_followes.setOnClickListener(this);
		LL_followes.setOnClickListener(this);
		LL_followings.setOnClickListener(this);
		img_settings.setOnClickListener(this);
		btn_follow.setOnClickListener(this);
		btn_unfollow.setOnClickListener(this);

	}

	/**
	 * Follow and unfollow both send the same request. The server's `is_follow` value, not the
	 * button tapped, decides which button ends up visible.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_follow:
					Follow_Api_Call ();
				break;
			case R.id.btn_unfollow:
				Follow_Api_Call ();
				break;
			case R.id.img_settings:
				showPopup(v);
				break;
			case R.id.img_back:
				onBackPressed();
				break;
			case R.id.ib_user_profile_favorite:
				ib_user_profile_favorite.setImageResource(R.drawable.ic_bookmark_black_24dp);
				ib_user_profile_post.setImageResource(R.drawable.ic_user_video_post);
				setUserLikeFragment();
				break;
			case R.id.ib_user_profile_post:
				ib_user_profile_favorite.setImageResource(R.drawable.ic_bookmark_profile);
				ib_user_profile_post.setImageResource(R.drawable.ic_user_video_post_selected);
				setUserPostFragment();
				break;
            // Both list rows open the same screen for the shown profile. Index "0" comes from
            // `LL_followes` and "1" from `LL_followings`.
            case R.id.LL_followes:
                Intent intent=new Intent(this, UserFriendListActivity.class);
				intent.putExtra("index","0");
				intent.putExtra("user_id",userID);
                startActivity(intent);
                break;
			case R.id.LL_followings:
				Intent intent2=new Intent(this, UserFriendListActivity.class);
				intent2.putExtra("index","1");
				intent2.putExtra("user_id",userID);
				startActivity(intent2);
				break;
			default:
				break;
		}
	}

	/**
	 * Inflates `menu_popup` anchored to the tapped view. Each handled item returns true to consume
	 * the click, and unknown ids return false.
	 */
	private void showPopup(View view) {
		PopupMenu popup = new PopupMenu(this, view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.menu_popup, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {

				switch (item.getItemId()) {
					case R.id.Edit:
						Intent intent = new Intent(MyAccount_Activity.this, EditProfile_Activity.class);
						// Passes whatever the views currently show, so the edit screen starts from
						// the last loaded profile values.
						intent.putExtra("name",tv_user_account_profile_name.getText().toString());
						intent.putExtra("email",tv_user_account_profile_email.getText().toString());
						startActivity(intent);
						return true;
					case R.id.Rateus:
						ratedialog();
						return true;
					case R.id.Logout:
						LogoutDialog();
						return true;
					default:
						return false;
				}

			}
		});
		// Showing the popup menu
		popup.show();
	}

	/**
	 * Tries the store app's "market" URI first. If no activity can handle it,
	 * `ActivityNotFoundException` triggers the web store page instead. The dialog is closed either
	 * way.
	 */
	private void ratedialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Rate us");
		builder.setMessage(this.getResources().getString( R.string.rateusmsg));
		builder.setCancelable(true);
		builder.setPositiveButton(
				"Accept ",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						final String appPackageName = getPackageName();
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
						} dialog.cancel();

					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}


	/**
	 * Confirms before signing out. A stored "gmail" or "fb" provider delegates to the matching
	 * sign-out, which finishes the local logout in its own callback.
	 */
	private void LogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Logout");
		builder.setMessage("Are you sure you want to logout");
		builder.setCancelable(true);
		builder.setPositiveButton(
				"Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (PreferenceHelper.contains("SocialProvider")) {
							String provider=PreferenceHelper.getString("SocialProvider","");
							if (provider.equals("gmail")) {
								GoolgleSignOut (dialog);
							}else if (provider.equals("fb")) {
								Toast.makeText(MyAccount_Activity.this, "Facebook", Toast.LENGTH_SHORT).show();
								FacebookSignOut (dialog);
							}
						} else {
							// With no social provider, the local logout happens at once. Clearing
							// preferences and the login flag and then calling `finish` keeps back
							// navigation from returning to this profile.
							PreferenceHelper.clearPreference();
							sessionManager.setLogin(false);
							Intent intent = new Intent(MyAccount_Activity.this, MainActivity.class);
							startActivity(intent);
							finish();
							dialog.cancel();
						}

					}
				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * With no current Facebook token, only the app's own session is cleared. Otherwise an async
	 * DELETE on the user's permissions runs first, and the SDK logout and local clearing follow in
	 * its callback. The response is not inspected, so this happens whether the request succeeded
	 * or not.
	 */
	private void FacebookSignOut (DialogInterface pDialog) {
		if (AccessToken.getCurrentAccessToken() == null) {
			// already logged out of Facebook: end the app's session only
			PreferenceHelper.clearPreference();
			sessionManager.setLogin(false);
			startActivity(new Intent(MyAccount_Activity.this, MainActivity.class));
			finish();
			pDialog.cancel();
		} else {
			new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
				@Override
				public void onCompleted(GraphResponse graphResponse) {
					LoginManager.getInstance().logOut();
					PreferenceHelper.clearPreference();
					sessionManager.setLogin(false);
					Intent intent = new Intent(MyAccount_Activity.this, MainActivity.class);
					startActivity(intent);
					finish();
					pDialog.cancel();
				}
			}).executeAsync();
		}
	}

	/**
	 * Signs out through the `GoogleSignInClient` held in a static field of `MainActivity`. The
	 * listener is bound to this activity. Local state is cleared once the task completes, without
	 * checking whether it succeeded.
	 */
	private void GoolgleSignOut (DialogInterface pDialog) {
		MainActivity.googleSignInClient.signOut().addOnCompleteListener(MyAccount_Activity.this, new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@NonNull Task<Void> task) {
				PreferenceHelper.clearPreference();
				sessionManager.setLogin(false);
				Intent intent = new Intent(MyAccount_Activity.this, MainActivity.class);
				startActivity(intent);
				finish();
				pDialog.cancel();
			}
		});
	}





	/**
	 * Sends a follow request from the stored user id to `userID`. On success, `Creator.content`
	 * takes the returned flag, so other screens reading it stay in step. For example, `is_follow`
	 * 0 shows follow and removes `userID` from `followArray`, while any other value shows unfollow
	 * and adds it.
	 */
	private void Follow_Api_Call () {

		ApiHandler.getApiService("https://backend.example/filmyfolks/api/v1/").followUser(setParams(userID)).enqueue(new Callback<FollowUser_Main>() {
			@Override
			public void onResponse(Call<FollowUser_Main> call, Response<FollowUser_Main> response) {
				Log.d("FollowResponse", response.message());

				if (response.code() == 200) {
					if (response.body().getStatus().equals("success")) {
						Creator.content.setIsFollow(response.body().getis_follow());
						Log.i("followdetailsProfile", String.valueOf(Creator.content.getIsFollow()));

						if (response.body().getis_follow() == 0) {
							btn_unfollow.setVisibility(View.GONE);
							btn_follow.setVisibility(View.VISIBLE);
							Creator.followArray.remove(userID);

							// The main video list is refreshed only if `MainActivity` has created
							// its adapter, so its follow indicators can pick up the changed list.
							if (MainActivity.mVideolist_adapter != null) {
								MainActivity.mVideolist_adapter.notifyDataSetChanged();
							}

						}else {

							btn_unfollow.setVisibility(View.VISIBLE);
							btn_follow.setVisibility(View.GONE);
							Creator.followArray.add(userID);

							if (MainActivity.mVideolist_adapter != null) {
								MainActivity.mVideolist_adapter.notifyDataSetChanged();
							}

						}

					} else {

						// On a non-success status, the follow button is shown and the server's own
						// message is displayed.
						btn_unfollow.setVisibility(View.GONE);
						btn_follow.setVisibility(View.VISIBLE);
						Toast.makeText(MyAccount_Activity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MyAccount_Activity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Call<FollowUser_Main> call, Throwable t) {

				Toast.makeText(MyAccount_Activity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * "from_user_id" is the signed-in user's stored id and "to_user_id" is the profile being
	 * shown.
	 */
	private Map<String, String> setParams(String userID) {
		Map<String, String> params = new HashMap<>();
		params.put("from_user_id", PreferenceHelper.getString("id",""));
		params.put("to_user_id", userID);

		System.out.println("followparams " + params.toString());
		return params;
	}


	
	/**
	 * Each tab tap creates a new fragment instance, and the `setFragment` replace drops the old
	 * one. No arguments are passed from this screen.
	 */
	private void setUserLikeFragment() {
		setFragment(new UserFavoriteVideo());
	}

	private void setUserPostFragment() {
		setFragment(new UserPostFragment());
	}

	/**
	 * Swaps whatever is in `fl_user_account` for the given fragment. `commit` is asynchronous, so
	 * the swap takes effect on a later frame.
	 */
	public void setFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_user_account, fragment).commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
