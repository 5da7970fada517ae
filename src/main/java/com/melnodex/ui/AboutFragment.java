/*
 * Supplies the fragment_about layout and a fixed title to the base titled fragment, and registers
 * itself as a click listener whose handler takes no action.
 */
package com.melnodex.ui;

import android.view.View;

import com.melnodex.ui.R;
import com.melnodex.download.base.BaseTitleFragment;

public final class AboutFragment extends BaseTitleFragment implements
		View.OnClickListener {
	public AboutFragment() {
		title = "关于我们";
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_about;
	}

    @Override
	public final void onClick(View view) {

	}
}
