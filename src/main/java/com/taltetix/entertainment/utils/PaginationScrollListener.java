package com.taltetix.entertainment.utils;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Abstract PagerAdapter subtype with no members of its own; subclasses must implement
 * PagerAdapter's abstract methods.
 */
public abstract class PaginationScrollListener extends PagerAdapter {
}
