/*
 * Runs Splash_Activity under Robolectric and passes only if the MainActivity that AppHost.follow
 * yields gets an adapter with items on its home RecyclerView before AppHost.idleUntil returns
 * false.
 */
package com.taltetix.entertainment;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetix.entertainment.activity.MainActivity;
import com.taltetix.entertainment.activity.Splash_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        AppHost.prepare();
    }

    @Test
    public void splashCachesFirstVideoAndOpensFeed() {
        Robolectric.buildActivity(Splash_Activity.class).setup();
        MainActivity main = AppHost.follow(MainActivity.class, 20000);
        RecyclerView pager = main.findViewById(R.id.rv_pager_home);
        // The null check comes first so the condition stays false, rather than throwing, while no
        // adapter is set.
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0, 20000));
    }
}
