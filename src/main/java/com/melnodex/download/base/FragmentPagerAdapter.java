package com.melnodex.download.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.util.log.Logger;

/**
 * Tags each page's fragment by the pager's view id and position. It reuses a fragment the manager
 * still holds under that tag and batches the adds, attaches and detaches into one pending
 * transaction.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment currentFragment;

    public FragmentPagerAdapter(FragmentManager fragmentmanager) {
        transaction = null;
        currentFragment = null;
        fragmentManager = fragmentmanager;
    }

    /**
     * Produces a tag such as "android:switcher:12345:2" from the pager's view id, so a new adapter
     * over the same pager finds the fragments that the manager restored.
     */
    private String makeTag(int viewId, long id) {
        return (new StringBuilder()).append("android:switcher:").append(viewId).append(":").append(id).toString();
    }

    public abstract Fragment getItem(int i);

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int position) {
        // The transaction is opened lazily and shared by every call until finishUpdate commits it.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        long id = position;
        String tag = makeTag(viewgroup.getId(), id);
        // A fragment still held under this position's tag is reused instead of asking getItem
        // again.
        Fragment currFragment = fragmentManager.findFragmentByTag(tag);
        if (currFragment != null) {
            Logger.verbose("FragmentPagerAdapter", (new StringBuilder("Attaching item #")).append(id).append(": f=").append
                    (currFragment).toString());
            transaction.attach(currFragment);
        } else {
            currFragment = getItem(position);
            Logger.verbose("FragmentPagerAdapter", (new StringBuilder("Adding item #")).append(id).append(": f=").append
                    (currFragment).toString());
            transaction.add(viewgroup.getId(), currFragment, makeTag(viewgroup.getId(), id));
        }
        // Only the current page keeps its user-visible hint. Every other page gets false for both calls,
        // matching what happens to a page that stops being current.
        if (currFragment != currentFragment) {
            currFragment.setMenuVisibility(false);
            currFragment.setUserVisibleHint(false);
        } else {
            currFragment.setUserVisibleHint(true);
        }
        return currFragment;
    }

    @Override
    public final void finishUpdate(ViewGroup viewgroup) {
        // Commits at most once per batch. Clearing the field makes the next call open a fresh
        // transaction.
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public final void destroyItem(ViewGroup viewgroup, int position, Object obj) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) obj;
        Logger.verbose("FragmentPagerAdapter", (new StringBuilder("Detaching item #")).append(position).append(": f=").append(obj).append(" v=").append(fragment.getView()).toString());
        transaction.detach(fragment);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return ((Fragment) obj).getView() == view;
    }

    @Override
    public final void setPrimaryItem(ViewGroup viewgroup, int position, Object obj) {
        Fragment fragment = (Fragment) obj;
        // Passing the same page again does nothing. A null page just clears the current one after
        // the old one is reset.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }
}
