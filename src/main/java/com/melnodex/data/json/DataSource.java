package com.melnodex.data.json;

import com.core.model.source.PlayableSource;
import com.melnodex.config.AppConfig;
import com.melnodex.model.json.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Book parser for list replies. While the online filter is on, listed ids and titles holding a
 * listed keyword give null, so the list drops them.
 */
public enum DataSource implements JsonParser
{
	Network;

	@Override
	public Object parse(JSONObject jo) throws JSONException
	{
		PlayableSource book = new PlayableSource();
		book.bookId = jo.getInt("BookId");
		book.bookName = jo.getString("BookName");
		book.catId = jo.optInt("CatId");
		book.catName = jo.optString("CatName");
		book.artist = jo.optString("Artist");
		book.author = jo.optString("Author");
		book.cover = jo.optString("Cover");
		book.bookCount = jo.optInt("Count");
		book.bType = jo.optInt("BType");
		book.plCntAll = jo.optInt("PlCntAll");
		if (AppConfig.filterEnabled) {
			if (AppConfig.filters.contains(book.bookId)) {
				return null;
			}
			for (String keyword : AppConfig.keywords) {
				if (book.bookName.contains(keyword)) {
					return null;
				}
			}
		}
		return book;
	}
}
