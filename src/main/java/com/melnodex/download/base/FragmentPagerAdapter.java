package com.melnodex.download.base;

import android.view.View;
import android.view.ViewGroup;

import com.melnodex.util.log.Logger;

/**
 * Tags each page's fragment by adapter hash and position. It reuses a fragment the manager still
 * holds under that tag and batches the adds, attaches and detaches into one pending transaction.
 */
public abstract class FragmentPagerAdapter extends android.support.v4.view.q {
    private final android.support.v4.a.n fragmentManager;
    private android.support.v4.a.y transaction;
    private android.support.v4.a.e currentFragment;

    public FragmentPagerAdapter(android.support.v4.a.n fragmentmanager) {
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

    public abstract android.support.v4.a.e getItem(int i);

    @Override
    public final Object a(ViewGroup viewgroup, int position) {
        // The transaction is opened lazily and shared by every call until a(ViewGroup) commits it.
        if (transaction == null) {
            transaction = fragmentManager.a();
        }
        long id = position;
        String tag = makeTag(viewgroup.getId(), id);
        // A fragment still held under this position's tag is reused instead of asking getItem
        // again.
        android.support.v4.a.e currFragment = fragmentManager.a(tag);
        if (currFragment != null) {
            Logger.verbose("FragmentPagerAdapter", (new StringBuilder("Attaching item #")).append(id).append(": f=").append
                    (currFragment).toString());
            transaction.b(currFragment);
        } else {
            currFragment = getItem(position);
            Logger.verbose("FragmentPagerAdapter", (new StringBuilder("Adding item #")).append(id).append(": f=").append
                    (currFragment).toString());
            transaction.a(viewgroup.getId(), currFragment, makeTag(viewgroup.getId(), id));
        }
        // Only the current page keeps b(true). Every other page gets false for both calls,
        // matching what happens to a page that stops being current.
        if (currFragment != currentFragment) {
            currFragment.a(false);
            currFragment.b(false);
        } else {
            currFragment.b(true);
        }
        return currFragment;
    }

    @Override
    public final void a(ViewGroup viewgroup) {
        // Commits at most once per batch. Clearing the field makes the next call open a fresh
        // transaction.
        if (transaction != null) {
            transaction.c();
            transaction = null;
            fragmentManager.b();
        }
    }

    @Override
    public final void a(ViewGroup viewgroup, int position, Object obj) {
        if (transaction == null) {
            transaction = fragmentManager.a();
        }
        android.support.v4.a.e fragment = (android.support.v4.a.e) obj;
        Logger.verbose("FragmentPagerAdapter", (new StringBuilder("Detaching item #")).append(position).append(": f=").append(obj).append(" v=").append(fragment.n()).toString());
        transaction.a(fragment);
    }

    @Override
    public final boolean a(View view, Object obj) {
        return ((android.support.v4.a.e) obj).n() == view;
    }

    @Override
    public final void b(ViewGroup viewgroup, int position, Object obj) {
        android.support.v4.a.e fragment = (android.support.v4.a.e) obj;
        // Passing the same page again does nothing. A null page just clears the current one after
        // the old one is reset.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.a(false);
                currentFragment.b(false);
            }
            if (fragment != null) {
                fragment.a(true);
                fragment.b(true);
            }
            currentFragment = fragment;
        }
    }
}
