package com.melnodex.download.base;

import android.view.View;

/**
 * Dispatches clicks by view id to the owner's left or right hook. Any other id is ignored.
 */
final class NavClickListener implements View.OnClickListener {
    private TabPagerFragment owner;

    NavClickListener(TabPagerFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case 2131427414:
                owner.onLeftClick();
                break;
            case 2131427376:
                owner.onRightClick();
                break;
        }
    }
}
