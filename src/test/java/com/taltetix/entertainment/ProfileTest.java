/*
 * Robolectric tests drive the profile screens as a user would: signing in, opening one's own or
 * another user's profile, editing it, paging through a user's posts, sharing, deleting and logging
 * out. Each test checks both the views and the backend's own answers, fetched with api calls.
 * Every test creates its own users with newUser, and setUp runs AppHost.prepare before each one.
 * Waiting is done by polling AppHost.idleUntil against a millisecond timeout. The private helpers
 * at the bottom wrap the recurring gestures, such as opening the settings menu, picking a picture,
 * tapping a list row and waiting for a list to settle.
 */
package com.taltetix.entertainment;

import static com.taltetix.entertainment.AppHost.PASSWORD;
import static com.taltetix.entertainment.AppHost.answer;
import static com.taltetix.entertainment.AppHost.api;
import static com.taltetix.entertainment.AppHost.id;
import static com.taltetix.entertainment.AppHost.newUser;
import static com.taltetix.entertainment.AppHost.row;
import static com.taltetix.entertainment.AppHost.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonArray;
import com.taltetix.entertainment.activity.EditProfile_Activity;
import com.taltetix.entertainment.activity.MainActivity;
import com.taltetix.entertainment.activity.MyAccount_Activity;
import com.taltetix.entertainment.activity.UserFriendListActivity;
import com.taltetix.entertainment.activity.ViewUserPost_Activity;
import com.taltetix.entertainment.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;

