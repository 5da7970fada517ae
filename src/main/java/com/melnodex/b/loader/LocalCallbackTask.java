package com.melnodex.b.loader;

import com.melnodex.async.SimpleMessageTask;
import com.melnodex.util.callback.ResultCallback;

/**
 * Task for results callback.
 */
final class LocalCallbackTask extends SimpleMessageTask {

    private final ResultCallback callback;

    private final Object data;

    LocalCallbackTask(LocalChapterLoader loader, ResultCallback callback, Object data) {

        this.callback = callback;

        this.data = data;
    }

    public void processItem() {
        // callback must be non-null; data is null when no local chapters were read.
        callback.acceptObject(data);
    }
}
