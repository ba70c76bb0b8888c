/*
 * Installs a prebuilt SQLite database of messages from the app's assets and answers read queries
 * against it. createDataBase runs first. checkDataBase saves the mids of any existing file's
 * favourites and deletes that file. copyDataBase then writes a fresh copy from the asset of the
 * same name, and the saved mids are marked favourite again. Every query method reuses the shared
 * mDataBase field, reopening it through getReadableDatabase or getWritableDatabase, and returns
 * column values as strings in lists, or as a single string when one row is looked up by id.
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
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * These fields are static, so DB_PATH is shared by all instances and each new instance
	 * rewrites it; checkDataBase, copyDataBase and openDataBase build their file path as DB_PATH +
	 * DB_NAME, and DB_NAME is also the asset name and the name given to the helper.
	 */
	private static String TAG = DataBaseHelper.class.getSimpleName(); // Tag
																		// just
																		// for
																		// the
																		// LogCat
																		// window
	private static String DB_PATH = ""; // Create static variable of start of
										// DB_Path
	private static String DB_NAME = "FriendshipMessages"; // Create static
															// variable of start
															// of DB_Name

	private SQLiteDatabase mDataBase; // Create variable of SQLiteDatabase
	/**
	 * Used to open the asset in copyDataBase and to show toasts in getCategory.
	 */
	private final Context mContext; // Create final variable of Context

	public DataBaseHelper(Context context) {
		// Version 1 with empty onCreate and onUpgrade: the tables come from the copied asset file,
		// not from SQL run by the helper.
		super(context, DB_NAME, null, 1); // 1? its Database Version
		this.mContext = context; // To Context which is pass on constructor

		// Both branches yield the directory that holds the helper's database file, ending in a
		// slash so DB_NAME can be appended directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DB_PATH = context.getApplicationInfo().dataDir + "/databases/"; // if
																			// Android
																			// version
																			// is
																			// 17
																			// and
																			// above
																			// return
																			// this
																			// database
																			// path
		}
		else {
			DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/"; // if
																			// not
																			// return
																			// this
		}
	}

	/**
	 * 
	 * creates a empty database on the system and rewrites it with your own
	 * database.
	 * */

	public void createDataBase() throws IOException {
		// After this call any earlier file is gone and its favourite mids are in qid; the result
		// is false once the delete has succeeded, which sends control into the copy.
		boolean mDataBaseExist = checkDataBase();

		if (!mDataBaseExist) {

			try {
				// Opening and closing through the helper creates the database file and its
				// databases directory, so the FileOutputStream in copyDataBase has a directory to
				// write into; failures here are ignored.
				this.getReadableDatabase();

				this.close();
			}
			catch (Exception e) {
			}

			try {
				//Copy the database from assests

				copyDataBase();

				Log.e(TAG, "createDatabase database created");

			}
			catch (IOException mIOException) {
				// A copy failure surfaces as an unchecked Error rather than as the IOException in
				// the signature.
				throw new Error("ErrorCopyingDataBase");
			}

			// qid holds the ids read before deletion; on a helper whose checkDataBase never found
			// a file it is still null, the size call throws, and the outer catch skips the
			// restore.
			try {

				// restore the favourites saved before the old database was removed
				for (int i = 0; i < qid.size(); i++) {

					ContentValues cv = new ContentValues();
					cv.put("favourite", 1);

					mDataBase = this.getWritableDatabase();

					try {
						// Each saved id string goes straight into the where clause, setting
						// favourite to 1 on the row with that mid; a failure on one id only skips
						// that id.
						mDataBase.update("messages", cv, "mid" + "=" + qid.get(i), null);
					}
					catch (Exception x) {

					}
				}
			}
			catch (Exception r) {

			}

		}

	}

	/**
	 * Filled by checkDataBase and read by createDataBase; it is instance state, so both steps must
	 * run on the same helper.
	 */
	ArrayList<String> qid;
	static File dbFile;

	// if the database exists, remember the ids of its favourite messages,
	// then delete it so that a fresh copy is taken from the assets
	private boolean checkDataBase() {

		dbFile = new File(DB_PATH + DB_NAME);

		// Favourites are collected only when a file is present; an error while reading leaves qid
		// with whatever was gathered before it.
		if (dbFile.exists()) {

			try {

				qid = new ArrayList<String>();
				mDataBase = this.getReadableDatabase();

				try {
					String selectQuery = "select mid from messages where favourite=1";
					Cursor cursor = mDataBase.rawQuery(selectQuery, null);

					while (cursor.moveToNext()) {
						String add = cursor.getString(0);
						Log.e("id", "" + add);
						qid.add(add);
					}
					cursor.close();
				}
				catch (Exception d) {

				}

				mDataBase.close();

			}
			catch (Exception t) {

			}
		}

		// The delete runs whether or not the file existed, so the method reports false after a
		// successful delete and true only when the file could not be removed.
		dbFile.delete();

		if (!dbFile.exists()) {
			// database does't exist yet.
			return false;

		}
		else {
			return true;
		}

	}

	//Copy the database from assests
	private void copyDataBase() throws IOException {
		String outFileName = DB_PATH + DB_NAME;
		// Both streams are closed on the way out, also when a read or write throws.
		try (InputStream mInput = mContext.getAssets().open(DB_NAME);
			 OutputStream mOutput = new FileOutputStream(outFileName)) {
			// Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop,
			// and the output file is overwritten rather than appended to.
			byte[] mBuffer = new byte[1024];
			int mLength;
			while ((mLength = mInput.read(mBuffer)) > 0) {
				mOutput.write(mBuffer, 0, mLength);
			}
			mOutput.flush();
		}
	}

	// open database, creating it if necessary
	public boolean openDataBase() throws SQLException {
		String mPath = DB_PATH + DB_NAME;
		// Opens the file directly by path, bypassing the helper; CREATE_IF_NECESSARY makes an
		// empty database when the file is absent, and openDatabase throws rather than returning
		// null, so the result is true whenever this returns.
		mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		return mDataBase != null;
	}

	@Override
	public synchronized void close() {
		// Closes the directly held handle first, then lets the helper close its own.
		if (mDataBase != null) mDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	//top 100 messages get
	public ArrayList<String> gettopMessages() {
		// The join keeps only messages listed in top100, ordered by mid; gettopMessagesid,
		// gettopfav and gettopimages use the same join and order, so their entries line up by
		// index.
		ArrayList<String> toptemp = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		String selectQuery = "select m.message from messages m , top100 t where m.mid = t.msg_id order by m.mid ASC";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			toptemp.add(add);
		}
		cursor.close();

		return toptemp;

	}

	//top 100 messages id get
	public ArrayList<String> gettopMessagesid() {
		ArrayList<String> toptemp = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		String selectQuery = "select m.mid from messages m , top100 t where m.mid = t.msg_id order by m.mid ASC";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			toptemp.add(add);
		}
		cursor.close();

		return toptemp;

	}

	//top 100 messages category url get
	public ArrayList<String> gettoppageurl() {
		ArrayList<String> toptemp = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		// Ordered by t.msg_id, which the join makes equal to m.mid, so the order follows the
		// message lists; the extra join through messagedetail gives one row per category link of
		// each top message.
		String selectQuery = "select p.pageurl from pageinfo p , messagedetail m, top100 t where  m.mid = t.msg_id and p.pid = m.pid order by t.msg_id ASC";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			toptemp.add(add);
		}
		cursor.close();

		return toptemp;

	}

	//top 100 messages category section id get
	public ArrayList<String> gettopcategory() {
		ArrayList<String> topcate = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		String selectQuery = "select p.sectionid from pageinfo p , messagedetail m, top100 t where  m.mid = t.msg_id and p.pid = m.pid order by t.msg_id ASC";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			topcate.add(add);
		}
		cursor.close();

		return topcate;

	}

	//top 100 messages section id  get
	public ArrayList gettopsection() {
		ArrayList<String> topcate = new ArrayList<>();
		mDataBase = this.getReadableDatabase();
		// Same query as gettopcategory, returned as a raw ArrayList of the same strings.
		String selectQuery = "select p.sectionid from pageinfo p , messagedetail m, top100 t where  m.mid = t.msg_id and p.pid = m.pid order by t.msg_id ASC";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			topcate.add(add);
		}
		cursor.close();

		return topcate;

	}

	//top 100 messages favourite   get
	public ArrayList<String> gettopfav() {
		ArrayList<String> topfav = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		// The flag is read as a string, so callers see the stored value as text.
		String selectQuery = "select m.favourite from messages m , top100 t where m.mid = t.msg_id order by m.mid ASC";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			topfav.add(add);
		}
		cursor.close();

		return topfav;

	}

	//top 100 messages images get
	public ArrayList<String> gettopimages() {
		ArrayList<String> topimg = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		String selectQuery = "select m.images from messages m , top100 t where m.mid = t.msg_id order by m.mid ASC";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			topimg.add(add);
		}
		cursor.close();

		return topimg;

	}

	//categorys get
	public ArrayList<String> getCategory() {
		ArrayList<String> message = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		String selectQuery = "select title from pageinfo order by view_id";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);
		// i starts at 2 because the two fixed entries already fill indices 0 and 1; it tracks the
		// index the next title would take.
		int i = 2;
		message.add(0, "Top 100");
		message.add(1, "Friendship Gifs");
		while (cursor.moveToNext()) {

			String add = cursor.getString(0);
			try {

				// Example: the first seven titles land at 2 to 8; at the eighth row i is 9 and the
				// list size is 9, so "PIP Collage" is appended at 9, that title goes to 10, and
				// every later title shifts by one. With fewer than eight rows the entry is never
				// added.
				if (i < 9) {
					message.add(add);
				}
				else if (i == 9) {
					message.add(9, "PIP Collage");
					message.add(add);
				}
				else if (i > 9) {
					message.add(add);
				}
			}
			catch (Exception e) {
				// An exception while adding is shown as a toast instead of ending the loop.
				Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
			i++;
		}
		cursor.close();
		mDataBase.close();

		return message;

	}

	//category id  get
	public ArrayList<String> getCategoryId() {

		ArrayList<String> category_id = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		String Query = "select pid from pageinfo order by view_id";
		Cursor cur = mDataBase.rawQuery(Query, null);
		// Two fixed ids come before the pageinfo ids, which follow in the same view_id order as
		// the titles in getCategory.
		category_id.add(0, "0");
		category_id.add(1, "17");
		while (cur.moveToNext()) {
			String add = cur.getString(0);
			category_id.add(add);
		}
		cur.close();
		mDataBase.close();
		return category_id;

	}

	//category section id  get
	public String getSectionid(int k) {
		// The empty string is returned when no row matches; with several rows the last one wins.
		String secid = "";
		mDataBase = this.getReadableDatabase();
		String Query = "select sectionid from pageinfo where pid = " + k;
		Cursor cur = mDataBase.rawQuery(Query, null);
		while (cur.moveToNext()) {
			secid = cur.getString(0);

		}
		cur.close();
		mDataBase.close();
		return secid;

	}

	//category messages count get
	public ArrayList<String> getCategoryCount(ArrayList<String> category_id) {

		ArrayList<String> count = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		Cursor cur = null;
		// Index 0 gets an empty placeholder, and the i > 0 test skips the count for category_id's
		// first id, so the result stays aligned by index with category_id. Example: ids
		// ["0","17","5"] give ["", count for 17, count for 5].
		count.add("");

		for (int i = 0; i < category_id.size(); i++) {
			String Query = "select count(mid) from messagedetail where pid = " + category_id.get(i);
			// The previous id's cursor is closed before the next one replaces it.
			if (cur != null) cur.close();
			cur = mDataBase.rawQuery(Query, null);
			// count() yields one row even for an unknown pid, with the value 0.
			if (cur.moveToFirst() && i > 0) {
				count.add(cur.getString(0));
			}
		}
		cur.close();
		mDataBase.close();
		return count;

	}

	//category messages id & message category get
	public ArrayList<String> getMessages(int positionn) {
		ArrayList<String> message = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		// positionn is compared with pid, so it must be a category id, not a list position;
		// getMessageId, getImage and getFavorite with an int use the same filter and set no order.
		String selectQuery = "select message from messages where mid IN (SELECT mid from messagedetail where pid=" + positionn + ")";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			message.add(add);
		}
		cursor.close();
		mDataBase.close();
		return message;

	}

	//category messages id & message id get
	public ArrayList<String> getMessageId(int positionn) {
		ArrayList<String> message = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		String selectQuery = "select mid from messages where mid IN(select mid from messagedetail where pid=" + positionn + ")";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			message.add(add);
		}
		cursor.close();

		mDataBase.close();
		return message;

	}

	//category messages image get
	public ArrayList<String> getImage(int positionn) {
		ArrayList<String> message_image = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		String selectQuery = "select images from messages where mid IN (SELECT mid from messagedetail where pid=" + positionn + ")";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);
		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			message_image.add(add);
		}
		cursor.close();
		mDataBase.close();
		return message_image;

	}

	//category pageurl get
	public String getCategory(int k) {
		// null when no pageinfo row has this pid; with several matches the last one is kept.
		String page_url = null;
		mDataBase = this.getReadableDatabase();
		String Query = "select pageurl from pageinfo where pid=" + k;
		Cursor cur = mDataBase.rawQuery(Query, null);
		while (cur.moveToNext()) {
			page_url = cur.getString(0);

		}
		cur.close();
		mDataBase.close();
		return page_url;

	}

	//category title get
	public String getCategoryHead(int k) {
		String cat_head = null;
		mDataBase = this.getReadableDatabase();
		String Query = "select title from pageinfo where pid=" + k;
		Cursor cur = mDataBase.rawQuery(Query, null);
		while (cur.moveToNext()) {
			cat_head = cur.getString(0);

		}
		cur.close();
		mDataBase.close();
		return cat_head;

	}

	//category message favourite get
	public ArrayList<String> getFavorite(int positionn) {
		ArrayList<String> favourite = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		String selectQuery = "select favourite from messages where mid IN(select mid from messagedetail where pid=" + positionn + ")";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);
		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			favourite.add(add);
		}
		cursor.close();
		mDataBase.close();
		return favourite;
	}

	//category messages favourite update
	public boolean updateFavorite(int fav, int gid) {

		try {
			ContentValues cv = new ContentValues();

			// fav is stored as given; the favourite queries below match only rows equal to 1.
			cv.put("favourite", fav);

			mDataBase = this.getWritableDatabase();

			// The update runs inside the log call and its row count is only logged, so true comes
			// back even when no row has this mid; only a thrown exception gives false.
			Log.e("Update",
					"informationupdated " + Integer.toString(mDataBase.update("messages", cv, "mid" + "=" + gid, null)) + " " + Integer.toString(gid)
					+ " " + Integer.toString(fav));

			return true;
		}
		catch (Exception e) {
			Log.d("Update", e.toString());
			return false;
		}

	}

	//favourite messages get
	public ArrayList<String> getMessages() {
		ArrayList<String> message = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		// Overload without a pid: the rows flagged favourite=1, with no order by.
		String selectQuery = "select message from messages where favourite=1";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			message.add(add);
		}
		cursor.close();

		mDataBase.close();
		return message;

	}

	//favourite messages id get
	public ArrayList<String> getMessageId() {
		ArrayList<String> message = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		String selectQuery = "select mid from messages where favourite=1";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			message.add(add);
		}
		cursor.close();

		mDataBase.close();
		return message;

	}

	//favourite messages images get
	public ArrayList<String> getImage() {
		ArrayList<String> message = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		String selectQuery = "select images from messages where favourite=1";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			message.add(add);
		}
		cursor.close();

		mDataBase.close();
		return message;

	}

	//favourite messages get
	public ArrayList<String> getFavorite() {
		ArrayList<String> favourite = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		// Every row returned holds 1, so the list's size is the number of favourites.
		String selectQuery = "select favourite from messages where favourite=1";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			favourite.add(add);
		}
		cursor.close();

		mDataBase.close();
		return favourite;

	}

	//favourite messages category title get
	public ArrayList<String> getFavCategory() {
		ArrayList<String> cat_head = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		// The nested IN filters return each matching pageinfo title once, however many favourites
		// it holds, so this list need not line up by index with getMessages().
		String selectQuery = "select title from pageinfo where pid in(select pid from messagedetail where " + "mid in(select mid from messages where favourite=1))";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);
		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			cat_head.add(add);
		}
		cursor.close();

		mDataBase.close();
		return cat_head;

	}

	//favourite messages category url  get
	public String getFavPageurl(int fid) {
		// Looks up by message id: null if the message has no category link, otherwise the url of
		// the last matching row; unlike most queries here, it leaves mDataBase open.
		String page_url = null;
		mDataBase = this.getReadableDatabase();
		String selectQuery = "select pageurl from pageinfo where pid IN(select pid from messagedetail where mid=" + fid + ")";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			page_url = add;
		}
		cursor.close();
		return page_url;

	}

	//favourite messages category title get
	public String getFavCategoryHead(int fmd) {
		String cat_head = null;
		mDataBase = this.getReadableDatabase();
		String selectQuery = "select title from pageinfo where pid IN(select pid from messagedetail where mid=" + fmd + ")";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);
		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			cat_head = add;
		}
		cursor.close();
		return cat_head;

	}

	//favourite messages category id get
	public String getFavCategoryid(int fmd) {
		String cat_id = null;
		mDataBase = this.getReadableDatabase();
		// The pid comes back as a string, or null when the mid is absent from messagedetail.
		String selectQuery = "select pid from messagedetail where mid=" + fmd;
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			cat_id = add;
		}
		cursor.close();
		return cat_id;

	}

	//favourite messages category section id get
	public String getFavSecid(int m1) {
		String sec_id = "";
		mDataBase = this.getReadableDatabase();
		String selectQuery = "select sectionid from pageinfo where pid IN (SELECT pid from messagedetail where mid=" + m1 + ")";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);
		// Logs the same SQL text that was passed to rawQuery.
		Log.e("url---", "select sectionid from pageinfo where pid IN (SELECT pid from messagedetail where mid=" + m1 + ")");
		while (cursor.moveToNext()) {
			String add = cursor.getString(0);
			sec_id = add;

		}
		cursor.close();
		mDataBase.close();
		return sec_id;

	}

	//category  premium status get
	public ArrayList<Integer> getListPremium() {
		ArrayList<Integer> prems = new ArrayList<>();
		mDataBase = this.getReadableDatabase();
		// Same view_id order as the titles in getCategory but without the fixed entries, so value
		// n here belongs to the title at index n + 2 there for the first seven rows and n + 3 from
		// the eighth row on.
		String selectQuery = "select premium from pageinfo order by view_id";
		Cursor cursor = mDataBase.rawQuery(selectQuery, null);
		while (cursor.moveToNext()) {
			int add = cursor.getInt(0);
			prems.add(add);
		}
		cursor.close();
		mDataBase.close();
		return prems;
	}

}
