/*
 * Reads and writes a local SQLite database of bhajans, their categories and their languages,
 * turning query rows into BhajanCat and Bhajan objects or into plain lists of language names.
 * onCreate runs no statements, so every query here depends on the Bhajans, Bhajan_Cat and
 * Bhajan_Launguage tables already being in the file under the expected column names and positions.
 * The insert and clear methods fill or empty Bhajans and Bhajan_Cat, and getcount reports how many
 * bhajan rows are stored. Language names from the list methods map to an id through getLangID, and
 * the filter methods treat a category or language id below 1 as "no filter on that field" when the
 * other id is positive.
 */
package solvalin.hymnapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * All methods share one database handle managed by SQLiteOpenHelper; getWritableDatabase and
 * getReadableDatabase open the file named by DATABASE_NAME on first use and hand back the same
 * open connection afterwards.
 */
public class InnerkarmaBhajDBAdapter extends SQLiteOpenHelper {

    private static final String TAG = "InnerkarmaBhajDBAdapter";

    //The version number must be incremented each time a change to DB structure
    private static final int DATABASE_VERSION = 1;
    /**
     * Kept only to resolve the all_langs string resource, which the language list methods put
     * first in their results.
     */
    Context cxt;
    //The index (key) column name for use in where clauses.
	private static final String BL_ID = "_id";
    /**
     * BL_ID, B_ID and BC_ID all name the same _id column; only B_ID is used, for reading Bhajans
     * rows by name.
     */
    private static final String B_ID = "_id";
	/**
	 * These column names are used both as ContentValues keys and pasted into SQL text, so each
	 * must match the stored column exactly or the insert, update or query that uses it fails.
	 */
	private static final String BCAT_ID = "cat_id";
	private static final String BDBID = "dbid";
	private static final String CAT_NAME = "cat_name";
	private static final String LANG_ID = "lang_id";
	private static final String TITLE = "uni_title";
    private static final String ENGTITLE = "eng_title";
    private static final String LANGUAGE = "language";
    private static final String PRIORITY = "priority";
    private static final String BHAJAN_DATE = "bhajan_date";
    private static final String BHAJNO = "BhajNo";
    private static final String AUDIO_FILE = "audio_file";
    private static final String UTUBEURL = "utube_url";
    private static final String URLNAME = "url_name";
    private static final String CATIMAGE = "catimage";
    private static final String ENAME = "ename";
    private static final String GNAME = "gname";
    private static final String HNAME = "hname";
    private static final String BC_ID = "_id";

    private static final String BLANG_ID = "lang_id";

    private static final String CAT_ID = "cat_id";

    /**
     * TABLE3 and TABLE1 are compile-time constants, so these strings are complete even though the
     * constants are declared further down.
     */
    private String DROP_BHAJ_TABLE = "DROP TABLE IF EXISTS " + TABLE3;
    private String DROP_BCAT_TABLE = "DROP TABLE IF EXISTS " + TABLE1;

    /**
     * Changing this file name makes the helper open a different database file.
     */
    private static final String DATABASE_NAME = "solvalin_bhajans.db";
    private static final String TABLE1 = "Bhajan_Cat";
    /**
     * The spelling here, and the column name launguage used in the language queries, must match
     * the stored table.
     */
    private static final String TABLE2 = "Bhajan_Launguage";
    private static final String TABLE3 = "Bhajans";

    /**
     * The constructor does not open the database; opening is deferred to the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public InnerkarmaBhajDBAdapter(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        cxt = context;

    }

    /**
     * Creates no tables, so a brand-new database file has no tables when the query methods first
     * run against it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when DATABASE_VERSION is higher than the stored version: Bhajans and Bhajan_Cat are
        // dropped, Bhajan_Launguage is left alone, and the following onCreate call adds nothing
        // back.
        db.execSQL(DROP_BHAJ_TABLE);
        db.execSQL(DROP_BCAT_TABLE);
        onCreate(db);
    }

    //Get all Bhajan Category  Data
    public ArrayList<BhajanCat> getAllCATData() {
        String selectQuery;
        ArrayList<BhajanCat> catList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data

        selectQuery = "select * from "+TABLE1;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            BhajanCat bhajanCat = new BhajanCat(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getInt(3),
                                                cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7));
            catList.add(bhajanCat);
        }
        cursor.close();
        return catList;
    }

    /**
     * Counts stored bhajans from the size of the result of selecting dbid from every row; an empty
     * table returns 0.
     */
    public int getcount(){
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        String selectQuery;
        selectQuery = "SELECT dbid FROM Bhajans";
        Cursor cursor = db.rawQuery(selectQuery, null);
        int countrecord=cursor.getCount();
        cursor.close();
        return countrecord;
    }

