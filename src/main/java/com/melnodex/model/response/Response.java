package com.melnodex.model.response;

/**
 * Holds a parsed reply: the whole JSON object, its sign string and its ret code.
 */
public final class Response
{
	public Object data;
	public String sign;
	public int ret;
}
