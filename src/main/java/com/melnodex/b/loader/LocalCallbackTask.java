package com.melnodex.b.loader;

import com.melnodex.async.SimpleMessageTask;
import com.melnodex.util.callback.ResultCallback;

/**
 * Task for results callback.
 */
final class LocalCallbackTask extends SimpleMessageTask {

    private final ResultCallback callback;

    private final Object data;

    LocalCallbackTask(LocalChapterLoader loader, ResultCallback callback2, Object data2) {

        this.callback = callback2;

        this.data = data2;
    }

    public void processItem() {
        // callback must be non-null; data is null when no local chapters were read.
        callback.acceptObject(data);
    }
}
