/*
 * Calls onDoubleClick when two clicks come less than 300 ms apart; a lone click only records its
 * time.
 */
package com.taltetix.entertainment.utils;

import android.view.View;

public abstract class DoubleClicklistner implements View.OnClickListener {

    private static final long DOUBLE_CLICK_TIME_DELTA = 300;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            // Cleared so a third quick click starts a new pair instead of firing again.
            lastClickTime = 0;
            onDoubleClick();
        } else {
            lastClickTime = clickTime;
        }
    }

    public abstract void onDoubleClick();
}
