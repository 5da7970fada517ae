package com.melnodex.download.base;

import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    private List fragments;

    public TabPagerAdapter(BaseFragment fragment, List list, List list2) {
        super(fragment.e());
        fragments = list;
    }

    @Override
    public final int a() {
        // Reports the list size, or zero when the list is null.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public final android.support.v4.a.e getItem(int position) {
        // An empty or null list yields null. A position past the end still throws.
        if (fragments == null || fragments.size() == 0) {
            return null;
        }
        return (BaseFragment) fragments.get(position);
    }
}
