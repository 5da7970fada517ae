/*
 * Stores books, download records, play history and favorites in a local SQLite database through
 * one shared instance. Public methods lock the instance and then the static dbHelper, query or
 * write one of four tables (TDir, TDownloadDetail, THistory, TFavorite), and convert rows to and
 * from model objects through the bookToValues/readBook and downloadToValues/cursorToDownload
 * pairs. Download inserts create the book's TDir row first if it is missing, and chapter deletes
 * remove that row once the book has no chapters left. Most methods catch exceptions, print them
 * and report failure by returning false, null or an empty list instead of throwing.
 */
package com.melnodex.b.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.core.model.source.PlayableSource;
import com.melnodex.b.model.BookExtra;
import com.melnodex.b.model.BookStats;
import com.melnodex.b.model.DownloadBean;
import com.melnodex.common.PrefHelper;
import com.melnodex.download.DownloadStatus;
import com.melnodex.download.TaskType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Final with a private constructor, so getInstance is the only way to obtain the object.
 */
public final class DbManager {
	private static DbManager instance;
	/**
	 * Created once in getInstance with the argument 1; the database methods also synchronize on
	 * it, after taking the instance lock.
	 */
	private static DbHelper dbHelper;

	private DbManager() {
	}

	/**
	 * Synchronized so two first callers cannot both see null and build two helpers; after the
	 * first call the cached instance is returned unchanged.
	 */
	public static synchronized DbManager getInstance() {
		if (instance == null && dbHelper == null) {
			dbHelper = new DbHelper(1);
			instance = new DbManager();

			// Sets DB_HAS_IMPORT to true the first time the manager is created while the flag is
			// still false; nothing else in this class reads it.
			boolean hasImported = PrefHelper.getBoolean("DB_HAS_IMPORT", false);
			if (!hasImported) {
				PrefHelper.putBoolean("DB_HAS_IMPORT", true);
			}
		}
		return instance;
	}

	/**
	 * Unix time truncated to whole seconds for the AccessTime column, e.g. 1700000000123 ms
	 * becomes 1700000000.
	 */
	private static int nowSeconds() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

	// Returns 0 without a cursor and -1 when the column does not exist.
	private static int getColumnInt(Cursor cursor, String columnName) {
		if (cursor == null)
			return 0;
		int index = cursor.getColumnIndex(columnName);
		if (index == -1)
			return -1;
		return cursor.getInt(index);
	}

	/**
	 * Returns an empty string when there is no cursor but null when the column is missing, so
	 * callers may see either for an absent value.
	 */
	private static String getColumnString(Cursor cursor, String columnName) {
		if (cursor == null)
			return "";

		int index = cursor.getColumnIndex(columnName);
		if (index == -1)
			return null;
		return cursor.getString(index);
	}

	/**
	 * Fills v with the book columns shared by TDir, TFavorite and THistory and returns that same
	 * object. _id is the current time in milliseconds, so later inserts get larger ids, which the
	 * " _id DESC" orders in getFavorites and getDirs use to list the newest first.
	 */
	private static ContentValues bookToValues(ContentValues v, PlayableSource extra) {
		v.put("_id", System.currentTimeMillis());
		v.put("BookId", extra.bookId);
		v.put("BookName", extra.bookName);
		v.put("CatId", extra.catId);
		v.put("CatName", extra.catName);
		v.put("Artist", extra.artist);
		v.put("Author", extra.author);
		v.put("Cover", extra.cover);
		v.put("Count", extra.bookCount);
		v.put("BType", extra.bType);
		v.put("PlCntAll", extra.plCntAll);
		return v;
	}

