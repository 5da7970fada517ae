package com.melnodex.download.base;

import android.support.v4.view.N;

/**
 * Forwards each position received in a(int) to the owner's tab selection.
 */
public final class PageChangeListener implements N {
    private TabPagerFragment owner;

    public PageChangeListener(TabPagerFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void a(int position) {
        TabPagerFragment.switchTab(owner, position);
    }
}
