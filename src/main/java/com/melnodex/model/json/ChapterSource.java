package com.melnodex.model.json;

import com.melnodex.b.model.Chapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chapter parsers: Network for the detail reply, Local for the chapter list of a local book,
 * whose ChpPath is a file on this device.
 */
public enum ChapterSource implements JsonParser
{
	Network, Local;

	@Override
	public Object parse(JSONObject jo) throws JSONException
	{
		Chapter chapter = new Chapter();
		chapter.chapterId = jo.getInt("ChpId");
		chapter.directory = jo.getString("ChpName");
		// Duration is in seconds and Bitrate in kbps, as the database columns keep them.
		chapter.index = jo.optInt("Duration");
		chapter.duration = jo.optInt("Bitrate");
		chapter.order = jo.optInt("ChpIndex");
		if (this == Local) {
			chapter.path = jo.getString("ChpPath");
		} else {
			chapter.format = jo.getString("ChpPath");
		}
		return chapter;
	}
}
