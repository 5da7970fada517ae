/*
 * Serializable pair of a search keyword and the RequestItem that goes with it, stored exactly as
 * passed in.
 */
package com.melnodex.ui;

import java.io.Serializable;

import com.melnodex.b.model.RequestItem;

public final class PendingSearch implements Serializable {
	public String keyword;
	public RequestItem request;

	public PendingSearch(String key, RequestItem req) {
		keyword = key;
		request = req;
	}
}
