package com.melnodex.common;

import com.melnodex.util.log.Logger;

/**
 * The no-argument callback does nothing; the two-argument one only logs the message.
 */
final class HttpLogHandler extends com.a.a.a.v
{
    @Override
    public final void a()
    {
    }

    @Override
    public final void a(int errorCode, String errorMsg)
    {
        Logger.info("HttpUtily", errorMsg);
    }
}
