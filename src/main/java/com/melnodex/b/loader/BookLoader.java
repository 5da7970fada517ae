package com.melnodex.b.loader;

import com.melnodex.common.AppUtils;
import com.core.model.source.PlayableSource;
import com.melnodex.config.RequestUrls;
import com.melnodex.util.callback.ResultCallback;
import com.melnodex.util.http.RequestConfig;

/**
 * Loader for entry of book.
 */
public final class BookLoader {

    static private BookLoader INSTANCE = new BookLoader();

    /**
     * Return with instance of book loader.
     * 
     * @return loader object
     */
    static public BookLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Shared by every load: set by LoadSuccessListener once chapters were delivered, and read by
     * the complete and fail listeners.
     */
    boolean hasData = false;

    /**
     * Holds the callback of the latest load only.
     */
    ResultCallback listener;

    private BookLoader() {
    }

    final void showError(final String str) {
        if (this.listener != null) {
            this.listener.acceptString(str);
        }
    }

    /**
     * Load a book with giving object of book(PlayabeSource).
     * 
     * @param book
     *            PlayabeSource object of book
     * @param callback
     *            for the request result
     * 
     * @param refresh
     *            not used
     */
    public void load(PlayableSource book, ResultCallback callback, boolean refresh) {

        // Reset before each request so results from an earlier load don't suppress this one's
        // response.
        this.hasData = false;
        this.listener = callback;
        if (book == null) {
            showError("The book is null");
            return;
        }

        if (book.isLocal()) {
            // Local books bypass the network listeners and get the callback directly.
            LocalChapterLoader.getInstance().load(book, callback);
            return;
        }

        RequestConfig rc = RequestUrls.detailUrl(book.bookId);

        // forceReload true makes LoadCompleteListener skip its result once cached data was
        // delivered.
        AppUtils.createFeedbackClient().execute(rc, // url
                new LoadSuccessListener(this, book), // cb
                false,
                new LoadCompleteListener(this, true, book), // finish
                new LoadFailListener(this)); // fail

    }
}
