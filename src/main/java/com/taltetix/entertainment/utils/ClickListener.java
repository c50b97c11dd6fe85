/*
 * Single-method callback that passes the int position of a click.
 */
package com.taltetix.entertainment.utils;

public interface ClickListener {
    void onClick(int position);
}