	/**
	 * DLPath holds downloadPath, CachePath filePath and ChpPath remotePath. cursorToDownload reads
	 * the same pairs back, so change both together.
	 */
	private static ContentValues downloadToValues(DownloadBean download) {
		ContentValues v = new ContentValues();
		v.put("BookId", Integer.valueOf(download.bookId));
		v.put("Directory", download.directory);
		v.put("ChpId", Integer.valueOf(download.chapterId));
		v.put("ChpName", download.name);
		// Caps DLLength at Size: with fileLength 1000 and downLength 1200 the row stores 1000, so
		// a stored row never shows more downloaded than the file size.
		if (download.downLength >= download.fileLength)
			v.put("DLLength", Long.valueOf(download.fileLength));
		else {
			v.put("DLLength", Long.valueOf(download.downLength));
		}
		v.put("Size", Long.valueOf(download.fileLength));
		v.put("Format", download.format);
		v.put("Duration", download.duration);
		v.put("DLPath", download.downloadPath);
		v.put("CachePath", download.filePath);
		// Status is stored as the enum ordinal, so reordering DownloadStatus constants changes the
		// meaning of rows already saved.
		v.put("DLStatus", download.status.ordinal());
		// Task type is stored through getValue; cursorToDownload turns the number back into a
		// TaskType.
		v.put("DLType", Long.valueOf(download.taskType.getValue()));
		v.put("ChpIndex", download.order);
		v.put("ChpPath", download.remotePath);
		v.put("Bitrate", download.bitrate);
		return v;
	}

	/**
	 * Builds a BookExtra from the cursor's current row using the shared book column mapping.
	 */
	private BookExtra cursorToDir(Cursor cursor) {
		BookExtra extra = new BookExtra();
		readBook(cursor, extra);
		return extra;
	}

	/**
	 * Reads the columns written by bookToValues from the current row, so the caller must already
	 * have moved the cursor onto a row. A missing column yields -1 for int fields and null for
	 * strings.
	 */
	private void readBook(Cursor cursor, PlayableSource extra) {
		extra.bookId = getColumnInt(cursor, "BookId");
		extra.bookName = getColumnString(cursor, "BookName");
		extra.catId = getColumnInt(cursor, "CatId");
		extra.catName = getColumnString(cursor, "CatName");
		extra.cover = getColumnString(cursor, "Cover");
		extra.artist = getColumnString(cursor, "Artist");
		extra.author = getColumnString(cursor, "Author");
		extra.bookCount = getColumnInt(cursor, "Count");
		extra.bType = getColumnInt(cursor, "BType");
		extra.plCntAll = getColumnInt(cursor, "PlCntAll");
	}

	/**
	 * Progress fields are read from their columns: ChpId into chapterId, Pos into position, HIndex
	 * into chapterIndex. These match what saveHistory writes.
	 */
	private BookStats cursorToHistory(Cursor cursor) {
		BookStats stats = new BookStats();
		readBook(cursor, stats);

		stats.chapterId = getColumnInt(cursor, "ChpId");
		stats.position = getColumnInt(cursor, "Pos");
		stats.chapterIndex = getColumnInt(cursor, "HIndex");
		getColumnInt(cursor, "AccessTime");
		return stats;
	}

	/**
	 * Rebuilds a DownloadBean from the current row, the inverse of downloadToValues.
	 */
	private DownloadBean cursorToDownload(Cursor cursor) {
		DownloadBean download = new DownloadBean();
		download.directory = getColumnString(cursor, "Directory");
		download.bookId = getColumnInt(cursor, "BookId");
		download.chapterId = getColumnInt(cursor, "ChpId");
		download.name = getColumnString(cursor, "ChpName");
		// Only completed downloads keep their status; everything else is restored as paused.
		if (getColumnInt(cursor, "DLStatus") == DownloadStatus.COMPELETED
				.ordinal()) {
			download.status = DownloadStatus.COMPELETED;
		} else {
			download.status = DownloadStatus.PAUSE;
		}
		download.downLength = getColumnInt(cursor, "DLLength");
		download.fileLength = getColumnInt(cursor, "Size");
		download.format = getColumnString(cursor, "Format");
		download.duration = getColumnInt(cursor, "Duration");
		download.order = getColumnInt(cursor, "ChpIndex");
		download.downloadPath = getColumnString(cursor, "DLPath");
		download.remotePath = getColumnString(cursor, "ChpPath");
		download.filePath = getColumnString(cursor, "CachePath");
		download.bitrate = getColumnInt(cursor, "Bitrate");
		// A stored 0 is set to TaskType.Download directly; every other value is resolved by
		// TaskType.fromValue.
		if (getColumnInt(cursor, "DLType") == 0)
			download.taskType = TaskType.Download;
		else {
			download.taskType = TaskType.fromValue(getColumnInt(
					cursor, "DLType"));
		}
		return download;
	}

