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
		chapter.name = jo.getString("ChpName");
		// Duration is in seconds and Bitrate in kbps, as the database columns keep them.
		chapter.duration = jo.optInt("Duration");
		chapter.bitrate = jo.optInt("Bitrate");
		chapter.order = jo.optInt("ChpIndex");
		if (this == Local) {
			chapter.localPath = jo.getString("ChpPath");
		} else {
			chapter.remotePath = jo.getString("ChpPath");
		}
		return chapter;
	}
}
