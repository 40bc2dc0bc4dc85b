/*
 * Serves article, section and image rows from a SQLite file whose tables must already exist,
 * because onCreate creates none. Each query method gets a handle through getWritableDatabase, runs
 * a raw SELECT, and turns every cursor row into an InnerKarmaContents, OCLang or
 * InnerKarmaContentImage by reading columns by position. Because of that, the tables' column order
 * is part of the contract with these methods. The Clear and Insert methods empty the article and
 * image tables and fill them again row by row. The file name is the same one
 * InnerKarmaContentDBManager copies into place, so that copy has to happen before any query here.
 */
package solvalin.hymnapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class InnerKarmaContentDBAdapter extends SQLiteOpenHelper {
    private static final String TAG = "InnerKarmaContentDBAdapter";
    /**
     * Same name as InnerKarmaContentDBManager's DB_NAME, so both helpers open one file, and the
     * tables used below come from the copy that class makes.
     */
    private static final String DATABASE_NAME = "solvalin_content_data.db";
    /**
     * SQLiteOpenHelper calls onUpgrade only when this number is higher than the version stored in
     * the file it opens.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE1= "Content_Data";
    private static final String TABLE2= "Content_Data_Sections";
    private static final String TABLE3= "Content_Data_Images";
    /**
     * Key shared by the article and image tables: getAllImageByCID filters Content_Data_Images on
     * this same column name, and InsertImage writes it.
     */
    private static final String C_ID = "content_id";
    /**
     * Second sort key after the section id, so articles keep their listed order inside each
     * section.
     */
    private static final String Content_SrNo = "content_srno";
    private static final String SEC_ID = "sectionid";
    private static final String CAT_ID = "catid";
    private static final String CON_TITLE = "content_title";
    private static final String CON_TITLEG = "content_title_guj";
    private static final String CON_TITLEH = "content_title_hin";
    private static final String CON_Comm_TITLE = "content_common_title";
    private static final String CON_TEXT = "content_text";
    private static final String CON_DATE = "content_date";
    private static final String CON_LANG = "content_lang";
    private static final String CON_BY = "content_by";
    private static final String CON_IMG = "content_img";
    private static final String CON_AUD = "content_audio";
    private static final String STATUS = "status";
    private static final String _ID = "_id";
    /**
     * Holds the same column name as SEC_ID.
     */
    private static final String S_ID = "sectionid";
    private static final String S_NAME = "section_name";
    private static final String CON_UTUBE_URL = "content_utube_url";
    /**
     * Read by getCIDByURLNAME to find an article from its section and URL name, and written by
     * InsertArticle.
     */
    private static final String CON_URL_NAME = "url_name";

    Context cxt;


    public InnerKarmaContentDBAdapter(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        cxt = context;
    }

    /**
     * If SQLiteOpenHelper ever has to create the file itself, this leaves it without tables, and
     * every query below then fails with a missing-table error.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables come with the prebuilt database file.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_CONTENT_TABLE);
        db.execSQL(DROP_CONTENT_ASSIGN_TABLE);
        onCreate(db);
    }

    private String DROP_CONTENT_TABLE = "DROP TABLE IF EXISTS " + TABLE1;
    private String DROP_CONTENT_ASSIGN_TABLE = "DROP TABLE IF EXISTS " + TABLE2;

    /**
     * Returns every article, sorted by section id and then by serial number; an empty table gives
     * an empty list. getWritableDatabase only supplies the handle here, and nothing is written.
     */
    public ArrayList<InnerKarmaContents> getAllCONData() {
        ArrayList<InnerKarmaContents> arrCON = new ArrayList<InnerKarmaContents>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + TABLE1 + " order by " + SEC_ID + ", " + Content_SrNo;
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Columns are read by index from select *, so the table's order must be: 0 row id, 1
        // content id, 2 section, 3 category, 4 to 6 titles, 7 text, 8 date, 9 language, 10 author,
        // 11 image, 12 audio, 13 status, 14 serial number, 15 common title, 16 utube URL, 17 URL
        // name. The other query methods use the same mapping.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int c_id = cursor.getInt(1);
            int sid = cursor.getInt(2);
            int cat_id = cursor.getInt(3);
            String con_title = cursor.getString(4);
            String con_title_guj = cursor.getString(5);
            String con_title_hin = cursor.getString(6);
            String con_text = cursor.getString(7);
            String con_date = cursor.getString(8);
            int con_lang = cursor.getInt(9);
            String con_by = cursor.getString(10);
            String con_img = cursor.getString(11);
            String con_audio = cursor.getString(12);
            String status = cursor.getString(13);
            int con_srno = cursor.getInt(14);
            String con_comman_title = cursor.getString(15);
            String con_utube_url = cursor.getString(16);
            String url_name = cursor.getString(17);

            // Arguments follow the order of the reads above, which is not the order of the column
            // constants.
            InnerKarmaContents con_data = new InnerKarmaContents(id,c_id, sid, cat_id,con_title,con_title_guj, con_title_hin, con_text, con_date, con_lang, con_by, con_img, con_audio, status, con_srno, con_comman_title, con_utube_url, url_name);
            arrCON.add(con_data);
        }
        cursor.close();
        return arrCON;
    }

    /**
     * Articles of one section, ordered by serial number. The id goes into the SQL as a quoted
     * literal: sid 4 gives where sectionid='4'.
     */
    public ArrayList<InnerKarmaContents> getAllCONDatabySID(int sid) {
        ArrayList<InnerKarmaContents> arrCON = new ArrayList<InnerKarmaContents>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + TABLE1 + " where " + SEC_ID + "='" + sid + "' order by "+ Content_SrNo;
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int c_id = cursor.getInt(1);
            int sec_id = cursor.getInt(2);
            int cat_id = cursor.getInt(3);
            String con_title = cursor.getString(4);
            String con_title_guj = cursor.getString(5);
            String con_title_hin = cursor.getString(6);
            String con_text = cursor.getString(7);
            String con_date = cursor.getString(8);
            int con_lang = cursor.getInt(9);
            String con_by = cursor.getString(10);
            String con_img = cursor.getString(11);
            String con_audio = cursor.getString(12);
            String status = cursor.getString(13);
            int con_srno = cursor.getInt(14);
            String con_comman_title = cursor.getString(15);
            String con_utube_url = cursor.getString(16);
            String url_name = cursor.getString(17);

            InnerKarmaContents con_data = new InnerKarmaContents(id,c_id, sec_id, cat_id,con_title,con_title_guj, con_title_hin, con_text, con_date, con_lang, con_by, con_img, con_audio, status,con_srno, con_comman_title, con_utube_url, url_name);
            arrCON.add(con_data);
        }
        cursor.close();
        return arrCON;
    }

    /**
     * Looks up a single article by content id. Returns null when no row matches. When several rows
     * share the id, each one replaces the object built before it, so the last row read is
     * returned.
     */
    public InnerKarmaContents getAllCONDataDetailbyCID(int cid) {
        InnerKarmaContents con_data = null;
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + TABLE1 + " where " + C_ID + "=" + cid;
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int c_id = cursor.getInt(1);
            int sec_id = cursor.getInt(2);
            int cat_id = cursor.getInt(3);
            String con_title = cursor.getString(4);
            String con_title_guj = cursor.getString(5);
            String con_title_hin = cursor.getString(6);
            String con_text = cursor.getString(7);
            String con_date = cursor.getString(8);
            int con_lang = cursor.getInt(9);
            String con_by = cursor.getString(10);
            String con_img = cursor.getString(11);
            String con_audio = cursor.getString(12);
            String status = cursor.getString(13);
            int con_srno = cursor.getInt(14);
            String con_comman_title = cursor.getString(15);
            String con_utube_url = cursor.getString(16);
            String url_name = cursor.getString(17);

            con_data = new InnerKarmaContents(id,c_id, sec_id, cat_id,con_title,con_title_guj, con_title_hin, con_text, con_date, con_lang, con_by, con_img, con_audio, status, con_srno, con_comman_title, con_utube_url, url_name);
        }
        cursor.close();
        return con_data;
    }
    /**
     * cid is pasted into the IN list as it is, so it has to be a comma-separated list of ids such
     * as "3,7,12". The result holds every matching article ordered by section and serial number,
     * not in the order the ids were given.
     */
    public ArrayList<InnerKarmaContents> getAllCONDatabyCID(String cid) {
        ArrayList<InnerKarmaContents> arrCON = new ArrayList<InnerKarmaContents>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + TABLE1 + " where " + C_ID + " in (" + cid +")" + " order by " + SEC_ID + ", " + Content_SrNo;
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int c_id = cursor.getInt(1);
            int sec_id = cursor.getInt(2);
            int cat_id = cursor.getInt(3);
            String con_title = cursor.getString(4);
            String con_title_guj = cursor.getString(5);
            String con_title_hin = cursor.getString(6);
            String con_text = cursor.getString(7);
            String con_date = cursor.getString(8);
            int con_lang = cursor.getInt(9);
            String con_by = cursor.getString(10);
            String con_img = cursor.getString(11);
            String con_audio = cursor.getString(12);
            String status = cursor.getString(13);
            int con_srno = cursor.getInt(14);
            String con_comman_title = cursor.getString(15);
            String con_utube_url = cursor.getString(16);
            String url_name = cursor.getString(17);

            InnerKarmaContents con_data = new InnerKarmaContents(id,c_id, sec_id, cat_id,con_title,con_title_guj, con_title_hin, con_text, con_date, con_lang, con_by, con_img, con_audio, status, con_srno, con_comman_title, con_utube_url, url_name);
            arrCON.add(con_data);
        }
        cursor.close();
        return arrCON;
    }
    /**
     * Same as the one-argument overload, plus a section filter. For example, cid "3,7" and sid 2
     * return only those of articles 3 and 7 that are in section 2. The section sort key then has a
     * single value, so serial number decides the order.
     */
    public ArrayList<InnerKarmaContents> getAllCONDatabyCID(String cid, int sid) {
        ArrayList<InnerKarmaContents> arrCON = new ArrayList<InnerKarmaContents>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + TABLE1 + " where " + C_ID + " in(" + cid +")" + " and " + SEC_ID + " = " + sid + " order by " + SEC_ID + ", " + Content_SrNo;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int c_id = cursor.getInt(1);
            int sec_id = cursor.getInt(2);
            int cat_id = cursor.getInt(3);
            String con_title = cursor.getString(4);
            String con_title_guj = cursor.getString(5);
            String con_title_hin = cursor.getString(6);
            String con_text = cursor.getString(7);
            String con_date = cursor.getString(8);
            int con_lang = cursor.getInt(9);
            String con_by = cursor.getString(10);
            String con_img = cursor.getString(11);
            String con_audio = cursor.getString(12);
            String status = cursor.getString(13);
            int con_srno = cursor.getInt(14);
            String con_comman_title = cursor.getString(15);
            String con_utube_url = cursor.getString(16);
            String url_name = cursor.getString(17);

            InnerKarmaContents con_data = new InnerKarmaContents(id,c_id, sec_id, cat_id,con_title,con_title_guj, con_title_hin, con_text, con_date, con_lang, con_by, con_img, con_audio, status, con_srno, con_comman_title, con_utube_url, url_name);
            arrCON.add(con_data);
        }
        cursor.close();
        return arrCON;
    }

    /**
     * Applies three filters at once: section, language and a content id list in the same
     * comma-separated form as getAllCONDatabyCID. Section and language are written as quoted
     * literals, and the id list goes in unquoted.
     */
    public ArrayList<InnerKarmaContents> getAllCONDatabyCIDSIDlang(int sid, int lang , String cid) {
        ArrayList<InnerKarmaContents> arrCON = new ArrayList<InnerKarmaContents>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + TABLE1 + " where " + SEC_ID + "='" + sid + "' and " + CON_LANG + "='" + lang + "' and "+C_ID +" in(" + cid + ") order by "+SEC_ID + ", " + Content_SrNo;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int c_id = cursor.getInt(1);
            int sec_id = cursor.getInt(2);
            int cat_id = cursor.getInt(3);
            String con_title = cursor.getString(4);
            String con_title_guj = cursor.getString(5);
            String con_title_hin = cursor.getString(6);
            String con_text = cursor.getString(7);
            String con_date = cursor.getString(8);
            int con_lang = cursor.getInt(9);
            String con_by = cursor.getString(10);
            String con_img = cursor.getString(11);
            String con_audio = cursor.getString(12);
            String status = cursor.getString(13);
            int con_srno = cursor.getInt(14);
            String con_comman_title = cursor.getString(15);
            String con_utube_url = cursor.getString(16);
            String url_name = cursor.getString(17);

            InnerKarmaContents con_data = new InnerKarmaContents(id,c_id, sec_id, cat_id,con_title,con_title_guj, con_title_hin, con_text, con_date, con_lang, con_by, con_img, con_audio, status, con_srno, con_comman_title, con_utube_url, url_name);
            arrCON.add(con_data);
        }
        cursor.close();
        return arrCON;
    }

    /**
     * Articles of one section in one language, ordered by serial number only, because every row
     * shares the section.
     */
    public ArrayList<InnerKarmaContents> getAllCONDatabyIDlang(int sid, int lang) {
        ArrayList<InnerKarmaContents> arrCON = new ArrayList<InnerKarmaContents>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + TABLE1 + " where " + SEC_ID + "='" + sid + "' and " + CON_LANG + "='" + lang + "' order by " + Content_SrNo;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int c_id = cursor.getInt(1);
            int sec_id = cursor.getInt(2);
            int cat_id = cursor.getInt(3);
            String con_title = cursor.getString(4);
            String con_title_guj = cursor.getString(5);
            String con_title_hin = cursor.getString(6);
            String con_text = cursor.getString(7);
            String con_date = cursor.getString(8);
            int con_lang = cursor.getInt(9);
            String con_by = cursor.getString(10);
            String con_img = cursor.getString(11);
            String con_audio = cursor.getString(12);
            String status = cursor.getString(13);
            int con_srno = cursor.getInt(14);
            String con_comman_title = cursor.getString(15);
            String con_utube_url = cursor.getString(16);
            String url_name = cursor.getString(17);

            InnerKarmaContents con_data = new InnerKarmaContents(id,c_id, sec_id, cat_id,con_title,con_title_guj, con_title_hin, con_text, con_date, con_lang, con_by, con_img, con_audio, status, con_srno, con_comman_title, con_utube_url, url_name);
            arrCON.add(con_data);
        }
        cursor.close();
        return arrCON;
    }
    /**
     * A lang of 0 turns off the language filter. With cid "3,7", lang 0 returns every row for ids
     * 3 and 7, while lang 2 keeps only those whose language column equals 2. Both branches sort by
     * section and then serial number.
     */
    public ArrayList<InnerKarmaContents> getAllCONDatabyCIDlang(String cid, int lang) {
        ArrayList<InnerKarmaContents> arrCON = new ArrayList<InnerKarmaContents>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "";
        Cursor cursor;
        if(lang == 0) {
            selectQuery = "select * from " + TABLE1 + " where " + C_ID + " in( " + cid + " ) order by " + SEC_ID + ", " + Content_SrNo;
            cursor = db.rawQuery(selectQuery, null);
        }
        else{
            selectQuery = "select * from " + TABLE1 + " where " + C_ID + " in( " + cid + " ) and " + CON_LANG + " = " + lang + " order by " + SEC_ID + ", " + Content_SrNo;
            cursor = db.rawQuery(selectQuery, null);
        }
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int c_id = cursor.getInt(1);
            int sec_id = cursor.getInt(2);
            int cat_id = cursor.getInt(3);
            String con_title = cursor.getString(4);
            String con_title_guj = cursor.getString(5);
            String con_title_hin = cursor.getString(6);
            String con_text = cursor.getString(7);
            String con_date = cursor.getString(8);
            int con_lang = cursor.getInt(9);
            String con_by = cursor.getString(10);
            String con_img = cursor.getString(11);
            String con_audio = cursor.getString(12);
            String status = cursor.getString(13);
            int con_srno = cursor.getInt(14);
            String con_comman_title = cursor.getString(15);
            String con_utube_url = cursor.getString(16);
            String url_name = cursor.getString(17);

            InnerKarmaContents con_data = new InnerKarmaContents(id,c_id, sec_id, cat_id,con_title,con_title_guj, con_title_hin, con_text, con_date, con_lang, con_by, con_img, con_audio, status, con_srno, con_comman_title, con_utube_url, url_name);
            arrCON.add(con_data);
        }
        cursor.close();
        return arrCON;
    }
    /**
     * Same rows and order as getAllCONDatabySID, but each row becomes a smaller OCLang built from
     * row id, content id, section, language and the three titles.
     */
    public ArrayList<OCLang> getAllLangData(int sid) {
        ArrayList<OCLang> arrCON = new ArrayList<OCLang>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + TABLE1 + " where " + SEC_ID + "='" + sid + "' order by "+ SEC_ID + ", " + Content_SrNo;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int c_id = cursor.getInt(1);
            int sec_id = cursor.getInt(2);
            // Cursor getters read any column of the current row in any order, so reading column 9
            // before column 4 changes nothing.
            int con_lang = cursor.getInt(9);
            String con_title = cursor.getString(4);
            String con_title_guj = cursor.getString(5);
            String con_title_hin = cursor.getString(6);
            OCLang con_data = new OCLang(id,c_id, sec_id, con_lang,con_title,con_title_guj, con_title_hin);
            arrCON.add(con_data);
        }
        cursor.close();
        return arrCON;
    }

    /**
     * Lists the sections table with no ORDER BY, so rows come back in whatever order SQLite
     * returns them. Only position 1, read as the section id, and position 2, read as the name, are
     * taken.
     */
    public ArrayList<OCLang> getAllSecData() {
        ArrayList<OCLang> arrCON = new ArrayList<OCLang>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + TABLE2;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            int sec_id = cursor.getInt(1);
            String sec_name = cursor.getString(2);
            // Fills the OCLang slots with zeros and empty strings and puts the section name in the
            // first title slot, so sections and articles can share one type.
            OCLang con_data = new OCLang(0,0, sec_id, 0,sec_name,"", "");
            arrCON.add(con_data);
        }
        return arrCON;
    }

    /**
     * Every image row, with no filter and no ordering.
     */
    public ArrayList<InnerKarmaContentImage> getAllImages() {
        ArrayList<InnerKarmaContentImage> arrImages = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + TABLE3;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while(cursor.moveToNext()){
            int _id = cursor.getInt(0);
            int img_id = cursor.getInt(1);
            int con_id = cursor.getInt(2);
            String img_tag = cursor.getString(3);
            String img_text = cursor.getString(4);
            String img_file = cursor.getString(5);
            // The value read from position 0 is not passed on; the image object gets positions 1
            // to 5 in column order.
            InnerKarmaContentImage images = new InnerKarmaContentImage(img_id, con_id, img_tag, img_text, img_file);
            arrImages.add(images);
        }
        return  arrImages;
    }

    /**
     * Images of one article, ordered by the imagid column that InsertImage fills. The content id
     * goes into the SQL as a quoted literal, the same way as in getAllCONDatabySID.
     */
    public ArrayList<InnerKarmaContentImage> getAllImageByCID(int cid) {
        ArrayList<InnerKarmaContentImage> arrImages = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + TABLE3 + " where " + C_ID + "='" + cid + "' order by imagid";
        Cursor cursor = db.rawQuery(selectQuery, null);

        while(cursor.moveToNext()) {
            int _id = cursor.getInt(0);
            int img_id = cursor.getInt(1);
            int c_id = cursor.getInt(2);
            String img_tag = cursor.getString(3);
            String img_text = cursor.getString(4);
            String img_file = cursor.getString(5);
            InnerKarmaContentImage images = new InnerKarmaContentImage(img_id, c_id, img_tag, img_text, img_file);
            arrImages.add(images);
        }
        return arrImages;
    }

    /**
     * Removes every image row but keeps the table, so InsertImage can fill it again straight away.
     */
    public void ClearAllImages(){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "Delete from " + TABLE3;
        db.execSQL(selectQuery);
    }

    /**
     * Finds an article's content id from its section and URL name, passed as bound arguments
     * rather than built into the SQL text. Returns "0" when nothing matches. If several rows
     * match, the last one read wins. For example, section "2" and name "morning" return the
     * content id of that row, such as "15", as a string.
     */
    public String getCIDByURLNAME(String url_name, String sectionid){

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select "+C_ID+" from " + TABLE1 + " where " + SEC_ID + "=? and " + CON_URL_NAME + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(sectionid), String.valueOf(url_name)});
        int con_id = 0;
        while (cursor.moveToNext()) {
            con_id = cursor.getInt(0);
        }
        return String.valueOf(con_id);
    }
    /**
     * Removes every article row but keeps the table, so InsertArticle can fill it again.
     */
    public void ClearAllArticles(){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "Delete from " + TABLE1;
        db.execSQL(selectQuery);
    }
    /**
     * Values are keyed by column name, so unlike the reads above, this method does not depend on
     * the table's column order. Columns without a value here are left for SQLite to fill.
     */
    public void InsertArticle(int ID, int ContentID,int sectionID,int catID,String contentTitle,String contenttitleguj,String contenttitlehin, String contentText,String contentDate,int contentLang,String contentBy,String contentImg,String contentAudio,String contentstatus,int srNo,String commonTitle, String utube_url, String url_name)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(C_ID, ContentID);
        cv.put(SEC_ID, sectionID);
        cv.put(CAT_ID, catID);
        cv.put(CON_TITLE, contentTitle);
        cv.put(CON_TITLEG, contenttitleguj);
        cv.put(CON_TITLEH, contenttitlehin);
        cv.put(CON_TEXT, contentText);
        cv.put(CON_DATE, contentDate);
        cv.put(CON_LANG, contentLang);
        cv.put(CON_BY, contentBy);
        cv.put(CON_IMG, contentImg);
        cv.put(CON_AUD, contentAudio);
        cv.put(STATUS, contentstatus);
        cv.put(Content_SrNo, srNo);
        cv.put(CON_Comm_TITLE, commonTitle);
        cv.put(CON_UTUBE_URL, utube_url);
        cv.put(CON_URL_NAME, url_name);
        db.insert(TABLE1, null, cv);
    }
    /**
     * The image column names are written inline; "imagid" must stay the same as the ORDER BY
     * column in getAllImageByCID.
     */
    public void InsertImage(int Id, int ContentID, String contentTag, String contenttext,String contentFile)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("imagid", Id);
        cv.put(C_ID, ContentID);
        cv.put("img_tag",contentTag);
        cv.put("imgtext",contenttext);
        cv.put("imgfile",contentFile);
        db.insert(TABLE3, null, cv);
    }
}