	/**
	 * Uses the caller's open database handle. Both callers already hold the dbHelper lock. Returns
	 * false both when no row matches and when the query throws.
	 */
	private synchronized boolean hasDirForBook(SQLiteDatabase db, int bid) {
		Cursor cursor = null;
		try {
			cursor = db.query("TDir", null, "BookId=" + bid, null,
					null, null, null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Returns true both when the book already had a TDir row and when the insert ran. It returns
	 * false only for null input or when an exception is thrown.
	 */
	private synchronized boolean insertDirIfAbsent(BookExtra extra) {
		boolean ret = false;
		Cursor cursor = null;
		if (extra == null) {
			return ret;
		}
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				cursor = db.query("TDir", null, "BookId="
						+ extra.bookId, null, null, null, null);

				if ((cursor != null) && (cursor.getCount() > 0)) {
					ret = true;
					return ret;
				}

				cursor.close();

				ContentValues v = bookToValues(new ContentValues(), extra);
				db.insert("TDir", null, v);
				ret = true;
				return ret;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Called by deleteChapter and deleteBookDownloads after they remove download rows. A bookId of
	 * 0 is refused.
	 */
	private synchronized boolean deleteDirByBook(int bookId) {
		boolean ret = false;
		if (bookId == 0) {
			return ret;
		}

		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.delete("TDir", "BookId=" + bookId, null);
				ret = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Returns the first TDownloadDetail row for the chapter, or null when chapterId is 0, no row
	 * matches or the query throws.
	 */
	private synchronized DownloadBean queryDownloadByChapter(int chapterId) {
		if (chapterId != 0) {
			Cursor cursor = null;
			synchronized (dbHelper) {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				try {
					cursor = db.query("TDownloadDetail", null,
							"ChpId=" + chapterId, null, null, null, null);

					if ((cursor != null) && (cursor.getCount() > 0)) {
						DownloadBean download = null;
						if (cursor.moveToNext()) {
							download = cursorToDownload(cursor);
						}
						return download;

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if ((cursor != null) && (!cursor.isClosed()))
						cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the book's download rows ordered by ChpIndex, or null, never an empty list, for id
	 * 0, no rows or an error. deleteChapter treats null and empty alike.
	 */
	private synchronized List queryDownloadsByBook(int aid) {
		if (aid == 0) {
			return null;
		}
		Cursor cursor = null;
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			try {
				cursor = db.query("TDownloadDetail", null,
						"BookId=" + aid, null, null, null,
						" ChpIndex ASC");

				if ((cursor != null) && (cursor.getCount() > 0)) {
					List list = new ArrayList();
					while (cursor.moveToNext()) {
						DownloadBean download = cursorToDownload(cursor);
						list.add(download);
					}
					cursor.close();
					return list;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if ((cursor != null) && (!cursor.isClosed()))
					cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns the book's TDir row or null. Unlike the other lookups, a bookId of 0 is still
	 * queried.
	 */
	public final synchronized BookExtra getDirByBook(int bookId) {
		Cursor cursor = null;
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			try {
				cursor = db.query("TDir", null, "BookId=" + bookId,
						null, null, null, null);
				if ((cursor != null) && (cursor.getCount() > 0)) {
					BookExtra extra = null;
					if (cursor.moveToNext()) {
						extra = cursorToDir(cursor);
					}
					cursor.close();
					return extra;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if ((cursor != null) && (!cursor.isClosed()))
					cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns null for id 0, for a book with no history row, or when the query throws.
	 */
	public final synchronized BookStats getHistoryByBook(int id) {
		BookStats extra = null;
		if (id == 0)
			return extra;
		synchronized (dbHelper) {
			Cursor cursor = null;
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			try {
				cursor = db.query("THistory", null, "BookId=" + id,
						null, null, null, null);
				if ((cursor != null) && (cursor.getCount() > 0)) {
					extra = null;
					if (cursor.moveToNext()) {
						extra = cursorToHistory(cursor);
					}
					cursor.close();
					return extra;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if ((cursor != null) && (!cursor.isClosed()))
					cursor.close();
			}
		}
		return null;
	}

	/**
	 * Applies values to every TDownloadDetail row whose ChpId equals id. Returns true whenever the
	 * update ran without throwing, even if no row matched.
	 */
	private synchronized boolean updateDownloadValues(int id,
			ContentValues values) {
		boolean ret = false;
		if ((id == 0) || (values == null))
			return ret;
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.update("TDownloadDetail", values, "ChpId=" + id, null);
				ret = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Collects the ChpId of every row matching where. Returns an empty set when none match or the
	 * query fails. The caller passes its own handle and holds the dbHelper lock.
	 */
	private HashSet queryChapterIds(SQLiteDatabase db, String where) {
		Cursor cursor = null;
		HashSet set = new HashSet();
		try {
			cursor = db.query("TDownloadDetail", null, where,
					null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					set.add(Integer.valueOf(getColumnInt(cursor, "ChpId")));
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if ((cursor != null) && (!cursor.isClosed()))
				cursor.close();
		}
		return set;
	}

	/**
	 * Copies the source into a new BookExtra because insertDirIfAbsent takes that type.
	 */
	private void saveBookDir(PlayableSource extra) {
		BookExtra dir = new BookExtra();
		extra.copyTo(dir);
		insertDirIfAbsent(dir);
	}

	/**
	 * Changes only the Size column of the chapter's row. DLLength is left as stored.
	 */
	public final synchronized boolean updateDownloadSize(int chapterId, long size) {
		boolean ret = false;
		if (chapterId == 0)
			return ret;

		ContentValues v = new ContentValues();
		v.put("Size", size);
		ret = updateDownloadValues(chapterId, v);
		return ret;
	}

	/**
	 * Adds the book to TFavorite unless a row with its BookId exists. Either way it returns true,
	 * unless extra is null or an exception occurs.
	 */
	public final synchronized boolean insertFavoriteIfAbsent(PlayableSource extra) {
		boolean ret = false;
		Cursor cursor = null;
		if (extra == null) {
			return ret;
		}
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				cursor = db.query("TFavorite", null, "BookId="
						+ extra.bookId, null, null, null, null);
				if ((cursor != null) && (cursor.getCount() > 0)) {
					ret = true;
					return ret;
				}

				ContentValues v = new ContentValues();
				bookToValues(v, extra);
				db.insert("TFavorite", null, v);
				ret = true;
				return ret;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if ((cursor != null) && (!cursor.isClosed()))
					cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Inserts a list of downloads for one book, skipping chapters that already have a row. For
	 * example, with stored ChpIds {5, 7} and beans for chapters 5, 6 and 7, only chapter 6 is
	 * inserted. Returns false for a null or empty list, or when the transaction throws.
	 */
	public final synchronized boolean insertDownloads(PlayableSource extra,
			List downloads) {
		boolean ret = false;
		if ((downloads == null) || (downloads.size() <= 0)) {
			return ret;
		}
		int bookId = extra.bookId;
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String where = "BookId=" + bookId;
			// The TDir check and the lookup of existing ids both run before the transaction opens.
			// existSet holds only the ChpIds already stored under this BookId.
			if (!hasDirForBook(db, bookId)) {
				saveBookDir(extra);
			}
			HashSet existSet = queryChapterIds(db, where);

			// An exception inside the loop skips setTransactionSuccessful, so endTransaction rolls
			// back every insert made by this call.
			db.beginTransaction();
			try {
				for (Iterator iterator = downloads.iterator(); iterator
						.hasNext();) {
					DownloadBean download = (DownloadBean) iterator.next();
					if (!existSet.contains(Integer.valueOf(download.chapterId))) {
						ContentValues v = downloadToValues(download);
						db.insert("TDownloadDetail", null, v);
					}
				}
				db.setTransactionSuccessful();
				ret = true;
				return ret;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}

		return ret;
	}

	/**
	 * Inserts one download unless any row, for any book, already has its ChpId. It adds the book's
	 * TDir row first if that row is absent. Returns true when the row existed or was inserted.
	 */
	public final synchronized boolean insertDownloadIfAbsent(
			PlayableSource extra, DownloadBean download) {
		boolean ret = false;
		Cursor cursor = null;

		if (download == null) {
			return ret;
		}
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				cursor = db
						.query("TDownloadDetail",
								null,
								"ChpId=" + download.chapterId,
								null, null, null, null);

				if ((cursor != null) && (cursor.getCount() > 0)) {
					ret = true;
					return ret;
				}

				if (!hasDirForBook(db, extra.bookId)) {
					saveBookDir(extra);
				}
				ContentValues v = downloadToValues(download);

				// Logs the start and the duration of the insert at error level under the tag
				// DbMgr.
				Log.e("DbMgr", "insertDownload start: ");
				long t1start = System.currentTimeMillis();
				db.insert("TDownloadDetail", null, v);
				Log.e("DbMgr", "insertDownload time cost: "
						+ (System.currentTimeMillis() - t1start));

				ret = true;
				return ret;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if ((cursor != null) && (!cursor.isClosed()))
					cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Rewrites every column of the chapter's row through the same mapping as the inserts, so
	 * DLLength is capped at Size here too.
	 */
	public final synchronized boolean updateDownloadRecord(DownloadBean download) {
		boolean ret = false;
		if ((download == null) || (download.chapterId == 0)) {
			return ret;
		}
		ContentValues v = downloadToValues(download);
		ret = updateDownloadValues(download.chapterId, v);
		return ret;
	}

	/**
	 * Rewrites each bean's row by ChpId in one transaction. A bean whose chapter has no row
	 * changes nothing. An exception rolls back the whole batch.
	 */
	public final synchronized void updateDownloads(List downloads) {
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String where = "ChpId=";
			db.beginTransaction();
			try {
				DownloadBean download;
				for (Iterator iterator = downloads.iterator(); iterator
						.hasNext();) {
					download = (DownloadBean) iterator.next();
					ContentValues v = downloadToValues(download);
					db.update("TDownloadDetail", v, where
							+ download.chapterId, null);
				}
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Upserts the book's THistory row. An existing row gets only Count, HIndex, Pos, ChpId and a
	 * fresh AccessTime, so the stored name, cover and other book fields stay as first written. A
	 * new row gets all book columns plus the progress fields.
	 */
	public final synchronized boolean saveHistory(BookStats history) {
		boolean ret = false;
		if (history == null) {
			return ret;
		}

		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			Cursor cursor = null;
			try {
				cursor = db.query("THistory", null,
						"BookId=" + history.bookId, null, null, null, null);

				if ((cursor != null) && (cursor.getCount() > 0)) {
					String where = "BookId=" + history.bookId;
					ContentValues v = new ContentValues();

					v.put("Count", history.bookCount);

					v.put("HIndex", history.chapterIndex);
					v.put("Pos", history.position);
					v.put("ChpId", history.chapterId);
					v.put("AccessTime", nowSeconds());
					db.update("THistory", v, where, null);
					cursor.close();
				} else {
					ContentValues v = new ContentValues();
					bookToValues(v, history);
					v.put("ChpId", history.chapterId);
					v.put("Pos", history.position);
					v.put("HIndex", history.chapterIndex);
					v.put("AccessTime", nowSeconds());
					db.insert("THistory", null, v);
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return ret;
			}
			// Reached only when no exception was thrown; a failed query or write returns false
			// early.
			ret = true;
		}
		return ret;
	}

	/**
	 * Sets Pos and refreshes AccessTime on the book's existing history row. When there is no row
	 * it writes nothing but still returns true.
	 */
	public final synchronized boolean updateHistoryPos(int bookId, int pos) {
		boolean ret = false;
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			Cursor cursor = null;
			try {
				cursor = db.query("THistory", null, "BookId="
						+ bookId, null, null, null, null);
				if ((cursor != null) && (cursor.getCount() > 0)) {
					String where = "BookId=" + bookId;
					ContentValues v = new ContentValues();

					v.put("Pos", pos);
					v.put("AccessTime", nowSeconds());
					db.update("THistory", v, where, null);
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return ret;
			}

			ret = true;
		}

		return ret;
	}

	/**
	 * Returns true even when no row was deleted; it returns false only for id 0 or an exception.
	 */
	public final synchronized boolean deleteFavorite(int id) {
		boolean ret = false;
		if (id == 0) {
			return ret;
		}
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.delete("TFavorite", "BookId=" + id, null);
				ret = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * The chapter's row is read first to learn which book it belongs to before it is deleted; a
	 * chapter with no row deletes nothing and returns false.
	 */
	public final synchronized boolean deleteChapter(int chapterId) {
		boolean ret = false;
		if (chapterId == 0) {
			return ret;
		}
		synchronized (dbHelper) {
			// queryDownloadByChapter and the helpers called below take this object's lock and the
			// dbHelper lock again. Java monitors are reentrant, so these nested calls do not
			// block.
			DownloadBean download = queryDownloadByChapter(chapterId);
			if (download == null) {
				return ret;
			}

			int aid = download.bookId;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// If the chapter delete throws, setTransactionSuccessful is skipped and endTransaction
			// rolls the delete back.
			db.beginTransaction();
			try {
				db.delete("TDownloadDetail", "ChpId="
						+ chapterId, null);
				// Drop the book's directory entry once its last chapter is gone.
				List downloads = queryDownloadsByBook(aid);
				if ((downloads == null) || (downloads.size() == 0)) {
					deleteDirByBook(aid);
				}
				db.setTransactionSuccessful();
				ret = true;
				return ret;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		return ret;
	}

	/**
	 * Deletes every download row and the TDir row for the book. Returns false for 0 or when the
	 * download delete throws.
	 */
	public final synchronized boolean deleteBookDownloads(int aid) {
		boolean ret = false;
		if (aid == 0) {
			return ret;
		}
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				db.delete("TDownloadDetail", "BookId=" + aid,
						null);
				deleteDirByBook(aid);
				db.setTransactionSuccessful();
				ret = true;
				return ret;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		return ret;
	}

	/**
	 * Returns every download row in table order, or null when the table is empty or the query
	 * fails.
	 */
	public final synchronized List getDownloads() {
		List downloads = null;
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("TDownloadDetail", null, null,
						null, null, null, null);

				if ((cursor != null) && (cursor.getCount() > 0)) {
					downloads = new ArrayList();

					while (cursor.moveToNext()) {
						DownloadBean download = cursorToDownload(cursor);
						downloads.add(download);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if ((cursor != null) && (!cursor.isClosed()))
					cursor.close();
			}
		}
		return downloads;
	}

	/**
	 * Returns all history rows with the newest AccessTime first. Unlike the other list getters it
	 * returns an empty list, never null.
	 */
	public final synchronized List getHistories() {
		List extras = new ArrayList();
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("THistory", null, null, null,
						null, null, "AccessTime DESC");
				if ((cursor != null) && (cursor.getCount() > 0)) {
					while (cursor.moveToNext()) {
						BookStats extra = cursorToHistory(cursor);
						extras.add(extra);
					}
					cursor.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if ((cursor != null) && (!cursor.isClosed()))
					cursor.close();
			}
		}
		return extras;
	}

	/**
	 * Takes the first element of getHistories, which is the most recently accessed book, or null
	 * when there is no history.
	 */
	public final synchronized BookStats getLastHistory() {
		BookStats extra = null;
		List extras = getHistories();

		if ((extras != null) && (extras.size() != 0)) {
			extra = (BookStats) extras.get(0);
		}
		return extra;
	}

	/**
	 * Favorites are read as plain PlayableSource objects, newest _id first. Returns null when the
	 * table is empty or the query fails.
	 */
	public final synchronized List getFavorites() {
		List extras = null;
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("TFavorite", null, null, null,
						null, null, " _id DESC");

				if ((cursor != null) && (cursor.getCount() > 0)) {
					extras = new ArrayList();
					while (cursor.moveToNext()) {
						PlayableSource extra = new PlayableSource();
						readBook(cursor, extra);
						extras.add(extra);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if ((cursor != null) && (!cursor.isClosed()))
					cursor.close();
			}
		}
		return extras;
	}

	/**
	 * Returns true when TFavorite has a row for id. A query error counts as not a favorite.
	 */
	public final synchronized boolean isFavorite(int id) {
		boolean ret = false;

		Cursor cursor = null;
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			try {
				cursor = db.query("TFavorite", null, "BookId="
						+ id, null, null, null, null);
				if ((cursor != null)
						&& (cursor.getCount() > 0)) {
					ret = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if ((cursor != null) && (!cursor.isClosed()))
					cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Returns TDir rows newest _id first, or null when there are none or the query fails.
	 */
	public final synchronized List getDirs() {
		List extras = null;
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("TDir", null, null, null, null,
						null, " _id DESC");

				if ((cursor != null) && (cursor.getCount() > 0)) {
					extras = new ArrayList();
					while (cursor.moveToNext()) {
						BookExtra extra = cursorToDir(cursor);
						extras.add(extra);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if ((cursor != null) && (!cursor.isClosed()))
					cursor.close();
			}
		}
		return extras;
	}

	/**
	 * Removes the book's history row. Returns true even when nothing matched, and false only for
	 * id 0 or an exception.
	 */
	public final synchronized boolean deleteHistory(int id) {
		boolean ret = false;
		if (id == 0) {
			return ret;
		}
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.delete("THistory", "BookId=" + id, null);
				ret = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}
}
