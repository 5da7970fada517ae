package com.melnodex.ui;

import com.melnodex.listener.stub.AppEventListenerAdapter;

//收到 onIndexChanged 时刷新 CollectionFragment 的列表
final class CollectionObserver extends AppEventListenerAdapter {

	private CollectionFragment owner;

	CollectionObserver(
			CollectionFragment paramCollectionFragment) {
		this.owner = paramCollectionFragment;
	}

	@Override
	public final void onIndexChanged(int paramInt) {
		this.owner.reloadList();
	}
}