    /*
    Get all Bhajan Category Data with audio
     */
    public ArrayList<BhajanCat> getAllCATDataWithAudio() {
        String selectQuery;
        ArrayList<BhajanCat> catList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data

        // Keeps only categories that have at least one bhajan whose utube_url is non-empty; a NULL
        // utube_url makes the comparison NULL rather than true, so such rows add no category.
        selectQuery = "select * from "+TABLE1+" where cat_id in(select cat_id from Bhajans where utube_url <> '')";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            BhajanCat bhajanCat = new BhajanCat(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getInt(3),
                    cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7));
            catList.add(bhajanCat);
        }
        return catList;
    }

    /*
   Get all Bhajan Category Data with Language
    */
    public ArrayList<BhajanCat> getAllCATDataWithLang(int langid) {
        String selectQuery;
        ArrayList<BhajanCat> catList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data

        // The integer langid is written into the SQL as a quoted literal, for example 3 becomes
        // lang_id='3'; the result lists categories that contain at least one bhajan in that
        // language.
        selectQuery = "select * from "+TABLE1+" where cat_id in(select cat_id from Bhajans where lang_id='"+langid+"')";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            BhajanCat bhajanCat = new BhajanCat(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getInt(3),
                    cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7));
            catList.add(bhajanCat);
        }
        return catList;
    }

    //Get all language names that have bhajans with audio
    public ArrayList<String> getAllLangDataWithAudio() {
        String selectQuery;
        ArrayList<String> langList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        String none = cxt.getResources().getString(R.string.all_langs);
        langList.add(none);
        // Picks the names of languages that have at least one bhajan with a non-empty utube_url,
        // in the order the database returns them.
        selectQuery = "select launguage from "+TABLE2+" where lang_id in(select lang_id from Bhajans where utube_url <> '')";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            String language = cursor.getString(0);
            langList.add(language);
        }
        return langList;
    }

    //Get all language names that have bhajans in the given category
    public ArrayList<String> getAllLangDataWithcatid(int catid) {
        // Same layout as the audio variant: the all_langs label first, then each language that has
        // at least one bhajan in category catid.
        String selectQuery;
        ArrayList<String> langList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        String none = cxt.getResources().getString(R.string.all_langs);
        langList.add(none);
        selectQuery = "select launguage from "+TABLE2+" where lang_id in(select lang_id from Bhajans where cat_id='"+catid+"')";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            String language = cursor.getString(0);
            langList.add(language);
        }
        return langList;
    }
    /**
     * Get all Category Data with the name in the given display language
     */
    public ArrayList<BhajanCat> fetchallcatlangdata(String cat_lan){
        ArrayList<BhajanCat> catList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        // "English" keeps position 4, "Hindi" keeps position 6, and any other value, including
        // "english", falls to the last branch and keeps position 5; a null cat_lan throws a
        // NullPointerException here.
        if(cat_lan.equals("English")){
            Cursor cursor = db.rawQuery("select * from "+TABLE1, null);
            while (cursor.moveToNext()) {
                BhajanCat bhajanCat = new BhajanCat(cursor.getInt(0),cursor.getInt(1),"",cursor.getInt(3),
                        cursor.getString(4),"","",cursor.getString(7));
                catList.add(bhajanCat);
            }
            return catList;
        }else if(cat_lan.equals("Hindi")) {
            Cursor cursor = db.rawQuery("select * from "+TABLE1, null);
            while (cursor.moveToNext()) {
                BhajanCat bhajanCat = new BhajanCat(cursor.getInt(0),cursor.getInt(1),"",cursor.getInt(3),
                        "","",cursor.getString(6),cursor.getString(7));
                catList.add(bhajanCat);
            }
            return catList;
        }else {
            Cursor cursor = db.rawQuery("select * from "+TABLE1, null);
            while (cursor.moveToNext()) {
                BhajanCat bhajanCat = new BhajanCat(cursor.getInt(0),cursor.getInt(1),"",cursor.getInt(3),
                        "",cursor.getString(5),"",cursor.getString(7));
                catList.add(bhajanCat);
            }
            return catList;
        }
    }

    //Get all Bhajan Data with Audio
    public ArrayList<Bhajan> getAllLangDatawithAudio(int catid, int lang_id) {
        String selectQuery;
        ArrayList<Bhajan> bhajanList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        // The first branch is checked first, so a negative lang_id with a positive catid filters
        // on category alone.
        if(lang_id < 1 && catid > 0) {
            selectQuery = "select * from "+TABLE3+" where utube_url<>'' and " + BCAT_ID + "" +
                    " = " + catid + " order by bhajno";
        }
        else if(catid < 1 && lang_id > 0){
            selectQuery = "select * from "+TABLE3+" where utube_url<>'' and " + LANG_ID + " = " + lang_id + " order by bhajno";
        }
        else {
            selectQuery = "select * from "+TABLE3+" where utube_url<>'' and " + BCAT_ID + " = " + catid + " and " + LANG_ID + " = " + lang_id + " order by bhajno";
        }
        // The SQL names bhajno in lower case while the column constant is BhajNo; SQLite matches
        // identifiers without regard to case, so both refer to the same column.
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            // Positional reading assumes the Bhajans columns are stored in the same order as the
            // Bhajan constructor arguments built by name in fetchallfavbhajnobylang: _id, dbid,
            // cat_id, uni_title, lang_id, bhajan_date, BhajNo, audio_file, utube_url, eng_title,
            // url_name.
            Bhajan bhajan = new Bhajan(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getString(3),cursor.getInt(4),
                    cursor.getString(5),cursor.getInt(6),cursor.getString(7),
                    cursor.getString(8),cursor.getString(9),cursor.getString(10));
            bhajanList.add(bhajan);
        }
        cursor.close();
        return bhajanList;
    }

    //Get_Lang_Id
    public String getLangID(String langname) {
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        String currentLang_ID = "0";
        selectQuery = "select lang_id from "+TABLE2+" where launguage=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(langname)});
        while (cursor.moveToNext()) {
            currentLang_ID = cursor.getString(0);
        }
        return currentLang_ID;
    }

    //Get all Bhajan Data
    public ArrayList<Bhajan> getAllLangData(int catid, int lang_id) {
        String selectQuery;
        ArrayList<Bhajan> bhajanList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        if(lang_id < 1 && catid > 0){
            selectQuery = "select * from "+TABLE3+" where " + BCAT_ID + " = " + catid + " order by bhajno";
        }
        else if(catid < 1 && lang_id > 0){
            selectQuery = "select * from "+TABLE3+" where " + LANG_ID + " = " + lang_id + " order by bhajno";
        }
        else {
            selectQuery = "select * from "+TABLE3+" where " + BCAT_ID + " = " + catid + " and " + LANG_ID + " = " + lang_id + " order by bhajno";
        }
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            Bhajan bhajan = new Bhajan(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getString(3),cursor.getInt(4),
                                        cursor.getString(5),cursor.getInt(6),cursor.getString(7),
                                       cursor.getString(8),cursor.getString(9),cursor.getString(10));
            bhajanList.add(bhajan);
        }
        cursor.close();
        return bhajanList;
    }

    //FavBhajs
    public ArrayList<Bhajan> getAllLangDataFAV(String favbhajidstring, int catid, int lang_id) {
        String selectQuery;
        ArrayList<Bhajan> bhajanList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        if(lang_id < 1 && catid > 0){
            selectQuery = "select * from "+TABLE3+" where " + BHAJNO + " in(" + favbhajidstring + ") and " + BCAT_ID + " = " + catid + " order by bhajno";
        }
        else if(catid < 1 && lang_id > 0) {
            selectQuery = "select * from "+TABLE3+" where " + BHAJNO + " in(" + favbhajidstring + ") and " + LANG_ID + " = " + lang_id + " order by bhajno";
        }
        else {
            selectQuery = "select * from "+TABLE3+" where " + BHAJNO + " in(" + favbhajidstring + ") and " + BCAT_ID + " = " + catid + " and " + LANG_ID + " = " + lang_id + " order by bhajno";
        }
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            Bhajan bhajan = new Bhajan(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getString(3),cursor.getInt(4),
                    cursor.getString(5),cursor.getInt(6),cursor.getString(7),
                    cursor.getString(8),cursor.getString(9),cursor.getString(10));
            bhajanList.add(bhajan);
        }
        return bhajanList;
    }

    //Get Hymns Data
    public ArrayList<Bhajan> gethymnsLangData(int lang_id) {
        String selectQuery;
        ArrayList<Bhajan> bhajanList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        if(lang_id < 1){
            selectQuery = "select * from "+TABLE3+" order by bhajno";
        }
        else {
            selectQuery = "select * from "+TABLE3+" where " + LANG_ID + " = " + lang_id + " order by bhajno";
        }
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            Bhajan bhajan = new Bhajan(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getString(3),cursor.getInt(4),
                    cursor.getString(5),cursor.getInt(6),cursor.getString(7),
                    cursor.getString(8),cursor.getString(9),cursor.getString(10));
            bhajanList.add(bhajan);
        }
        return bhajanList;
    }

    //Bhajans_fav
    public ArrayList<Bhajan> fetchallfavbhajnobylang(String fav, int langid){

        String query = "SELECT * FROM "+TABLE3+" where "+BHAJNO+" in("+fav+") and "+LANG_ID+" = "+langid+" ORDER BY " +
                BHAJNO;
        ArrayList<Bhajan> favList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        // With no matching rows the loop is skipped and an empty list is returned; otherwise the
        // loop runs once per row and advances the cursor at the end of each pass.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int count = 0; count < cursor.getCount(); count++) {
                int bId = cursor.getInt(cursor.getColumnIndex(B_ID));
                int bdbId = cursor.getInt(cursor.getColumnIndex(BDBID));
                int bCatId = cursor.getInt(cursor.getColumnIndex(BCAT_ID));
                String bTitle = cursor.getString(cursor.getColumnIndex(TITLE));
                int bLangId = cursor.getInt(cursor.getColumnIndex(LANG_ID ));
                String bDate = cursor.getString(cursor.getColumnIndex(BHAJAN_DATE));
                int bBhajNo = cursor.getInt(cursor.getColumnIndex(BHAJNO));
                String bAudioFile = cursor.getString(cursor.getColumnIndex(AUDIO_FILE));
                String bUtubeUrl = cursor.getString(cursor.getColumnIndex(UTUBEURL));
                String bEngTitle = cursor.getString(cursor.getColumnIndex(ENGTITLE));
                String bUrlName = cursor.getString(cursor.getColumnIndex(URLNAME));
                // Argument order here is the reference for the positional readers: _id, dbid,
                // cat_id, title, lang_id, date, BhajNo, audio file, YouTube URL, English title,
                // URL name.
                Bhajan bhajdetails = new Bhajan(bId,bdbId,bCatId,bTitle,bLangId,bDate,bBhajNo,bAudioFile,bUtubeUrl,bEngTitle,bUrlName);
                favList.add(bhajdetails);
                cursor.moveToNext();
            }
        }
        return favList;
    }

    //Fav
    public ArrayList<Bhajan> fetchallbhajansfav(String ids){

        String query = "SELECT * FROM "+TABLE3+" where "+BHAJNO+" in("+ids+") ORDER BY " + BHAJNO;
        ArrayList<Bhajan> favList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int count = 0; count < cursor.getCount(); count++) {
                int bId = cursor.getInt(cursor.getColumnIndex(B_ID));
                int bdbId = cursor.getInt(cursor.getColumnIndex(BDBID));
                int bCatId = cursor.getInt(cursor.getColumnIndex(BCAT_ID));
                String bTitle = cursor.getString(cursor.getColumnIndex(TITLE));
                int bLangId = cursor.getInt(cursor.getColumnIndex(LANG_ID ));
                String bDate = cursor.getString(cursor.getColumnIndex(BHAJAN_DATE));
                int bBhajNo = cursor.getInt(cursor.getColumnIndex(BHAJNO));
                String bAudioFile = cursor.getString(cursor.getColumnIndex(AUDIO_FILE));
                String bUtubeUrl = cursor.getString(cursor.getColumnIndex(UTUBEURL));
                String bEngTitle = cursor.getString(cursor.getColumnIndex(ENGTITLE));
                String bUrlName = cursor.getString(cursor.getColumnIndex(URLNAME));
                Bhajan bhajdetails = new Bhajan(bId,bdbId,bCatId,bTitle,bLangId,bDate,bBhajNo,bAudioFile,bUtubeUrl,bEngTitle,bUrlName);
                favList.add(bhajdetails);
                cursor.moveToNext();
            }
        }
        return favList;
    }



    /**
     * Get all Bhajans Data
     */
    public ArrayList<Bhajan> fetchallbhajans(){
        ArrayList<Bhajan> bhajanList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+TABLE3+" ORDER BY " + BHAJNO;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int count = 0; count < cursor.getCount(); count++) {
                int bId = cursor.getInt(cursor.getColumnIndex(B_ID));
                int bdbId = cursor.getInt(cursor.getColumnIndex(BDBID));
                int bCatId = cursor.getInt(cursor.getColumnIndex(BCAT_ID));
                String bTitle = cursor.getString(cursor.getColumnIndex(TITLE));
                int bLangId = cursor.getInt(cursor.getColumnIndex(LANG_ID));
                String bDate = cursor.getString(cursor.getColumnIndex(BHAJAN_DATE));
                int bBhajNo = cursor.getInt(cursor.getColumnIndex(BHAJNO));
                String bAudioFile = cursor.getString(cursor.getColumnIndex(AUDIO_FILE));
                String bUtubeUrl = cursor.getString(cursor.getColumnIndex(UTUBEURL));
                String bEngTitle = cursor.getString(cursor.getColumnIndex(ENGTITLE));
                String bUrlName = cursor.getString(cursor.getColumnIndex(URLNAME));
                Bhajan bhajdetails = new Bhajan(bId,bdbId,bCatId,bTitle,bLangId,bDate,bBhajNo,bAudioFile,bUtubeUrl,bEngTitle,bUrlName);
                bhajanList.add(bhajdetails);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return bhajanList;
    }


    /**
     * Get all Bhajans audios
     */
    public ArrayList<Bhajan> fetchallbhajansaudios(){
        ArrayList<Bhajan> bhajanList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+TABLE3+" where "+UTUBEURL+"<>'' ORDER BY " + BHAJNO;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int count = 0; count < cursor.getCount(); count++) {
                int bId = cursor.getInt(cursor.getColumnIndex(B_ID));
                int bdbId = cursor.getInt(cursor.getColumnIndex(BDBID));
                int bCatId = cursor.getInt(cursor.getColumnIndex(BCAT_ID));
                String bTitle = cursor.getString(cursor.getColumnIndex(TITLE));
                int bLangId = cursor.getInt(cursor.getColumnIndex(LANG_ID));
                String bDate = cursor.getString(cursor.getColumnIndex(BHAJAN_DATE));
                int bBhajNo = cursor.getInt(cursor.getColumnIndex(BHAJNO));
                String bAudioFile = cursor.getString(cursor.getColumnIndex(AUDIO_FILE));
                String bUtubeUrl = cursor.getString(cursor.getColumnIndex(UTUBEURL));
                String bEngTitle = cursor.getString(cursor.getColumnIndex(ENGTITLE));
                String bUrlName = cursor.getString(cursor.getColumnIndex(URLNAME));
                Bhajan bhajdetails = new Bhajan(bId,bdbId,bCatId,bTitle,bLangId,bDate,bBhajNo,bAudioFile,bUtubeUrl,bEngTitle,bUrlName);
                bhajanList.add(bhajdetails);
                cursor.moveToNext();
            }
        }
        return bhajanList;
    }

    /**
     * Get Bhajan With Bhajno
     */
    public Bhajan fetchbhajan(int bhajNo){
        Bhajan bhajdetails =null;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+TABLE3+" where "+BHAJNO+"='"+bhajNo+"' ORDER BY " + BHAJNO;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int bId = cursor.getInt(cursor.getColumnIndex(B_ID));
            int bdbId = cursor.getInt(cursor.getColumnIndex(BDBID));
            int bCatId = cursor.getInt(cursor.getColumnIndex(BCAT_ID));
            String bTitle = cursor.getString(cursor.getColumnIndex(TITLE));
            int bLangId = cursor.getInt(cursor.getColumnIndex(LANG_ID));
            String bDate = cursor.getString(cursor.getColumnIndex(BHAJAN_DATE));
            String bAudioFile = cursor.getString(cursor.getColumnIndex(AUDIO_FILE));
            String bUtubeUrl = cursor.getString(cursor.getColumnIndex(UTUBEURL));
            String bEngTitle = cursor.getString(cursor.getColumnIndex(ENGTITLE));
            String bUrlName = cursor.getString(cursor.getColumnIndex(URLNAME));
            // Passes the bhajNo argument instead of the BhajNo column value; for a matching row
            // the two are equal.
            bhajdetails = new Bhajan(bId,bdbId,bCatId,bTitle,bLangId,bDate,bhajNo,bAudioFile,bUtubeUrl,bEngTitle,bUrlName);
        }
        cursor.close();
        return bhajdetails;
    }


    /**
     * Get Bhajan With dbid
     */
    public Bhajan fetchbhajanbyID(int bhajid){
        Bhajan bhajdetails =null;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+TABLE3+" where "+BDBID+"='"+bhajid+"' ORDER BY " + BHAJNO;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int bId = cursor.getInt(cursor.getColumnIndex(B_ID));
            int bdbId = cursor.getInt(cursor.getColumnIndex(BDBID));
            int bCatId = cursor.getInt(cursor.getColumnIndex(BCAT_ID));
            String bTitle = cursor.getString(cursor.getColumnIndex(TITLE));
            int bLangId = cursor.getInt(cursor.getColumnIndex(LANG_ID));
            String bDate = cursor.getString(cursor.getColumnIndex(BHAJAN_DATE));
            String bAudioFile = cursor.getString(cursor.getColumnIndex(AUDIO_FILE));
            String bUtubeUrl = cursor.getString(cursor.getColumnIndex(UTUBEURL));
            String bEngTitle = cursor.getString(cursor.getColumnIndex(ENGTITLE));
            int bBhajNo = cursor.getInt(cursor.getColumnIndex(BHAJNO));
            String bUrlName = cursor.getString(cursor.getColumnIndex(URLNAME));
            bhajdetails = new Bhajan(bId,bdbId,bCatId,bTitle,bLangId,bDate,bBhajNo,bAudioFile,bUtubeUrl,bEngTitle,bUrlName);
        }
        return bhajdetails;
    }


    /**
     * Get Bhajan With UrlName
     */

    public Bhajan fetchbhajanbyURLName(String urlname){
        Bhajan bhajdetails =null;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+TABLE3+" where "+URLNAME+"=? ORDER BY " + BHAJNO;
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(urlname)});
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int bId = cursor.getInt(cursor.getColumnIndex(B_ID));
            int bdbId = cursor.getInt(cursor.getColumnIndex(BDBID));
            int bCatId = cursor.getInt(cursor.getColumnIndex(BCAT_ID));
            String bTitle = cursor.getString(cursor.getColumnIndex(TITLE));
            int bLangId = cursor.getInt(cursor.getColumnIndex(LANG_ID));
            String bDate = cursor.getString(cursor.getColumnIndex(BHAJAN_DATE));
            String bAudioFile = cursor.getString(cursor.getColumnIndex(AUDIO_FILE));
            String bUtubeUrl = cursor.getString(cursor.getColumnIndex(UTUBEURL));
            String bEngTitle = cursor.getString(cursor.getColumnIndex(ENGTITLE));
            int bBhajNo = cursor.getInt(cursor.getColumnIndex(BHAJNO));
            String bUrlName = cursor.getString(cursor.getColumnIndex(URLNAME));
            bhajdetails = new Bhajan(bId,bdbId,bCatId,bTitle,bLangId,bDate,bBhajNo,bAudioFile,bUtubeUrl,bEngTitle,bUrlName);
        }
        return  bhajdetails;
    }



    /**
     * Query the first Bhajan row
     */
    public void fetchbhaj(){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+TABLE3+" limit 1";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        cursor.close();
    }

    //  Get Category Data
    public BhajanCat getCatData(int catid) {
        BhajanCat bhajanCat = null;
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data

        selectQuery = "select * from "+TABLE1+" where cat_id="+catid;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            bhajanCat = new BhajanCat(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
        }
        cursor.close();
        return bhajanCat;
    }

    //Update YouTube URL
    public void UpdateBhajan(String bhaj_no, String utuburl){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(UTUBEURL, "https://www.youtube.com/watch?v="+utuburl);
        db.update(TABLE3, cv, BHAJNO+"=?", new String[]{String.valueOf(bhaj_no)});

    }

    /**
     * Inserts one Bhajans row from string values, leaving _id to the database; no duplicate check
     * is done here, so inserting the same record twice stores it twice unless a table constraint
     * rejects it.
     */
    public void InsertBhajanRecord( String bhajid,String catid, String bTitle, String bLangId, String bDate,String bhajno,String caudio,
                                    String utuburl,String engtitle,String urlname) {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv=new ContentValues();
            cv.put(BDBID, bhajid);
            cv.put(BCAT_ID,catid);
            cv.put(TITLE, bTitle);
            cv.put(LANG_ID, bLangId);
            cv.put(BHAJAN_DATE, bDate);
            cv.put(BHAJNO, bhajno);
            cv.put(AUDIO_FILE, caudio);
            cv.put(UTUBEURL, utuburl);
            cv.put(ENGTITLE, engtitle);
            cv.put(URLNAME, urlname);
            db.insert(TABLE3, null, cv);
    }


    /**
     * Inserts one Bhajan_Cat row; priority and catid arrive as strings and are stored according to
     * the column types the table declares.
     */
    public void InsertBhajanCatRecord(String catid, String catname, String priority, String ename,String gname,
                                      String hname,String catimage) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv=new ContentValues();
            cv.put(CAT_ID, catid);
            cv.put(CAT_NAME,catname);
            cv.put(PRIORITY, priority);
            cv.put(ENAME, ename);
            cv.put(GNAME, gname);
            cv.put(HNAME, hname);
            cv.put(CATIMAGE, catimage);
            db.insert(TABLE1, null, cv);
    }


    /**
     * Deletes every bhajan row but keeps the table, so later inserts and queries still work.
     */
    public void ClearAllBhajan(){
        SQLiteDatabase sqdb = getWritableDatabase();
        sqdb.execSQL("Delete from "+TABLE3);
    }

    /**
     * Deletes every category row but keeps the Bhajan_Cat table.
     */
    public void ClearAllBhajanCat(){
        SQLiteDatabase sqdb = getWritableDatabase();
        sqdb.execSQL("Delete from "+TABLE1);
    }

    /**
     * Returns the open cursor to the caller, who owns it and must close it. It is already
     * positioned on the first matching language row, or past the end when no row has that lang_id.
     */
    public Cursor FetchLangData(int langid) {
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        String selectQuery = "select * from "+TABLE2+" where lang_id='"+langid+"'";
        Cursor cLang = db.rawQuery(selectQuery, null);
        if (cLang != null) {
            cLang.moveToFirst();
        }
        return cLang;
    }

}
