/*
 * Keeps a learner's favourite terms per language and the paid state of products in a local SQLite
 * database. The constructor opens the database through OpenHelper, which creates both tables on
 * first run and sets the static created/upgraded flags that callers read with
 * getCreated/getUpgraded and clear with upateStatus. Every favourite method that takes a language
 * first cuts codes starting with "es" or "en" to those two letters, so rows are keyed by (tid,
 * language). retrivalFavourite orders favourites, builds each term through SharedClass and removes
 * rows whose term no longer loads.
 */
package com.drabetia.german;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DataHelper {
	private static final String DATABASE_NAME = "learngerman.db";
	private static final int DATABASE_VERSION = 5;
	private static final String TABLE_NAME_FAVOURITE = "favourite";
	public static final String DATA = SearchManager.SUGGEST_COLUMN_INTENT_DATA;
	public static final String KEY_WORD = SearchManager.SUGGEST_COLUMN_TEXT_1;
	public static final String KEY_DEFINITION = SearchManager.SUGGEST_COLUMN_TEXT_2;
	
	// This table is for paid product
	private static final String TABLE_NAME_PAID = "paid_product";
	
	private boolean close = false;
	private SQLiteDatabase db;
	private Context context;
	private SQLiteStatement insertStmt_fav;
	private SQLiteStatement updateStmt_fav;
	private SQLiteStatement updateStmt_fav2;
	private SQLiteStatement updateStmt_fav3;
	private static final String INSERT_FAV = "insert into "
			+ TABLE_NAME_FAVOURITE+ "(tid, language, position) values (?,?,?)";
	private static final String UPDATE_FAV = "UPDATE "
			+ TABLE_NAME_FAVOURITE+ " SET position=position-1 where language='?' and (position > ? and position <= ?)";
	private static final String UPDATE_FAV2 = "UPDATE "
			+ TABLE_NAME_FAVOURITE+ " SET position=position+1 where language='?' and (position >= ? and position < ?)";
	private static final String UPDATE_FAV3 = "UPDATE "
			+ TABLE_NAME_FAVOURITE+ " SET position=position+1 where language='?'";
	
	/**
	 * Static so the static OpenHelper callbacks can set them; they describe the most recent
	 * database open, not one instance.
	 */
	private static boolean upgraded = false;
	private static boolean created = false;

	/**
	 * The flags are reset before getWritableDatabase, because that call is what runs onCreate or
	 * onUpgrade and may set them again.
	 */
	public DataHelper(Context context) {
		this.context = context;
		upgraded = false;
		close = false;
		created = false;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		this.insertStmt_fav = this.db.compileStatement(INSERT_FAV);
		this.updateStmt_fav = this.db.compileStatement(UPDATE_FAV);
		this.updateStmt_fav2 = this.db.compileStatement(UPDATE_FAV2);
		this.updateStmt_fav3 = this.db.compileStatement(UPDATE_FAV3);

		Log.w("Debug", "Inserted");
	}
	
	public boolean getUpgraded(){
		return upgraded;
	}
	
	public boolean getCreated(){
		return created;
	}
	
	/**
	 * Clears both flags so a later getCreated or getUpgraded returns false until a new helper
	 * triggers onCreate or onUpgrade.
	 */
	public void upateStatus(){
		created = false;
		upgraded = false;
	}
	
	public void closeDB(){
		this.db.close();
		this.close = true;
	}
	
	/**
	 * Counts favourite rows for one language; an empty table gives 0.
	 */
	public int checkFavNum(String language){
		// For example "es-ES" becomes "es" and "en_US" becomes "en", while "de" is left as it is.
		if (language.startsWith("es")){
			language = "es";
		}
		if (language.startsWith("en")){
			language = "en";
		}
		Cursor cur = this.db.query(TABLE_NAME_FAVOURITE, new String[] { "tid" }, "language=?", new String[] { language }, null, null, "");
		int numRows = cur.getCount();
		if (cur!=null && cur.isClosed()==false){
			cur.close();
		}
		return numRows;
	}

	/**
	 * Adds at position 1 and returns the new row id, or -1 when the term is already a favourite
	 * for that language or the insert fails.
	 */
	public long addFav(Term term, String language) {	
		if (language.startsWith("es")){
			language = "es";
		}
		if (language.startsWith("en")){
			language = "en";
		}
		if (isFavourite(term.getId(),language) == false){
			// update_date holds local time as text, which later breaks ties between equal
			// positions.
			SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			ContentValues cv = new ContentValues();
			cv.put("tid", term.getId());
			cv.put("language", language);
			cv.put("position", 1);
			cv.put("update_date", timestampFormat.format(date));
			
			return this.db.insert("favourite", null, cv);
		}else{
			return -1;
		}
	}
	
	/**
	 * Same as the two-argument addFav, but stores the caller's position unchanged.
	 */
	public long addFav(Term term, String language, int pos) {
		if (language.startsWith("es")){
			language = "es";
		}
		if (language.startsWith("en")){
			language = "en";
		}
		if (isFavourite(term.getId(),language) == false){
			SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			ContentValues cv = new ContentValues();
			cv.put("tid", term.getId());
			cv.put("language", language);
			cv.put("position", pos);
			cv.put("update_date", timestampFormat.format(date));
			
			return this.db.insert("favourite", null, cv);
		}else{
			return -1;
		}
	}
	
	/**
	 * Returns the number of rows changed, which is 1 given the (tid, language) key, or -1 when the
	 * term is not a favourite for that language.
	 */
	public long updateFav(Term term, String language, int pos) {
		if (language.startsWith("es")){
			language = "es";
		}
		if (language.startsWith("en")){
			language = "en";
		}
		if (isFavourite(term.getId(),language) == true){
			SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			ContentValues cv = new ContentValues();
			cv.put("position", pos);
			cv.put("update_date", timestampFormat.format(date));
			
			return this.db.update("favourite", cv, "tid=? AND language=?", new String[] { term.getId(), language } );
		}else{
			return -1;
		}
	}
	
	public void deleteFav(String tid, String language){
		if (language.startsWith("es")){
			language = "es";
		}
		if (language.startsWith("en")){
			language = "en";
		}
		this.db.delete("favourite", "tid=? AND language=?", new String[] { tid, language } );		

	}
	
	/**
	 * Removes the term from the favourites of every language at once.
	 */
	public void deleteFav(String tid){
		
		this.db.delete("favourite", "tid=?", new String[] { tid } );		
	}
	
	/**
	 * True when any row matches both tid and the shortened language; the loop only rechecks the
	 * tid, ignoring case.
	 */
	public boolean isFavourite(String tid, String language){
		if (language.startsWith("es")){
			language = "es";
		}
		if (language.startsWith("en")){
			language = "en";
		}
		boolean flag = false;
		Cursor cur = this.db.query("favourite", new String[] { "tid" }, "tid=? AND language=?", new String[] { String.valueOf(tid), language }, null, null, null);
		if (cur.moveToFirst()) {
			do {
				if (cur.getString(0).equalsIgnoreCase(tid)){
					flag = true;
				}
			} while (cur.moveToNext());			
		}
		if (cur!=null && cur.isClosed()==false){
			cur.close();
		}
		return flag;
	}
	
	/**
	 * Counts the term's favourite rows across all languages and returns true only when that count
	 * equals limitNum exactly, so with limitNum 2 a count of 2 gives true and a count of 1 or 3
	 * gives false.
	 */
	public boolean isGlobalFavourite(String tid, int limitNum){
		boolean isOverLimit = false;
		Cursor cur = this.db.query("favourite", new String[] { "tid" }, "tid=?", new String[] { String.valueOf(tid) }, null, null, null);
		int numRows = cur.getCount();
		
		if(numRows == limitNum){
			isOverLimit = true;
		}else{
			isOverLimit = false;
		}
		
		if (cur!=null && cur.isClosed()==false){
			cur.close();
		}
		return isOverLimit;
	}
	
	/**
	 * Clears every favourite of one language; other languages are untouched.
	 */
	public void deleteAllFav(String language){
		if (language.startsWith("es")){
			language = "es";
		}
		if (language.startsWith("en")){
			language = "en";
		}		
		this.db.delete("favourite", "language=?", new String[] { language });
	}
	
	// load favorite into the list
	public void retrivalFavourite(Context context, ArrayList<Term> data, String language, String learnLanguage) {
		// only the favourite table lookup uses the short language code
		String favLanguage = language;
		if (favLanguage.startsWith("es")){
			favLanguage = "es";
		}
		if (favLanguage.startsWith("en")){
			favLanguage = "en";
		}		
		
		// Lowest position comes first, and among equal positions the most recently updated row
		// leads.
		Cursor cur = this.db.query("favourite", new String[] { "tid"}, "language=?", new String[] { favLanguage }, null, null, "position asc, update_date desc");
		if (cur.moveToFirst()) {
			do {			
				Term term = SharedClass.retrivalTerm(cur.getString(0), language, learnLanguage, 0,context);
				if (term != null) {
					if (SharedClass.isExceptional(context, cur.getString(0), language, learnLanguage) == false) {//not in exceptional group
						// When parent control is on, only terms whose parent flag is "T" are
						// listed; when it is off, every term passes.
						if((SharedClass.parent_control && term.getParent().equalsIgnoreCase("T")) || SharedClass.parent_control==false){					
							term.setUnlock(true);
							term.setOpen(true);
							// The position is set to the term's index in data, so it continues
							// after any entries the list already holds.
							term.setPosition(data.size());
							data.add(term);
						}
					}
				} else {
					// A row whose term cannot be built is deleted only while
					// SharedClass.phrasebean is set.
					if(SharedClass.phrasebean != null){
						deleteFav(cur.getString(0), language);// term can no longer be loaded
					}
				}
			} while (cur.moveToNext());					
		}
		if (cur != null && cur.isClosed() == false) {
			cur.close();
		}		
	}

	/**
	 * The composite primary key lets one term be a favourite once per language.
	 */
	private static final String TABLE_CREATE_FAVOURITE =
        "create table favourite (tid text not null, " +
        " language text not null, position INTEGER, update_date date," +
        "primary key (tid, language));";
	private static final String TABLE_CREATE_PAID =
 			"create table paid_product (product_id text primary key," +
 			"paid INTEGER);";
	 /**
	  * Android calls onCreate when the database file does not yet exist and onUpgrade when the
	  * stored version is below DATABASE_VERSION.
	  */
	 private static class OpenHelper extends SQLiteOpenHelper {	 
			OpenHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}
	 
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(TABLE_CREATE_FAVOURITE);
				db.execSQL(TABLE_CREATE_PAID);

				// Also sets SharedClass.first_load so other code can tell the database was just
				// made.
				created = true;
				SharedClass.first_load=true;
				SharedClass.appendLog("Debug Created Database");
			}
	 
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {			
				// Only sets the upgraded flag; the tables and their rows are left as they are.
				if (oldVersion < newVersion) {
					upgraded = true;
				}
			}		
		}
	 
	 
		
		/*
		 * Product Purchase Related
		 */
		// Insert a record for a product
		public long insertPaidProduct(String productId, int isPaid){
			// Returns the new row id, or -1 if the insert fails, for example on a product_id
			// already present, since it is the primary key.
			ContentValues cv = new ContentValues();
			cv.put("product_id", productId);
			cv.put("paid", isPaid);
			
			return this.db.insert("paid_product", null, cv);
		}
		
		// Mark the product as paid
		public void updatePaidProduct(String productId){
			
			// Sets paid to 1; when no row has this product_id nothing changes and no row is added.
			ContentValues cv = new ContentValues();
			cv.put("paid", 1);
			
			 this.db.update("paid_product", cv, "product_id=?", new String[] { String.valueOf(productId) });
		}
		
		// Refund case
		public void refundPaidProduct(String productId){
			// Sets paid back to 0 for an existing row; a missing product_id changes nothing.
			ContentValues cv = new ContentValues();
			cv.put("paid", 0);
			
			 this.db.update("paid_product", cv, "product_id=?", new String[] { String.valueOf(productId) });
		}
		
		// check the paid product
		public boolean isPaid(String productId){
			// True only when a row for the product has paid equal to 1; a missing row gives false.
			boolean flag = false;
			Cursor cur = this.db.query("paid_product", new String[] { "paid" }, "product_id=?", new String[] { String.valueOf(productId) }, null, null, null);
			if (cur.moveToFirst()) {
				do {
					if (cur.getInt(0) == 1){
						flag = true;
					}
				} while (cur.moveToNext());			
			}

			if (cur != null && cur.isClosed() == false) {
				cur.close();
			}
			
			return flag;
		}
		
		// check the exist product
		public boolean isExistProduct(String productId){
			// True when a row for the product exists, whatever its paid value.
			boolean flag = false;
			Cursor cur = this.db.query("paid_product", new String[] { "product_id" }, "product_id=?", new String[] { String.valueOf(productId) }, null, null, null);
			if (cur.moveToFirst()) {
				do {
					if (cur.getString(0) != null){
						flag = true;
					}
				} while (cur.moveToNext());			
			}

			if (cur != null && cur.isClosed() == false) {
				cur.close();
			}
			
			return flag;
		}

		public void searchFavourite(String keyword, TermListAdapter adapter) {
		}
}
