/*
 * A single shared ResponseSerializer for JSON text. encode turns a JSONObject into bytes, and
 * decode turns bytes back into a JSONObject. parseResponse wraps a reply in a Response holding the
 * parsed object, its sign and its ret.
 */
package com.melnodex.model.response;

import com.melnodex.common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonSerializer implements ResponseSerializer
{
	private static JsonSerializer INSTANCE = new JsonSerializer();

	public static JsonSerializer getInstance()
	{
		return INSTANCE;
	}

	private JsonSerializer()
	{
	}

	private static byte[] encodeJson(final JSONObject obj)
	{
		// Null input or running out of memory gives null.
		byte[] result = null;
		if (obj != null)
		{
			try
			{
				result = obj.toString().getBytes();
			}
			catch (OutOfMemoryError e)
			{
			}
		}
		return result;
	}

	private static JSONObject decodeJson(final byte[] rawData)
	{
		String rawDataStr = new String(rawData);
		// Empty text or invalid JSON gives null.
		JSONObject result = null;
		if (!StringUtils.isEmpty(rawDataStr))
		{
			try
			{
				result = new JSONObject(rawDataStr);
			}
			catch (Exception e)
			{
				return null;
			}
		}
		return result;
	}

	@Override
	public final Response parseResponse(byte[] responseData)
	{
		// Returns null only for empty text. A parse failure still returns a Response with sign
		// null. Because data is set before sign is read, an object without sign keeps its data,
		// but ret stays 0.
		Response result = null;
		Response response = new Response();
		String json = new String(responseData);
		if (!StringUtils.isEmpty(json))
		{
			try
			{
				JSONObject jo = new JSONObject(json);
				response.data = jo;
				response.sign = jo.getString("sign");
				response.ret = jo.getInt("ret");
			}
			catch (JSONException e)
			{
				response.sign = null;
			}
			result = response;
		}
		return result;
	}

	/**
	 * 对Object进行编码
	 * 
	 * @param obj
	 * @return encoded data
	 */
	@Override
	public final byte[] encode(Object obj)
	{
		// Any argument other than a JSONObject or null fails the cast.
		return encodeJson((JSONObject) obj);
	}

	/**
	 * 对字节数组通过具体的序列化方式解析出Object
	 * 
	 * @param rawData
	 * @return
	 */
	@Override
	public final Object decode(byte[] rawData)
	{
		return decodeJson(rawData);
	}
}
