/*
 * Routes clicks on the left and right title-bar buttons to TitledFragment's onLeftClick and
 * onRightClick hooks, and ignores clicks from any other view id.
 */
package com.melnodex.download.base;

import com.melnodex.tingshu.R;
import android.view.View;

final class TitledClickListener implements View.OnClickListener {
    private TitledFragment owner;

    TitledClickListener(TitledFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_btn:
                owner.onLeftClick();
                break;
            case R.id.iv_right_btn:
                owner.onRightClick();
                break;
        }
    }
}
