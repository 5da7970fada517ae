/*
 * Turns one JSONObject into a model object, letting JSONException propagate.
 */
package com.melnodex.model.json;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser
{
	Object parse(JSONObject jo) throws JSONException;
}
