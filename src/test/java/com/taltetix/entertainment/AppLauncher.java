package com.taltetix.entertainment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetix.entertainment.activity.MainActivity;
import com.taltetix.entertainment.activity.Splash_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: Splash_Activity loads the feed from the backend that the settings name (or from one it
 * starts itself), caches the first video and opens MainActivity; what each screen shows is printed.
 * Run: mvn -B -q test -Dtest=AppLauncher [-Dapi.base.url=... -Dmedia.base.url=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        AppHost.prepare();
        show(Robolectric.buildActivity(Splash_Activity.class).setup().get());
        // The splash screen opens MainActivity only after the feed has loaded and the first video
        // is cached, so the wait is long.
        MainActivity main = AppHost.follow(MainActivity.class, 60000);
        RecyclerView feed = main.findViewById(R.id.rv_pager_home);
        // The feed fills in asynchronously after MainActivity starts. Waiting for an adapter and
        // at least one row makes the second printout include the feed's text.
        AppHost.idleUntil(() -> feed.getAdapter() != null && feed.getChildCount() > 0, 60000);
        show(main);
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped along with all of its children, so only what the screen
        // shows is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
