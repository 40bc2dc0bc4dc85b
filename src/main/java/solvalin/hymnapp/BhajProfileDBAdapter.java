/*
 * Reads and writes user profile rows in the "bhajprofile" table of bhajprofile.db through
 * SQLiteOpenHelper. onCreate creates no table, so the table must already exist in that file, which
 * BhajProfileDBManager copies from the app's assets when the file is absent. fetchlogin returns
 * every row, insertlogin adds a row, updatelogin rewrites all rows, and deletelogin empties the
 * table. Each of them opens the database through getWritableDatabase.
 */
package solvalin.hymnapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BhajProfileDBAdapter extends SQLiteOpenHelper {

    private final static String TAG = "BhajProfileDBAdapter";

    private static final String DATABASE_NAME = "bhajprofile.db";
    /**
     * With version 1 and an onUpgrade that only calls the empty onCreate, no schema change is ever
     * applied here.
     */
    private static final int DATABASE_VERSION = 1 ;

    private static final String TABLE1 = "bhajprofile";

    private static final String BC_ID = "_id";
    private static final String USER_TITLE = "user_title";
    private static final String PROFILEPIC = "profilepic";
    private static final String FIRSTNAME = "first_name";
    private static final String LASTNAME = "last_name";
    private static final String UADDRESS = "uaddress";
    private static final String COUNTRY = "country";
    private static final String MOBILECOUNCODE = "mob_coun_code";
    private static final String MOBILENO = "mobileno";
    private static final String EVERIFY = "everify";
    private static final String MVERIFY = "mverify";
    private static final String UEMAIL = "uemail";

    public BhajProfileDBAdapter(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Returns all profile rows already moved to the first row. On an empty table moveToFirst
     * returns false, so callers should check the count before reading columns, and they own
     * closing the cursor.
     */
    public Cursor fetchlogin()
    {
        SQLiteDatabase db = this.getWritableDatabase();

        String select = "select * from " + TABLE1;
        Cursor c = db.rawQuery(select, null);

        if(c!=null){
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Each call adds another row; nothing here removes earlier rows first, so deletelogin is what
     * keeps the table to one profile.
     */
    public void insertlogin(String user_title, String profilepic, String firstname, String lastname, String uaddress, String country, String mob_code, String mobile, String everify, String mverify, String uemail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_TITLE, user_title);
        values.put(PROFILEPIC, profilepic);
        values.put(FIRSTNAME, firstname);
        values.put(LASTNAME, lastname);
        values.put(UADDRESS, uaddress);
        values.put(COUNTRY, country);
        values.put(MOBILECOUNCODE, mob_code);
        values.put(MOBILENO, mobile);
        values.put(EVERIFY, everify);
        values.put(MVERIFY, mverify);
        values.put(UEMAIL, uemail);
        db.insert(TABLE1, null, values);
    }

    /**
     * Sets every column except everify and uemail, which keep the values written by insertlogin.
     */
    public void updatelogin(String user_title, String profilepic, String firstname, String lastname, String uaddress, String country, String mob_code, String mobile, String mverify) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_TITLE, user_title);
        values.put(PROFILEPIC, profilepic);
        values.put(FIRSTNAME, firstname);
        values.put(LASTNAME, lastname);
        values.put(UADDRESS, uaddress);
        values.put(COUNTRY, country);
        values.put(MOBILECOUNCODE, mob_code);
        values.put(MOBILENO, mobile);
        values.put(MVERIFY, mverify);
        // updates every row of the profile table
        db.update(TABLE1, values,"",null);
    }

    /**
     * Removes all rows but keeps the table itself.
     */
    public void deletelogin() {
        String DELETE = "delete from "+TABLE1;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(DELETE);
    }
}
