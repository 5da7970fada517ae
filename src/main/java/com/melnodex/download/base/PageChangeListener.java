package com.melnodex.download.base;

import android.support.v4.view.ViewPager;

/**
 * Forwards each position received in onPageSelected to the owner's tab selection.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private TabPagerFragment owner;

    public PageChangeListener(TabPagerFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        TabPagerFragment.switchTab(owner, position);
    }
}
