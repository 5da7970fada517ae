package com.melnodex.b.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnodex.tingshu.App;
import com.melnodex.util.log.Logger;

/**
 * Helper class for database.
 */
public final class DbHelper extends SQLiteOpenHelper {

    // Database file name.
    private static final String SINGLE_DATABASE_NAME = "melnodex_tingshu.db";
    // Database file version
    private static final int DATABASE_VERSION = 1;

    /**
     * onCreate runs only when the file is new, so a schema change for existing files needs a
     * higher DATABASE_VERSION and matching onUpgrade code.
     */
    public DbHelper(final int userId) {
        super(App.getInstance(),

                SINGLE_DATABASE_NAME,
                null,
                DATABASE_VERSION);
    }

    /**
     * Override for get readable database.
     *
     * @return SQLiteDatabase object
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        Logger.debug(DbHelper.class.getSimpleName(), "读数据库");
        // always opens the writable database
        return super.getWritableDatabase();
    }

    /**
     * Override for get writable database.
     *
     * @return SQLiteDatabase object
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        Logger.debug(DbHelper.class.getSimpleName(), "写数据库");

        // Throws SQLiteException when the file cannot be opened for writing.
        return super.getWritableDatabase();
    }

    /**
     * Override for creating table
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {

        //如果表不存在创建表。

        StringBuilder sb = new StringBuilder("CREATE TABLE ");

        // IF NOT EXISTS makes rerunning this on an existing database harmless.
        sb.append("IF NOT EXISTS ");

        sb.append("TDir (");


        // INTEGER PRIMARY KEY aliases the rowid, so each BookId holds at most one row and a
        // duplicate insert conflicts.
        sb.append(" BookId INTEGER PRIMARY KEY");

        sb.append(", _id INT8 NOT NULL");

        // SQLite does not enforce VARCHAR lengths; longer text is stored whole.
        sb.append(", BookName VARCHAR(50)");


        sb.append(", CatId INTEGER");

        sb.append(", CatName varchar(20)");


        sb.append(", Artist varchar(20)");

        sb.append(", Author varchar(20)");

        sb.append(", Cover varchar(50)");

        sb.append(", Count INTEGER");

        sb.append(", BType INTEGER");


        sb.append(", PlCntAll INTEGER");

        sb.append(", Summary varchar(1024)");

        sb.append(" );");

        db.execSQL(sb.toString());

        // Speeds up queries that filter on _id, which is not the key.
        db.execSQL("CREATE INDEX IF NOT EXISTS idxTDIR__id ON TDir(_id);");


        sb = new StringBuilder("CREATE TABLE ");
        sb.append("IF NOT EXISTS ");
        sb.append("TDownloadDetail ( ");


        // One row per chapter id across all books.
        sb.append("ChpId INTEGER PRIMARY KEY");

        sb.append(", BookId INTEGER");

        sb.append(", ChpName VARCHAR(50)");


        sb.append(", Format VARCHAR(10)");

        sb.append(", Duration INTEGER");

        sb.append(", Directory VARCHAR(50)");

        sb.append(", ChpIndex INTEGER");

        sb.append(", ChpPath VARCHAR(10)");

        sb.append(", DLStatus INTEGER");

        sb.append(", DLLength INTEGER");

        sb.append(", Size INTEGER");

        sb.append(", DLPath VARCHAR(256)");

        sb.append(", CachePath VARCHAR(256)");

        sb.append(", DLType INTEGER");

        sb.append(", Bitrate INTEGER ");

        sb.append(" );");


        db.execSQL(sb.toString());
        // Supports queries of downloads by book.
        db.execSQL("CREATE INDEX IF NOT EXISTS idxTDL_BookId ON TDownloadDetail(BookId);");


      sb = new StringBuilder("CREATE TABLE ");
        sb.append("IF NOT EXISTS ");

        sb.append("THistory ( ");



        // Same book columns as TDir and TFavorite plus playback fields; keep the three in step
        // when book columns change.
        sb.append("BookId INTEGER PRIMARY KEY");
        sb.append(", _id INT8 NOT NULL");

        sb.append(", BookName VARCHAR(50)");
        sb.append(", CatId INTEGER");

        sb.append(", CatName VARCHAR(20)");
        sb.append(", Artist VARCHAR(20)");

        sb.append(", Author VARCHAR(20)");
        sb.append(", Cover VARCHAR(50)");

        sb.append(", Count INTEGER");
        sb.append(", BType INTEGER");

        sb.append(", PlCntAll INTEGER");
        sb.append(", Summary VARCHAR(1024)");
        sb.append(", ChpId INTEGER");
        sb.append(", Pos INTEGER");
        sb.append(", HIndex INTEGER");
        sb.append(", AccessTime INTEGER");

        sb.append(" );");

        db.execSQL(sb.toString());
        db.execSQL("CREATE INDEX IF NOT EXISTS idxTHistory__id ON THistory(_id);");


        // AUTOINCREMENT keeps ids from being reused after rows are deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS TLocalSearch ( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Keywords TEXT  );");


        sb = new StringBuilder("CREATE TABLE ");
        sb.append("IF NOT EXISTS ");
        sb.append("TFavorite ( ");
        sb.append("BookId INTEGER PRIMARY KEY");
        sb.append(", _id INT8 NOT NULL");

        sb.append(", BookName VARCHAR(50)");
        sb.append(", CatId INTEGER");
        sb.append(", CatName VARCHAR(20)");
        sb.append(", Artist VARCHAR(20)");

        sb.append(", Author VARCHAR(20)");
        sb.append(", Cover VARCHAR(50)");



        sb.append(", Count INTEGER");
        sb.append(", BType INTEGER");
        sb.append(", PlCntAll INTEGER");
        sb.append(", Summary VARCHAR(1024)");

        sb.append(" );");

        db.execSQL(sb.toString());

        // LONG gets NUMERIC affinity in SQLite, so whole-number start times are stored as
        // integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS TSkipAD ( BookId INTEGER PRIMARY KEY, StartTime LONG  );");
    }

    /**
     * Override for upgrading table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
    }


}
