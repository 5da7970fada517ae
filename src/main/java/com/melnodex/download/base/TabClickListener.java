/*
 * Moves the owner's ViewPager to the fixed tab index this listener was built with; the page-change
 * listener then updates the tab highlight.
 */
package com.melnodex.download.base;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    private TabPagerFragment owner;
    private int index = 0;

    public TabClickListener(TabPagerFragment fragment, int i) {
        owner = fragment;
        index = i;
    }

    @Override
    public final void onClick(View view) {
        owner.viewPager.setCurrentItem(index);
    }
}