/** Profile, edit profile, a user's posts pager. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void setUp() {
        // Runs before every test, so each test starts from whatever state AppHost.prepare sets up
        // rather than from the previous test's screens.
        AppHost.prepare();
    }

    @Test
    public void ownProfileShowsCountsGridsAndFriendLists() {
        // Three users: a owns the profile, b follows a and likes a's first clip, and a follows c
        // and favourites one of c's clips, so each count below comes out as exactly 1.
        String a = newUser("pa"), b = newUser("pb"), c = newUser("pc");
        String aId = id(a), bId = id(b), cId = id(c);
        // upload returns the new video's numeric id; it is kept so the like below can target this
        // clip, and it is turned into a string because api takes string arguments.
        int first = upload(aId, "first");
        upload(aId, "second");
        api("follow_api", "from_user_id", bId, "to_user_id", aId);
        api("follow_api", "from_user_id", aId, "to_user_id", cId);
        api("video_like", "user_id", bId, "video_id", "" + first);
        // The favourited clip belongs to c, so it shows in a's favourites grid but not among a's
        // own two posts.
        api("video_favorite", "user_id", aId, "video_id", "" + upload(cId, "liked by a"));

        MyAccount_Activity profile = openOwnProfile(a);
        assertEquals(a + "@example.com", text(profile, R.id.tv_user_account_profile_email));
        assertEquals("1", text(profile, R.id.tv_user_account_fans));
        assertEquals("1", text(profile, R.id.tv_user_account_followers));
        assertEquals("1", text(profile, R.id.tv_user_account_hearts));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.img_settings).getVisibility());
        // Two uploads by a give two cells; itemsIn waits for the grid to stop changing before
        // counting.
        assertEquals(2, itemsIn(profile, R.id.rv_user_post));

        profile.findViewById(R.id.ib_user_profile_favorite).performClick();
        assertEquals(1, itemsIn(profile, R.id.rv_user_fav_video));

        // The two lists tell the directions apart: the followers list must start with b, who
        // follows a, and the followings list with c, whom a follows.
        profile.findViewById(R.id.LL_followes).performClick();
        assertEquals(b, firstFriend(AppHost.follow(UserFriendListActivity.class, 5000)));
        profile.findViewById(R.id.LL_followings).performClick();
        assertEquals(c, firstFriend(AppHost.follow(UserFriendListActivity.class, 5000)));
        // closed while its list still loads (the backend holds its answer), the screen leaves no dialog behind
        synchronized (AppHost.backend()) {
            // Holding the backend's monitor keeps the list request from being answered, so the
            // screen is paused, stopped and destroyed with its loading dialog still up; the check
            // inside the block runs before the answer can arrive.
            Robolectric.buildActivity(UserFriendListActivity.class, new Intent().putExtra("index", "0")
                    .putExtra("user_id", aId)).setup().pause().stop().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }

        // Rate-us asks for confirmation first; only the positive button starts the market intent
        // for the app's own package.
        menu(profile, R.id.Rateus);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent market = AppHost.nextStarted();
        assertEquals("market://details?id=com.taltetix.entertainment", market.getDataString());
    }

    @Test
    public void anotherUsersProfileFollowAndUnfollow() {
        // The viewer follows the owner later in this test, and the owner's single upload is what
        // the feed's first row and the owner's post grid show.
        String viewer = newUser("pv"), owner = newUser("po");
        String viewerId = id(viewer), ownerId = id(owner);
        upload(ownerId, "owner's clip");

        // own profile first: the static "user" flag it sets must not leak into another user's profile
        MainActivity feed = AppHost.signIn(viewer + "@example.com", PASSWORD);
        profileFrom(feed, viewer).onBackPressed();
        // A profile opened for another user_id must hide the settings icon even though the
        // viewer's own profile was opened just before.
        MyAccount_Activity plain = Robolectric.buildActivity(MyAccount_Activity.class, new Intent().putExtra("user_id", ownerId)).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.img_settings).getVisibility());
        RecyclerView pager = feed.findViewById(R.id.rv_pager_home);
        assertTrue(AppHost.idleUntil(() -> row(pager, 0) != null, 20000));
        // Tapping the avatar on the feed's first row is how a viewer reaches the owner's profile;
        // the test relies on the owner's clip being in that row.
        row(pager, 0).findViewById(R.id.civ_home_profile_pic).performClick();
        MyAccount_Activity profile = AppHost.follow(MyAccount_Activity.class, 5000);
        waitForText(profile, R.id.tv_user_account_profile_name, owner);
        assertEquals(View.GONE, profile.findViewById(R.id.img_settings).getVisibility());
        assertEquals(1, itemsIn(profile, R.id.rv_user_post));
        tap(profile.findViewById(R.id.rv_user_post), 0);
        ViewUserPost_Activity posts = AppHost.follow(ViewUserPost_Activity.class, 5000);
        RecyclerView pages = posts.findViewById(R.id.rvp_view_upload_post);
        assertTrue(AppHost.idleUntil(() -> pages.getChildCount() > 0, 5000));
        // Pages of another user's posts must not offer delete.
        assertEquals(View.GONE, pages.getChildAt(0).findViewById(R.id.img_delete).getVisibility());
        posts.onBackPressed();

        View follow = profile.findViewById(R.id.btn_follow), unfollow = profile.findViewById(R.id.btn_unfollow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // Following swaps the buttons only after the backend answers, so the test polls for up to
        // ten seconds instead of checking at once.
        assertTrue(AppHost.idleUntil(() -> unfollow.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, follow.getVisibility());
        // The backend's follower count is checked as well, so a button swap without a saved follow
        // fails here.
        assertEquals(1, api("get_profile", "user_id", ownerId).get("followers").getAsInt());
        unfollow.performClick();
        assertTrue(AppHost.idleUntil(() -> follow.getVisibility() == View.VISIBLE, 10000));
        assertEquals(0, api("get_profile", "user_id", ownerId).get("followers").getAsInt());
        // Unfollowing must also clear the viewer's following list, not just lower the owner's
        // count.
        assertEquals(0, api("following_list", "user_id", viewerId).getAsJsonArray("content").size());
    }

    @Test
    public void logOutForNormalGoogleAndFacebookUser() {
        // Only b uploads in this test, titled "followed " plus b's name; assertFollowOffered looks
        // for that title in the feed's first row.
        String a = newUser("pl"), b = newUser("pf");
        upload(id(b), "followed " + b);
        MainActivity feed = AppHost.signIn(a + "@example.com", PASSWORD);
        RecyclerView pager = feed.findViewById(R.id.rv_pager_home);
        assertTrue(AppHost.idleUntil(() -> row(pager, 0) != null, 20000));
        row(pager, 0).findViewById(R.id.img_follow).performClick();
        // The follow icon hides only once the follow is saved, which is what makes the later
        // checks about follows after log-out meaningful.
        assertTrue(AppHost.idleUntil(() -> row(pager, 0).findViewById(R.id.img_follow).getVisibility() == View.GONE, 10000));
        // a's own profile offers neither follow nor unfollow
        MyAccount_Activity own = profileFrom(feed, a);
        assertEquals(View.GONE, own.findViewById(R.id.btn_unfollow).getVisibility());
        // a's follows go with a: b's video offers Follow to a signed-out viewer and to the next user
        assertFollowOffered(logOut(own), b);

        // A nanosecond-based id keeps each run's social account new, and it also serves as the
        // Facebook user id and the basis of its token below.
        String id = "s" + System.nanoTime();
        // The extras stand in for the Google sign-in screen's answer; the profile name is expected
        // as given name and family name joined by a space.
        MainActivity google = socialSignIn(R.id.img_google, new Intent().putExtra("id", id).putExtra("email", id + "@gmail.example")
                .putExtra("given_name", "Gina").putExtra("family_name", "Google"), "gmail");
        assertFollowOffered(google, b);
        logOut(profileFrom(google, "Gina Google"));
        Intent fay = new Intent().putExtra("access_token", "t" + id).putExtra("user_id", id)
                .putExtra("first_name", "Fay").putExtra("last_name", "Book");
        logOut(profileFrom(socialSignIn(R.id.img_facebook, fay, "fb"), "Fay Book"));
        // Logging out a Facebook user must also clear the SDK's current access token.
        assertNull(AccessToken.getCurrentAccessToken());
        // a new process has no Facebook token while the app's session stays: log-out still ends it
        MainActivity again = socialSignIn(R.id.img_facebook, fay, "fb");
        // Clearing the token here leaves only the app's own stored session, so the log-out below
        // must end it without a Facebook token.
        AccessToken.setCurrentAccessToken(null);
        logOut(profileFrom(again, "Fay Book"));
    }

    @Test
    public void editProfileWithAndWithoutPicture() throws IOException {
        String a = newUser("pe");
        String aId = id(a);
        // Starts with no profile picture, so the first save checks that a picture-less edit keeps
        // profile_pic empty.
        MyAccount_Activity profile = openOwnProfile(a);

        EditProfile_Activity edit = openEdit(profile);
        assertEquals(a, ((EditText) edit.findViewById(R.id.ed_edit_profile_username)).getText().toString());
        EditText email = edit.findViewById(R.id.ed_edit_profile_email);
        // An invalid e-mail is rejected in the form with an error on the field; the screen stays
        // open.
        email.setText("not-an-email");
        edit.findViewById(R.id.btn_edit_profile_submit).performClick();
        assertEquals("Enter Valid Email", email.getError().toString());
        email.setText(a + "@example.com");
        String renamed = a + "x";
        ((EditText) edit.findViewById(R.id.ed_edit_profile_username)).setText(renamed);
        edit.findViewById(R.id.btn_edit_profile_submit).performClick();
        // A saved edit opens a new profile screen, and its name must show the renamed value within
        // ten seconds.
        profile = AppHost.follow(MyAccount_Activity.class, 10000);
        waitForText(profile, R.id.tv_user_account_profile_name, renamed);
        assertEquals("", api("get_profile", "user_id", aId).get("profile_pic").getAsString());

        edit = openEdit(profile);
        pickPicture(edit);
        EditText name = edit.findViewById(R.id.ed_edit_profile_username);
        // A single space counts as no name, so the check trims or rejects blank text rather than
        // only empty text.
        name.setText(" ");
        edit.findViewById(R.id.btn_edit_profile_submit).performClick();
        assertEquals("Enter Name", name.getError().toString());
        String withPicture = a + "y";
        name.setText(withPicture);
        edit.findViewById(R.id.btn_edit_profile_submit).performClick();
        profile = AppHost.follow(MyAccount_Activity.class, 10000);
        waitForText(profile, R.id.tv_user_account_profile_name, withPicture);
        // With a picture picked the backend stores a path ending in .png, matching the PNG that
        // pickPicture writes.
        assertTrue(api("get_profile", "user_id", aId).get("profile_pic").getAsString().endsWith(".png"));
    }

    @Test
    public void postsPagerSharesAndDeletesOwnPost() throws Exception {
        String a = newUser("pd");
        String aId = id(a);
        // The grid and the pager list newest first, so page 0 is "newer" and page 1 is "older";
        // the share and delete checks below rely on that order.
        int older = upload(aId, "older"), newer = upload(aId, "newer");
        MyAccount_Activity profile = openOwnProfile(a);
        assertEquals(2, itemsIn(profile, R.id.rv_user_post));
        tap(profile.findViewById(R.id.rv_user_post), 0);
        ViewUserPost_Activity pager = AppHost.follow(ViewUserPost_Activity.class, 5000);
        RecyclerView pages = pager.findViewById(R.id.rvp_view_upload_post);
        assertTrue(AppHost.idleUntil(() -> row(pages, 0) != null, 5000));
        // a tap stops the video, a later tap plays it again
        View video = row(pages, 0).findViewById(R.id.RR_main);
        video.performClick();
        // The first tap stops playback, leaving the player idle rather than paused.
        assertEquals(Player.STATE_IDLE, ViewUserPost_Activity.player_post.getPlaybackState());
        // The condition is never true, so this only lets the looper run for 400 ms before the
        // second tap.
        AppHost.idleUntil(() -> false, 400);
        video.performClick();
        assertEquals(Player.STATE_READY, ViewUserPost_Activity.player_post.getPlaybackState());
        // a swipe begun and given up binds the next page; the player keeps the video shown
        Field source = SimpleExoPlayer.class.getDeclaredField("mediaSource");
        source.setAccessible(true);
        Object shown = source.get(ViewUserPost_Activity.player_post);
        AppHost.peekNext(pages, 0);
        assertSame(shown, source.get(ViewUserPost_Activity.player_post));

        pages.scrollToPosition(1);
        assertTrue(AppHost.idleUntil(() -> row(pages, 1) != null, 5000));
        View page = row(pages, 1);

        page.findViewById(R.id.img_share).performClick();
        Intent[] chooser = new Intent[1];
        // Other started activities are skipped until a chooser appears; the one-element array lets
        // the lambda hand the intent out, and thirty seconds allows the download and the
        // watermarked copy.
        assertTrue(AppHost.idleUntil(() -> (chooser[0] = AppHost.nextStarted()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()), 30000));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is named after the video id, which proves page 1 holds the older upload.
        assertEquals(older + ".mp4", stream.getLastPathSegment());
        assertTrue(new File(stream.getPath()).length() > 0);

        assertEquals(View.VISIBLE, page.findViewById(R.id.img_delete).getVisibility());
        page.findViewById(R.id.img_delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming the delete closes the pager, and afterwards the backend lists only the newer
        // video.
        assertTrue(AppHost.idleUntil(pager::isFinishing, 10000));
        JsonArray left = api("get_user_video", "user_id", aId).getAsJsonArray("content");
        assertEquals(1, left.size());
        assertEquals(newer, left.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("Video deleted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postsPagerShareThatFailsSaysSoAndClosesItsDialog() throws IOException {
        String a = newUser("pz");
        String aId = id(a);
        // Page 0 is the newer clip, the one deleted behind the screen's back below.
        upload(aId, "older");
        int newer = upload(aId, "newer");
        MyAccount_Activity profile = openOwnProfile(a);
        assertEquals(2, itemsIn(profile, R.id.rv_user_post));
        tap(profile.findViewById(R.id.rv_user_post), 0);
        RecyclerView pages = AppHost.follow(ViewUserPost_Activity.class, 5000).findViewById(R.id.rvp_view_upload_post);
        assertTrue(AppHost.idleUntil(() -> row(pages, 0) != null, 5000));

        // deleted on another device meanwhile: the download fails before it starts
        api("delete_video", "user_id", aId, "video_id", "" + newer);
        row(pages, 0).findViewById(R.id.img_share).performClick();
        assertTrue(AppHost.idleUntil(() -> "Error while sharing video".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // the storage cannot take the watermarked copy
        File shareDir = new File(Environment.getExternalStorageDirectory(), "FilmyFolks/ShareVideo");
        // The directory must be empty for delete to succeed; a plain file left at its path means
        // the share copy cannot be written there.
        assertTrue(shareDir.delete() && shareDir.createNewFile());
        pages.scrollToPosition(1);
        assertTrue(AppHost.idleUntil(() -> row(pages, 1) != null, 5000));
        // The latest toast already reads the same error from the first share, so the count taken
        // here is what proves a second toast appeared.
        int toasts = ShadowToast.shownToastCount();
        row(pages, 1).findViewById(R.id.img_share).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts
                && "Error while sharing video".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The progress dialog was created for this share, since it holds the percentage view, but
        // it must be dismissed after the failure.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress_percentage));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void friendRowShowsOnlyItsOwnContactLines() {
        // The Gmail social user is created with only a user name, so its row has no e-mail or
        // mobile to show.
        String a = id(newUser("pr")), b = newUser("pm");
        String social = api("social_login", "social_provider_name", "gmail", "social_provider_id", AppHost.unique("g"),
                "user_name", "Gus").getAsJsonObject("content").get("id").getAsString();
        api("follow_api", "from_user_id", a, "to_user_id", id(b));
        api("follow_api", "from_user_id", a, "to_user_id", social);
        // Index "1" with a's id lists the users a follows, which here are b and the social user.
        RecyclerView list = Robolectric.buildActivity(UserFriendListActivity.class, new Intent().putExtra("user_id", a)
                .putExtra("index", "1")).setup().get().findViewById(R.id.recyclerView);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 2, 10000));
        // scrolling reuses the holder that showed b's e-mail and mobile for the user who has neither
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertEquals(b, AppHost.text(holder.itemView, R.id.tv_followers_item_name));
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_followers_item_email).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_followers_item_mobile).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in through the feed's login sheet, answering the provider's screen as the user would. */
    private static MainActivity socialSignIn(int button, Intent answer, String provider) {
        // A fresh feed is built each time, so a sign-in never reuses the screen left by an earlier
        // log-out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_userAccount).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The provider's screen is never shown; its result is fed back as RESULT_OK carrying the
        // given extras, just as the provider would return them.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        main = AppHost.follow(MainActivity.class, 20000);
        // The stored provider name must be "gmail" or "fb", which tells the two social paths
        // apart.
        assertEquals(provider, PreferenceHelper.getString("SocialProvider", ""));
        return main;
    }

    private static void assertFollowOffered(MainActivity feed, String owner) {
        RecyclerView pager = feed.findViewById(R.id.rv_pager_home);
        assertTrue(AppHost.idleUntil(() -> row(pager, 0) != null, 20000));
        // The first feed row must be the owner's clip and must still show the follow icon for the
        // viewer now signed in.
        assertEquals("followed " + owner, AppHost.text(row(pager, 0), R.id.tv_home_user_title));
        assertEquals(View.VISIBLE, row(pager, 0).findViewById(R.id.img_follow).getVisibility());
    }

    /** Menu, Logout, Yes: the session is gone and the feed opens. */
    private static MainActivity logOut(MyAccount_Activity profile) {
        menu(profile, R.id.Logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Log-out finishes the profile screen and clears the stored id and the "boolean"
        // preference before the feed opens again.
        assertTrue(AppHost.idleUntil(profile::isFinishing, 5000));
        assertFalse(PreferenceHelper.contains("id"));
        assertFalse(PreferenceHelper.getBoolean("boolean", false));
        return AppHost.follow(MainActivity.class, 5000);
    }

    private static MyAccount_Activity openOwnProfile(String user) {
        // Signs in with the e-mail and shared password that the test expects newUser to have
        // registered, then opens the profile from the feed.
        return profileFrom(AppHost.signIn(user + "@example.com", PASSWORD), user);
    }

    private static MyAccount_Activity profileFrom(MainActivity main, String user) {
        main.findViewById(R.id.img_userAccount).performClick();
        MyAccount_Activity profile = AppHost.follow(MyAccount_Activity.class, 5000);
        // Waiting for the name means the profile's data has loaded before callers read counts or
        // lists.
        waitForText(profile, R.id.tv_user_account_profile_name, user);
        return profile;
    }

    private static EditProfile_Activity openEdit(MyAccount_Activity profile) {
        menu(profile, R.id.Edit);
        return AppHost.follow(EditProfile_Activity.class, 5000);
    }

    /** The user taps the settings icon, then the item of the popup menu. */
    private static void menu(MyAccount_Activity profile, int item) {
        profile.findViewById(R.id.img_settings).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // performIdentifierAction returns false when the menu has no such item, so a missing entry
        // fails here rather than silently doing nothing.
        assertTrue(popup.getMenu().performIdentifierAction(item, 0));
    }

    /** Answers the image pick as the gallery would: a MediaStore content Uri with the file path and orientation. */
    private static void pickPicture(EditProfile_Activity edit) throws IOException {
        File picture = new File(edit.getCacheDir(), "portrait.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // A 16 by 16 ARGB bitmap compressed at full quality makes a small but valid PNG for
            // the screen to load.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The served row carries the file's path and an orientation of 90, the two columns a
        // gallery query for the picked Uri would return.
        AppHost.Media.serve("image/png", new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION},
                new Object[]{picture.getPath(), 90});
        edit.findViewById(R.id.circleImageView).performClick();
        // The image chooser is answered through the shadow without showing any picker.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForText(Activity activity, int id, String expected) {
        // The polling result is ignored; the assertion that follows reports the text actually
        // shown when the wait runs out.
        AppHost.idleUntil(() -> expected.equals(text(activity, id)), 10000);
        assertEquals(expected, text(activity, id));
    }

    /** The list's items once the screen's loads (on create and on resume) are all in and shown. */
    private static int itemsIn(Activity activity, int id) {
        // One-element arrays let the polling lambda remember the last adapter seen and when it was
        // first seen stable.
        Object[] shown = new Object[1];
        long[] since = new long[1];
        AppHost.idleUntil(() -> {
            RecyclerView list = activity.findViewById(id);
            Object adapter = list == null ? null : list.getAdapter();
            // Any change restarts the clock: a missing list, an adapter swapped in by the load on
            // resume, or fewer children than items.
            if (adapter == null || adapter != shown[0] || list.getChildCount() != list.getAdapter().getItemCount()) {
                shown[0] = adapter;
                since[0] = System.currentTimeMillis();
                return false;
            }
            // Succeeds only after 300 ms with no change; for example, an adapter replaced at 200
            // ms restarts the count, and 2 children matching 2 items from then on end the wait at
            // about 500 ms.
            return System.currentTimeMillis() - since[0] > 300;
        }, 10000);
        RecyclerView list = activity.findViewById(id);
        // Reached even when the ten-second wait ran out, so a list that never got an adapter fails
        // here rather than with a null pointer.
        assertNotNull(list.getAdapter());
        return list.getAdapter().getItemCount();
    }

    /** The user taps a row of a list once it shows. */
    private static void tap(RecyclerView list, int position) {
        // The row may appear only after the list's data arrives, so the test waits for it before
        // clicking.
        assertTrue(AppHost.idleUntil(() -> row(list, position) != null, 10000));
        row(list, position).performClick();
    }

    private static String firstFriend(UserFriendListActivity friends) {
        return AppHost.text(itemsView(friends), R.id.tv_followers_item_name);
    }

    private static View itemsView(UserFriendListActivity friends) {
        RecyclerView list = friends.findViewById(R.id.recyclerView);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() > 0, 10000));
        // Every friend list in these tests holds exactly one user, so a list with any other count
        // fails before its first row is read.
        assertEquals(1, list.getAdapter().getItemCount());
        return list.getChildAt(0);
    }
}
