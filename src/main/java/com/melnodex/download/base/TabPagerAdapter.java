/*
 * Serves TabPagerFragment's child fragments to the pager through that fragment's child fragment
 * manager, holding the owner's list by reference.
 */
package com.melnodex.download.base;

import android.app.Fragment;
import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    private List fragments;

    public TabPagerAdapter(BaseFragment fragment, List list, List list2) {
        super(fragment.getChildFragmentManager());
        fragments = list;
    }

    @Override
    public final int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public final Fragment getItem(int position) {
        // With no fragments getCount is zero, so this branch returns null instead of indexing an
        // empty list.
        if (fragments == null || fragments.size() == 0) {
            return null;
        }
        return (BaseFragment) fragments.get(position);
    }
}
