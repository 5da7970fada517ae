package com.melnodex.download.base;

import android.view.View;

final class TitledClickListener implements View.OnClickListener {
    private TitledFragment owner;

    TitledClickListener(TitledFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Dispatches clicks by view id to the left or right handler. Any other id is ignored.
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
