package com.melnodex.b.loader;

import com.melnodex.util.http.FailureCallback;

/**
 * Default get chapter list fail listenter
 */
final class LoadFailListener implements FailureCallback {

    /**
     * Holds the loader only to read its shared hasData flag.
     */
    private BookLoader loader;

    LoadFailListener(BookLoader loader) {
        this.loader = loader;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melnodex.util.http.FailureCallback#onFailure()
     */
    public void onFailure() {
        if (loader.hasData) {
        }

    }
}
