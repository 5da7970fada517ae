package com.melnodex.b.loader;

import com.melnodex.b.db.DbManager;
import com.melnodex.b.model.BookStats;

import java.util.List;

/**
 * Store for the book.
 */
public final class BookStore {

    static private BookStore INSTANCE = new BookStore();

    /**
     * Every public operation is static, so callers need not obtain this instance.
     */
    static public BookStore getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BookStore();
        }
        return INSTANCE;
    }

    private BookStore() {
    }

    /**
     * Delete the history of a book from the database.
     * 
     * @param id
     *            id of book
     * @return result of the database
     */
    static public boolean deleteHistory(int id) {
        return DbManager.getInstance().deleteHistory(id);
    }

    /**
     * Save the play position of a book in its history.
     * 
     * @param id
     *            id of book
     * @param rid
     *            play position
     * @return result of the database
     */
    static public boolean updateHistoryPos(int id, int rid) {
        return DbManager.getInstance().updateHistoryPos(id, rid);
    }

    /**
     * Save history for a book.
     * 
     * @param stats
     *            BookStats object of book
     * @return true for saved
     */
    static public boolean saveHistory(BookStats stats) {
        // All methods call DbManager directly and keep no state of their own.
        return DbManager.getInstance().saveHistory(stats);
    }

    /**
     * Get the stored book list.
     * 
     * @return book list
     */
    static public List getFavorites() {
        // Raw list; the element type is whatever DbManager.getHistories returns.
        return DbManager.getInstance().getHistories();
    }
}
