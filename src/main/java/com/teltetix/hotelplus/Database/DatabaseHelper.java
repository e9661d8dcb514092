/*
 * Keeps locally captured records in a single SQLite table holding a grno, a user id, a date, an
 * upload status and four image paths. addVisitorData inserts rows, and every read treats a row as
 * pending when its status is the text '0' and its user id matches. The reads give the newest 20
 * pending rows for display, the single oldest pending row for upload, a count and a yes/no check.
 * updateVisitorLog sets a row's status to '1' by _id, which takes it out of every pending query.
 * Methods that return a Cursor leave it open for the caller to close.
 */
package com.teltetix.hotelplus.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade on existing installs, which drops and recreates the table.
     */
    private static final int DB_VERSION = 1;
    public static final String DB_NAME  = "com.teltetix.teltetix";
    public static final String TABLE_NAME = "imageupload";
    /**
     * CursorAdapter requires a column named "_id", which lets this table feed the pending list
     * directly.
     */
    public static final String COLUMN_ID   = "_id";
    public static final String USER_ID     = "user_id";
    public static final String DATE_TIME   = "date_time";
    public static final String GR_NO       = "grno";
    public static final String UPLOAD_STATUS = "upload_status";
    public static final String IMAGE1 = "image1";
    public static final String IMAGE2 = "image2";
    public static final String IMAGE3 = "image3";
    public static final String IMAGE4 = "image4";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every data column is VARCHAR, so the status is stored and compared as text; callers must
        // pass "0" for a row to count as pending.
        String sql = " CREATE TABLE "+ TABLE_NAME + "(_id INTEGER  PRIMARY KEY AUTOINCREMENT, grno VARCHAR,  user_id VARCHAR, date_time VARCHAR, upload_status VARCHAR, image1 VARCHAR,"
                +" image2 VARCHAR, image3 VARCHAR, image4 VARCHAR);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
        String sql = "DROP TABLE IF EXISTS "+TABLE_NAME;
        // Drops and recreates the table, discarding every pending record.
        db.execSQL(sql);
        onCreate(db);
    }
    /**
     * True means only that no exception was thrown; SQLiteDatabase.insert signals a failed row by
     * returning -1, not by throwing.
     */
    public boolean addVisitorData(String grno, String userid,String date, String status, String image1, String image2, String image3, String image4)
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(GR_NO, grno);
            contentValues.put(USER_ID, userid);
            contentValues.put(DATE_TIME, date);
            contentValues.put(IMAGE1,image1);
            contentValues.put(IMAGE2,image2);
            contentValues.put(IMAGE3,image3);
            contentValues.put(IMAGE4,image4);
            contentValues.put(UPLOAD_STATUS,status);
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public Boolean isCustomerPendingList(String userid)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = " SELECT * FROM " +TABLE_NAME + " WHERE "+UPLOAD_STATUS +" = '0' AND "+USER_ID +" = ?";
        Cursor c = db.rawQuery(sql,new String[]{String.valueOf(userid)});
        // The answer comes from the row count alone, and the cursor is closed on both paths.
        if(c.getCount() == 0)
        {
            c.close();
            return false;
        }
        else
        {
            c.close();
            return true;
        }
    }

    /**
     * Returns the newest pending rows first by _id, at most 20; the caller owns the cursor.
     */
    public Cursor getCustomerPendingList(String userid)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = " SELECT * FROM " +TABLE_NAME + " WHERE "+UPLOAD_STATUS +" = '0' AND "+USER_ID +" = ?"
                + " ORDER BY _id DESC  LIMIT 20 ;";
        Log.d("sqlqueryyy",sql);
        return db.rawQuery(sql,new String[]{String.valueOf(userid)});
    }

    /**
     * Picks the oldest pending row, so uploads go in insertion order. For example, with pending
     * ids 3, 5 and 8 it returns 3; once 3 is marked '1', the next call returns 5.
     */
    public Cursor getCustomerUploadList(String userid)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = " SELECT * FROM " +TABLE_NAME + " WHERE "+UPLOAD_STATUS +" = '0' AND "+USER_ID +" = ?"
                + " ORDER BY _id ASC  LIMIT 1 ;";

        Log.d("sqlqueryyy",sql);
        return db.rawQuery(sql,new String[]{String.valueOf(userid)});
    }

    public int getPendingCount(String userid)
    {
        String countQuery = " SELECT * FROM " +TABLE_NAME + " WHERE "+UPLOAD_STATUS +" = '0' AND "+USER_ID +" = ? ; ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(userid)});

        // Every matching row is fetched and counted on the cursor, rather than using a COUNT
        // query.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * visitorid is the row's _id, and it is bound as a parameter rather than joined into the SQL.
     */
    public void updateVisitorLog(String visitorid)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "UPDATE "+ TABLE_NAME + " SET " +UPLOAD_STATUS +" = '1' WHERE "+COLUMN_ID +" = ?";
        Log.d("updatequery",sql);
        db.execSQL(sql, new Object[]{visitorid});

    }




}
