package com.melnodex.model.response;

/**
 * Turns reply bytes into Response objects and encodes or decodes payload objects.
 */
public interface ResponseSerializer
{
	Response parseResponse(byte[] responseData);

	byte[] encode(Object obj);

	Object decode(byte[] rawResponseData);
}
