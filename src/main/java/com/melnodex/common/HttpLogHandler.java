/*
 * Response handler for HttpHelper.requestAsync, where the reply matters only for the log.
 */
package com.melnodex.common;

import com.melnodex.util.log.Logger;
import com.loopj.android.http.TextHttpResponseHandler;
import org.apache.http.Header;

/**
 * A failure does nothing; a reply is only logged.
 */
final class HttpLogHandler extends TextHttpResponseHandler
{
    @Override
    public final void onFailure(int statusCode, Header[] headers, String response, Throwable error)
    {
    }

    /**
     * The third argument carries the response body text, which is logged at info level under the
     * "HttpUtily" tag.
     */
    @Override
    public final void onSuccess(int errorCode, Header[] headers, String errorMsg)
    {
        Logger.info("HttpUtily", errorMsg);
    }
}
