/*
 * Ships a prepared SQLite database of GIF messages as an app asset and reads favorites,
 * subsections and URLs out of it. The SQLiteOpenHelper base is used only to open connections;
 * schema and data come from the asset. createDataBase copies the asset over the file in the
 * databases directory. Before that, checkDataBase saves the ids of rows marked favorite, and those
 * ids are marked again in the fresh copy. Each query method opens a connection through the helper,
 * walks a cursor into a list or single value, and most close the connection before returning, all
 * through the one shared mDataBase field.
 */
package com.cyvonix.friendshipmessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class GifDataBaseHelper extends SQLiteOpenHelper {

    private static String TAG = "DataBaseHelper"; //Tag just for the logs
    /**
     * Directory of the database file, ending in a slash; static, so every constructor call
     * overwrites it and all instances share it.
     */
    private static String DB_PATH = "";
    private static String DB_NAME = "gifs.db";
    /**
     * Shared by every method, each of which reassigns it before use, so it refers to whichever
     * connection was opened last.
     */
    private SQLiteDatabase mDataBase;
    private final Context mContext;
    /**
     * Ids of favorite rows, kept as strings by checkDataBase and written back by createDataBase;
     * null until checkDataBase has found an existing file.
     */
    private ArrayList<String> mid;

    public GifDataBaseHelper(Context context) {

        super(context, DB_NAME, null, 1);
        this.mContext = context;
        // From API 17 the path is built from the app's data directory, earlier from the parent of
        // getDatabasePath; both end in a slash so DB_NAME can be appended directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
                DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        }
    }

    public void createDataBase() throws IOException {
        // Saves the favorites and deletes the file; false here means the delete worked and a fresh
        // copy is needed.
        boolean mDataBaseExist = checkDataBase();
            if (!mDataBaseExist) {
                try {
                    // Opening and closing through the helper creates the databases directory and a
                    // file, so copyDataBase has a place to write; a failure here is ignored and
                    // the copy is still tried.
                    this.getReadableDatabase();
                    this.close();
                } catch (Exception e) {
                }
                try {
                    copyDataBase();
                    Log.e(TAG, "createDatabase database created");
                } catch (IOException mIOException) {
                    // A failed copy surfaces as an Error rather than the declared IOException, so
                    // a caller catching IOException won't catch it.
                    throw new Error("ErrorCopyingDataBase   " + mIOException.getMessage());
                }
            // Restore the favorites remembered before the database was replaced
            try {
                mDataBase = this.getWritableDatabase();
                // Each saved id gets favorite=1 in the fresh copy; ids absent from the new asset
                // simply update no row. An exception from any step, including a missing saved
                // list, is absorbed by the outer catch and leaves the copy without restored
                // favorites.
                for (int i = 0; i <mid.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("favorite", 1);
                    try {

                        // The id goes straight into the where clause, e.g. mid=42; a failure on
                        // one row skips only that row.
                        int c = mDataBase.update("messages", values, "mid=" + mid.get(i), null);


                    } catch (Exception e) {

                    }
                }

                mDataBase.close();
            } catch (Exception e) {

            }
        }
    }

    // Remembers the current favorites, then deletes the database file so that it gets copied again
    private boolean checkDataBase() {
            File dbFile = new File(DB_PATH + DB_NAME);
            if (dbFile.exists()) {
                try {
                    // A new list on each call, so only the favorites of the file about to be
                    // deleted are kept.
                    mid = new ArrayList<String>();

                    mDataBase = this.getReadableDatabase();
                    String selectQuery;
                    try {
                        selectQuery = "select mid from messages where favorite=1";
                        Cursor c = mDataBase.rawQuery(selectQuery, null);
                        while (c.moveToNext()) {
                            // Kept as text because the ids are only appended to a where clause
                            // later.
                            String Count = c.getString(0);
                            mid.add(Count);

                        }
                        c.close(); // And closing the cursor
                    } catch (Exception e) {

                    }
                    mDataBase.close();
                } catch (Exception e) {

                }
            }
            // The delete runs whether or not the file existed or could be read, so the method
            // returns false whenever the delete succeeds and createDataBase then recopies the
            // asset; true comes back only if the file survived.
            dbFile.delete();
            return dbFile.exists();
    }
    // Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.This is done by transfering byte stream.
    private void copyDataBase() throws IOException {
        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        //Open the asset and the empty db as the streams, which are closed on the way out, also
        //when a read or write throws
        try (InputStream myInput = mContext.getAssets().open(DB_NAME);
             OutputStream myOutput = new FileOutputStream(outFileName)) {

            //transfer bytes from the input file to the output file
            byte[] buffer = new byte[2048];
            int length;
            // read returns -1 at end of stream; e.g. a 5000-byte asset is written as 2048, 2048
            // and 904 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }
    }

    public boolean openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // Opens read-write by path, bypassing the helper; a file that can't be opened raises an
        // SQLiteException rather than returning false.
        mDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
            // Closes the shared connection first, then whatever the helper itself holds.
            if (mDataBase != null)
                mDataBase.close();

            super.close();
    }

    /**
     * Empty because tables and rows come from the copied asset rather than being created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Subsection names ordered by subsectionid descending, the same order as
     * GetAllSubCategoriesCount, so entries at one index can be paired.
     */
    public ArrayList<String> GetAllSubCategories(String category) {
        ArrayList<String> SubCategories = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
            String selectQuery = "select subsectionname, subsectionid from pageinfo order by subsectionid DESC";
            Cursor c = mDataBase.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                String subCategory = c.getString(0);
                SubCategories.add(subCategory);

            }

            c.close(); // And closing the cursor
            mDataBase.close();
            return SubCategories;

    }

    public ArrayList<String> GetAllSubCategoriesCount(String category) {
        ArrayList<String> SubCategoriesCount = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
            // Subsections with no detail rows produce no count, so this list lines up with
            // GetAllSubCategories only when every subsection has at least one detail row.
            String selectQuery = "select count(mid), subsectionid from messagedetails GROUP by subsectionid ORDER by subsectionid DEsc";
            Cursor c = mDataBase.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                String Count = c.getString(0);
                SubCategoriesCount.add(Count);
            }
            c.close(); // And closing the cursor
            mDataBase.close();
            return SubCategoriesCount;
    }

    /**
     * Section id of each favorite through the messages, messagedetails and pageinfo join, ordered
     * by mid so index i matches GetAllFavoriteGifID; a message with several detail rows appears
     * once per row.
     */
    public ArrayList<String> GetAllFavoriteCatergory() {
        ArrayList<String> SubCategories = new ArrayList<String>();
            mDataBase = this.getReadableDatabase();
            String selectQuery = "SELECT p.sectionId from pageinfo p, messagedetails d, messages m \n" +
                    "WHERE m.mid=d.mid AND d.subsectionid=p.subsectionid AND m.favorite=1 ORDER BY m.mid";

            Cursor c = mDataBase.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                String subCategory = c.getString(0);
                SubCategories.add(subCategory);

            }
            c.close(); // And closing the cursor
            mDataBase.close();
            return SubCategories;

    }

    /**
     * Same join and order as GetAllFavoriteCatergory, returning the subsection name instead of the
     * section id.
     */
    public ArrayList<String> FavoriteCatergory() {
        ArrayList<String> SubCategories = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
            String selectQuery = "SELECT p.subsectionName from pageinfo p, messagedetails d, messages m \n" +
                    "WHERE m.mid=d.mid AND d.subsectionid=p.subsectionid AND m.favorite=1 ORDER BY m.mid";

            Cursor c = mDataBase.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                String subCategory = c.getString(0);
                SubCategories.add(subCategory);

            }
            c.close(); // And closing the cursor
            mDataBase.close();
            return SubCategories;
    }

    public int GetSubCategoryId(String subCategory) {

        // Stays 0 when no row has that name; with several matches the last row read wins.
        int subCategoryId = 0;
        mDataBase = this.getReadableDatabase();
            String selectQuery = "select subsectionid from pageinfo where subsectionname = ?";
            // The name is bound as a parameter, so names containing quotes match as written.
            Cursor c = mDataBase.rawQuery(selectQuery, new String[]{String.valueOf(subCategory)});
            while (c.moveToNext()) {
                subCategoryId = c.getInt(0);

            }
            c.close(); // And closing the cursor

        return subCategoryId;
    }

    /**
     * GetAllGifText, GetAllGifID and GetAllFavoriteGif run the same join and filter without ORDER
     * BY, and their results are used side by side.
     */
    public ArrayList<String> GetAllGifText(int subCategoryId) {
        ArrayList<String> messages = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
            String selectQuery = " select m.message from messages m, messagedetails d where m.mid=d.mid and d.subsectionid = "+ subCategoryId;

            Cursor c = mDataBase.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                String message = c.getString(0);
                messages.add(message);

            }
            c.close(); // And closing the cursor
            mDataBase.close();
            return messages;
    }

    public ArrayList<Integer> GetAllGifID(int subCategoryId) {
        ArrayList<Integer> mid = new ArrayList<Integer>();
        mDataBase = this.getReadableDatabase();
            String selectQuery = " select m.mid from messages m, messagedetails d where m.mid=d.mid and d.subsectionid = " + subCategoryId;

            Cursor c = mDataBase.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                int messageID = c.getInt(0);
                mid.add(messageID);

            }
            c.close(); // And closing the cursor
            mDataBase.close();
            return mid;
    }

    /**
     * Returns the favorite flag of every message in the subsection, not only those set to 1.
     */
    public ArrayList<Integer> GetAllFavoriteGif(int subCategoryId) {
        ArrayList<Integer> fav = new ArrayList<Integer>();
        mDataBase = this.getReadableDatabase();
            String selectQuery = " select m.favorite from messages m, messagedetails d where m.mid=d.mid and d.subsectionid = " + subCategoryId;

            Cursor c = mDataBase.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                int messageID = c.getInt(0);
                fav.add(messageID);

            }
            c.close(); // And closing the cursor
            mDataBase.close();
            return fav;
    }

    public String GetCategoryIdForURL(int subCategoryId) {
        // Keeps this initial value when no row matches; with several rows the last one wins.
        String categoryId = "";
        mDataBase = this.getReadableDatabase();
            String selectQuery = "select sectionId from pageinfo where SubSectionId=" + subCategoryId;

            Cursor c = mDataBase.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                categoryId = c.getString(0);
            }
            c.close(); // And closing the cursor
        return categoryId;
    }

    public String GetURL(int subCategoryId) {
        // Same lookup pattern as GetCategoryIdForURL, returning the url column.
        String URL = "";
        mDataBase = this.getReadableDatabase();
            String selectQuery = "select url from pageinfo where subsectionid=" + subCategoryId;

            Cursor c = mDataBase.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                URL = c.getString(0);
            }
            c.close(); // And closing the cursor
        return URL;
    }

    /**
     * Returns true whenever no exception is thrown, even if no row has that id; c, the updated-row
     * count, is then 0 and only logged.
     */
    public boolean updateFavorite(int favorite, int mid) {
        try {
            ContentValues values = new ContentValues();
            values.put("favorite", favorite);
            mDataBase = this.getWritableDatabase();

            int c = mDataBase.update("messages", values, "mid=" + mid, null);
            Log.e("Update", "informationupdated " + Integer.toString(c)+" "+Integer.toString(mid)+" "+Integer.toString(favorite));
            mDataBase.close();
            return true;
        } catch (Exception ae) {
            Log.d("Update", ae.toString());
            mDataBase.close();
            return false;
        }
    }

    public ArrayList<String> GetAllFavoriteGifText() {
        ArrayList<String> messages = new ArrayList<String>();
        mDataBase = this.getReadableDatabase();
            // Filters favorite = 1 and orders by mid like GetAllFavoriteGifID and
            // GetAllFavoriteGifF, so the three lists have equal length and matching order.
            String selectQuery = "select message from messages where favorite = 1 ORDER BY mid";

            Cursor c = mDataBase.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                String message = c.getString(0);
                messages.add(message);

            }
            c.close(); // And closing the cursor
            mDataBase.close();
            return messages;
    }

    public ArrayList<Integer> GetAllFavoriteGifID() {
        ArrayList<Integer> messageIds = new ArrayList<Integer>();
        mDataBase = this.getReadableDatabase();
            String selectQuery = " select mid from messages where favorite = 1 ORDER BY mid";

            Cursor c = mDataBase.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                int messageID = c.getInt(0);
                messageIds.add(messageID);

            }
            c.close(); // And closing the cursor
            mDataBase.close();
            return messageIds;
    }

    public ArrayList<Integer> GetAllFavoriteGifF() {
        ArrayList<Integer> favoriteIds = new ArrayList<Integer>();
        mDataBase = this.getReadableDatabase();
            // Every entry is 1 because of the where clause; the list holds one entry per favorite
            // in mid order.
            String selectQuery = " select favorite from messages where favorite = 1 ORDER BY mid";

            Cursor c = mDataBase.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                int favoriteInt= c.getInt(0);
                favoriteIds.add(favoriteInt);

            }
            c.close(); // And closing the cursor
            mDataBase.close();
            return favoriteIds;
    }

    /**
     * URL segment of each favorite in mid order, combined in GifFavoriteActivity with section ids
     * and message ids to build GIF links.
     */
    public ArrayList<String> GetAllFavoriteURL() {
        ArrayList<String> SubCategories = new ArrayList<String>();
            mDataBase = this.getReadableDatabase();
            String selectQuery = "SELECT p.url from pageinfo p, messagedetails d, messages m \n" +
                    "WHERE m.mid=d.mid AND d.subsectionid=p.subsectionid AND m.favorite=1 ORDER BY m.mid";

            Cursor c = mDataBase.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                String subCategory = c.getString(0);
                SubCategories.add(subCategory);

            }
            c.close(); // And closing the cursor
            mDataBase.close();
            return SubCategories;
    }

    /**
     * Same query as GetAllFavoriteCatergory, since SQLite column names ignore case, so it returns
     * the same list.
     */
    public ArrayList<String> GetCategoryIdForFavoriteURL() {
        ArrayList<String> categoryIds = new ArrayList<String>();
            mDataBase = this.getReadableDatabase();
            String selectQuery = "SELECT p.sectionid from pageinfo p, messagedetails d, messages m \n" +
                    "WHERE m.mid=d.mid AND d.subsectionid=p.subsectionid AND m.favorite=1 ORDER BY m.mid";

            Cursor c = mDataBase.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                String subCategory = c.getString(0);
                categoryIds.add(subCategory);

            }
            c.close(); // And closing the cursor
            mDataBase.close();
            return categoryIds;
    }
}
