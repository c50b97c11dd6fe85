package com.taltetix.entertainment.utils;

/**
 * Callback interface with separate hooks for a home press and a long press.
 */
public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
