/*
 * Tab pager for one detail entry whose data comes from the detail URL for detailId. The back
 * button is always shown and returns to the previous screen.
 */
package com.melnodex.ui;

import android.os.Bundle;
import com.melnodex.common.AppUtils;
import android.view.View;

import com.melnodex.util.http.RequestConfig;
import com.melnodex.config.RequestUrls;
import com.melnodex.download.base.BaseSingleDataTabFragment;

public final class DetailTabFragment extends BaseSingleDataTabFragment {
	private int detailId = 0;
	
	public static DetailTabFragment newInstance(int id, String title,
			PendingSearch[] items, int selIndex) {
		DetailTabFragment f = new DetailTabFragment();
		// detailId is kept on the instance rather than in the arguments, and createRequest reads
		// it from there.
		f.detailId = id;
		f.useEmptyTabs = false;
		
		
		Bundle args = new Bundle();
		// always opens on the second tab
		args.putInt("selIndex", 1);
		args.putString("title", title);
		args.putSerializable("items", items);

		f.setArguments(args);

		return f;
	}
	
	
	@Override
	protected void onBackButtonReady() {
		backButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onBackClick() {
		AppUtils.goBack();
	}

	@Override
	protected RequestConfig createRequest() {
		
		return RequestUrls.detailUrl(detailId);
	}

}
