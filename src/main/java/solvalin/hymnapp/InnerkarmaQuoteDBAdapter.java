/*
 * Opens the quotes database through SQLiteOpenHelper and turns rows of the quotes table into Quote
 * objects. Each list method builds a raw SQL string, walks the resulting cursor and adds one Quote
 * per row, reading columns by fixed position 0 to 17 rather than by name. Rows are picked by
 * category, language, a caller-built list of dbid values, a non-empty quote_audio, or a single
 * dbid or url_name; most results are sorted by quote_date and then dbid. Writes cover inserting
 * one row, replacing the audio link of rows with a given dbid, and deleting every row.
 */
package solvalin.hymnapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Reads and writes the "quotes" table inside solvalin_quotes.db, the file that
 * InnerkarmaQuoteDBManager copies in from the app assets. onCreate builds no schema, so every
 * query here expects the table to already exist in that file.
 */
public class InnerkarmaQuoteDBAdapter extends SQLiteOpenHelper {

    private static final String TAG = InnerkarmaQuoteDBAdapter.class
            .getSimpleName();

    /**
     * Must match the file name the manager copies in, because SQLiteOpenHelper opens this name
     * inside the app's database directory and would otherwise create a new, empty file.
     */
    private static final String DATABASE_NAME = "solvalin_quotes.db";
    /**
     * Raising this value makes onUpgrade run against an existing file, which drops the quotes
     * table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The column-name constants matter only where they appear in SQL text or ContentValues keys;
     * the readers below rely on column position instead.
     */
    private static final String TABLE1 = "quotes";
    /**
     * dbid is the key that the favourite, lookup, update and url_name methods match on, and the
     * second tie-breaker in most sorts; it is read from column 1, separate from column 0.
     */
    private static final String QDBID = "dbid";
    private static final String QCAT_ID = "cat_id";
    private static final String Q_ID = "_id";

    // Table quote
    private static final String quote_quoteno = "quoteno";
    private static final String quote_eseq = "eseq";
    private static final String quote_hseq = "hseq";
    private static final String quote_gseq = "gseq";
    private static final String quote_engtrans = "eng_trans";
    private static final String quote_text = "quote_text";
    private static final String quote_title = "quote_title";
    private static final String quote_by = "quote_by";
    private static final String quote_uturl = "utube_url";
    private static final String Tstatus = "status";
    private static final String quote_img = "quote_img";
    private static final String quote_date = "quote_date";
    private static final String quote_url_name = "url_name";
    private static final String quote_lang = "quote_lang";
    private static final String quote_audio = "quote_audio";




    Context cxt = null;

    /**
     * Constructing the helper does not open the file. It opens on the first getReadableDatabase or
     * getWritableDatabase call, so the asset copy has to be in place before the first query here.
     */
    public InnerkarmaQuoteDBAdapter(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        cxt = context;
    }

    @Override
    public void onCreate(SQLiteDatabase arg0) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
        // Because onCreate adds nothing back, after this drop the database has no quotes table and
        // every query in this class throws until the table exists again.
        db.execSQL(DROP_Quote_TABLE);
        onCreate(db);
    }

    /**
     * An instance field initialised during construction, so it is already set by the time
     * onUpgrade can run.
     */
    private String DROP_Quote_TABLE = "DROP TABLE IF EXISTS " + TABLE1;

    /**
     * Keeps only rows whose quote_audio is not the empty string; in SQL a NULL compared with <>
     * gives NULL, so rows with NULL audio are dropped as well. Branches: catID=3, langID=0 filters
     * on category only; catID=0, langID=2 filters on language only; any other pair filters on
     * both, so catID=0, langID=0 matches only rows with cat_id 0 and quote_lang 0.
     */
    public  ArrayList<Quote> getAllLangDatawithAudio(int catID,int langID)
    {
        ArrayList<Quote> quoteList=new ArrayList<Quote>();
        Quote quote=null;
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor c=null;
        if(langID<1&&catID>0)
            c =db.rawQuery("select * from quotes where quote_audio<>'' and "+QCAT_ID+" = "+catID+" order by "+ quote_date+ ", "+ QDBID,null);
        else if(catID<1&&langID>0)
            c =db.rawQuery("select * from quotes where quote_audio<>'' and "+ quote_lang +" = "+langID+" order by "+ quote_date+ ", "+ QDBID,null);
        else
            c =db.rawQuery("select * from quotes where quote_audio<>'' and "+QCAT_ID+" = "+catID+" and "+ quote_lang +" = "+langID+" order by "+ quote_date+ ", "+ QDBID,null);

        // A fresh cursor sits before the first row, so moveToNext visits every row in turn; an
        // empty result skips the loop and the method returns an empty list.
        while (c.moveToNext())
        {
             // select * returns columns in the table's stored order, so these indexes must match
             // the physical column layout of the copied file; a column added or moved there shifts
             // every field after it.
             int id = c.getInt(0);
            int Qdbid = c.getInt(1);
            int catid = c.getInt(2);
            String qtext = c.getString(3);
            String quoteby = c.getString(4);
            String quoteimg = c.getString(5);
            String quoteaudio = c.getString(6);
            int quotelang = c.getInt(7);
            String quotedate = c.getString(8);
            String quotetitle = c.getString(9);
            String status = c.getString(10);
            String utubeurl = c.getString(11);
            String quoteno=c.getString(12);
            String eseq = c.getString(13);
            String hseq = c.getString(14);
            String gseq = c.getString(15);
            String engtrans = c.getString(16);
            String urlname=c.getString(17);

            // Constructor arguments follow the same order as the column indexes read above.
            quote=new Quote(id,Qdbid,catid,qtext,quoteby,quoteimg,
                    quoteaudio,quotelang,quotedate,quotetitle,status,
                    utubeurl,quoteno,eseq,hseq,gseq,engtrans,urlname);

            quoteList.add(quote);
        }
        // Closed only after the loop, because every getInt and getString call above reads from
        // this cursor.
        c.close();
        return quoteList;
    }

    /**
     * Same three branches as getAllLangDatawithAudio without the audio condition. For example,
     * catID=5, langID=1 takes the last branch and needs both cat_id 5 and quote_lang 1.
     */
    public ArrayList<Quote> getAllLangData(int catID,int langID)
    {
        ArrayList<Quote> quoteList=new ArrayList<Quote>();
        Quote quote=null;
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor c=null;
        if(langID<1&&catID>0)
            c =db.rawQuery("select * from quotes where "+QCAT_ID+" = "+catID+" order by "+ quote_date+ ", "+ QDBID,null);
        else if(catID<1&&langID>0)
            c =db.rawQuery("select * from quotes where "+ quote_lang +" = "+langID+" order by "+ quote_date+ ", "+ QDBID,null);
        else
            c =db.rawQuery("select * from quotes where "+QCAT_ID+" = "+catID+" and "+ quote_lang +" = "+langID+" order by "+ quote_date+ ", "+ QDBID,null);

        while (c.moveToNext())
        {
            int id = c.getInt(0);
            int Qdbid = c.getInt(1);
            int catid = c.getInt(2);
            String qtext = c.getString(3);
            String quoteby = c.getString(4);
            String quoteimg = c.getString(5);
            String quoteaudio = c.getString(6);
            int quotelang = c.getInt(7);
            String quotedate = c.getString(8);
            String quotetitle = c.getString(9);
            String status = c.getString(10);
            String utubeurl = c.getString(11);
            String quoteno=c.getString(12);
            String eseq = c.getString(13);
            String hseq = c.getString(14);
            String gseq = c.getString(15);
            String engtrans = c.getString(16);
            String urlname=c.getString(17);
            quote=new Quote(id,Qdbid,catid,qtext,quoteby,quoteimg,
                    quoteaudio,quotelang,quotedate,quotetitle,status,
                    utubeurl,quoteno,eseq,hseq,gseq,engtrans,urlname);

            quoteList.add(quote);
        }
        c.close();
        return quoteList;
    }

    /**
     * dbids is pasted into IN(...) as SQL text, so it has to be a comma-separated list of values
     * such as "4,9,12". The result is sorted by quote_date and then dbid.
     */
    public ArrayList<Quote> getAllLangDataFAV(String dbids,int langid,int langID)
    {
        ArrayList<Quote> quoteList=new ArrayList<Quote>();
        Quote quote=null;
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor c=null;
        // Whichever of langid and langID is positive is used as the quote_lang filter. The final
        // branch filters on both.
        if(langID<1&&langid>0)
            c =db.rawQuery("select * from quotes where "+QDBID+" in("+dbids+") and "+ quote_lang +" = "+langid+" order by "+ quote_date+ ", "+ QDBID,null);
        else if(langid<1&&langID>0)
            c =db.rawQuery("select * from quotes where "+QDBID+" in("+dbids+") and "+ quote_lang +" = "+langID+" order by "+ quote_date+ ", "+ QDBID,null);
        else
            c =db.rawQuery("select * from quotes where "+QDBID+" in("+dbids+") and "+ quote_lang +" = "+langid+" and "+ quote_lang +" = "+langID+" order by "+ quote_date+ ", "+ QDBID,null);

        // Same position-based row mapping as the other list readers; an empty result returns an
        // empty list.
        while (c.moveToNext())
        {
            int id = c.getInt(0);
            int Qdbid = c.getInt(1);
            int catid = c.getInt(2);
            String qtext = c.getString(3);
            String quoteby = c.getString(4);
            String quoteimg = c.getString(5);
            String quoteaudio = c.getString(6);
            int quotelang = c.getInt(7);
            String quotedate = c.getString(8);
            String quotetitle = c.getString(9);
            String status = c.getString(10);
            String utubeurl = c.getString(11);
            String quoteno=c.getString(12);
            String eseq = c.getString(13);
            String hseq = c.getString(14);
            String gseq = c.getString(15);
            String engtrans = c.getString(16);
            String urlname=c.getString(17);

            quote=new Quote(id,Qdbid,catid,qtext,quoteby,quoteimg,
                    quoteaudio,quotelang,quotedate,quotetitle,status,
                    utubeurl,quoteno,eseq,hseq,gseq,engtrans,urlname);

            quoteList.add(quote);
        }
        c.close();
        return quoteList;
    }



    /**
     * A langid below 1 returns the whole table, for example 0 or -1; any positive value keeps only
     * rows whose quote_lang equals it.
     */
    public  ArrayList<Quote> gethymnsLangData(int langid)
    {
        ArrayList<Quote> quoteList=new ArrayList<Quote>();
        Quote quote=null;
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor c=null;
        if(langid<1)
           c=db.rawQuery("select * from quotes order by "+quote_date+", "+ QDBID,null);
        else
            c=db.rawQuery("select * from quotes where "+quote_lang+" = "+langid+" order by "+ quote_date+ ", "+ QDBID,null);

        while (c.moveToNext())
        {
            int id = c.getInt(0);
            int Qdbid = c.getInt(1);
            int catid = c.getInt(2);
            String qtext = c.getString(3);
            String quoteby = c.getString(4);
            String quoteimg = c.getString(5);
            String quoteaudio = c.getString(6);
            // Read into lang_id here, but passed in the same constructor slot as quotelang in the
            // other readers.
            int lang_id = c.getInt(7);
            String quotedate = c.getString(8);
            String quotetitle = c.getString(9);
            String status = c.getString(10);
            String utubeurl = c.getString(11);
            String quoteno=c.getString(12);
            String eseq = c.getString(13);
            String hseq = c.getString(14);
            String gseq = c.getString(15);
            String engtrans = c.getString(16);
            String urlname=c.getString(17);


            quote=new Quote(id,Qdbid,catid,qtext,quoteby,quoteimg,
                    quoteaudio,lang_id,quotedate,quotetitle,status,
                    utubeurl,quoteno,eseq,hseq,gseq,engtrans,urlname);

            quoteList.add(quote);
        }
        c.close();
        return quoteList;
    }

    /**
     * Unlike the other dbid-list readers, this sorts by dbid alone, so quote_date plays no part in
     * the order. As in getAllLangDataFAV, dbids is inserted as raw SQL text such as "2,7".
     */
    public ArrayList<Quote> fetchallquotesfavbylang(String dbids,int langId) {
        Quote quote = null;
        ArrayList<Quote> arraylist = new ArrayList<Quote>();
        String query = "SELECT * FROM quotes where "+QDBID+" in("+dbids+") and "+ quote_lang +" = "+langId+" ORDER BY " + QDBID;

        SQLiteDatabase rb = this.getReadableDatabase();
        Cursor c = rb.rawQuery(query, null);
        c.moveToFirst();

        // The loop below runs only when there is at least one row, so an empty match returns an
        // empty list.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            // Runs getCount() times and calls moveToNext at the end of each pass, so each row is
            // read once, starting from the row chosen by moveToFirst.
            for (int i = 0; i < c.getCount(); i++) {

                int id = c.getInt(0);
                int Qdbid = c.getInt(1);
                int catid = c.getInt(2);
                String qtext = c.getString(3);
                String quoteby = c.getString(4);
                String quoteimg = c.getString(5);
                String quoteaudio = c.getString(6);
                int quotelang = c.getInt(7);
                String quotedate = c.getString(8);
                String quotetitle = c.getString(9);
                String status = c.getString(10);
                String utubeurl = c.getString(11);
                String quoteno=c.getString(12);
                String eseq = c.getString(13);
                String hseq = c.getString(14);
                String gseq = c.getString(15);
                String engtrans = c.getString(16);
                String urlname=c.getString(17);


                quote=new Quote(id,Qdbid,catid,qtext,quoteby,quoteimg,
                        quoteaudio,quotelang,quotedate,quotetitle,status,
                        utubeurl,quoteno,eseq,hseq,gseq,engtrans,urlname);

                arraylist.add(quote);
                c.moveToNext();

            }
        }

        // Closed after the loop has copied every row into Quote objects.
        c.close();
        return arraylist;
    }

    /**
     * Returns every row whose dbid appears in the comma list, in any language, sorted by
     * quote_date and then dbid; for example "3,8" can return up to two rows per listed id if the
     * table holds repeats.
     */
    public ArrayList<Quote> fetchallquotesfav(String dbids) {
        Quote quote = null;
        ArrayList<Quote> arraylist = new ArrayList<Quote>();
        String query = "SELECT * FROM quotes where "+QDBID+" in("+dbids+") ORDER BY "+ quote_date+ ", "  + QDBID;

        SQLiteDatabase rb = this.getReadableDatabase();
        Cursor c = rb.rawQuery(query, null);
        c.moveToFirst();

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            for (int i = 0; i < c.getCount(); i++) {
                int id = c.getInt(0);
                int Qdbid = c.getInt(1);
                int catid = c.getInt(2);
                String qtext = c.getString(3);
                String quoteby = c.getString(4);
                String quoteimg = c.getString(5);
                String quoteaudio = c.getString(6);
                int quotelang = c.getInt(7);
                String quotedate = c.getString(8);
                String quotetitle = c.getString(9);
                String status = c.getString(10);
                String utubeurl = c.getString(11);
                String quoteno=c.getString(12);
                String eseq = c.getString(13);
                String hseq = c.getString(14);
                String gseq = c.getString(15);
                String engtrans = c.getString(16);
                String urlname=c.getString(17);


                quote=new Quote(id,Qdbid,catid,qtext,quoteby,quoteimg,
                        quoteaudio,quotelang,quotedate,quotetitle,status,
                        utubeurl,quoteno,eseq,hseq,gseq,engtrans,urlname);

                arraylist.add(quote);
                c.moveToNext();

            }
        }

        c.close();
        return arraylist;
    }

    /**
     * Returns the whole table sorted by quote_date and then dbid, with the same counted loop as
     * fetchallquotesfav.
     */
    public  ArrayList<Quote> fetchallquotes()  {
        Quote quote = null;
        ArrayList<Quote> arraylist = new ArrayList<Quote>();
        String query = "SELECT * FROM quotes ORDER BY "+ quote_date+ ", "+ QDBID;

        SQLiteDatabase rb = this.getReadableDatabase();
        Cursor c = rb.rawQuery(query, null);
        c.moveToFirst();

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            for (int i = 0; i < c.getCount(); i++) {
                int id = c.getInt(0);
                int Qdbid = c.getInt(1);
                int catid = c.getInt(2);
                String qtext = c.getString(3);
                String quoteby = c.getString(4);
                String quoteimg = c.getString(5);
                String quoteaudio = c.getString(6);
                int quotelang = c.getInt(7);
                String quotedate = c.getString(8);
                String quotetitle = c.getString(9);
                String status = c.getString(10);
                String utubeurl = c.getString(11);
                String quoteno=c.getString(12);
                String eseq = c.getString(13);
                String hseq = c.getString(14);
                String gseq = c.getString(15);
                String engtrans = c.getString(16);
                String urlname=c.getString(17);


                quote=new Quote(id,Qdbid,catid,qtext,quoteby,quoteimg,
                        quoteaudio,quotelang,quotedate,quotetitle,status,
                        utubeurl,quoteno,eseq,hseq,gseq,engtrans,urlname);

                arraylist.add(quote);
                c.moveToNext();

            }
        }

        return arraylist;
    }

    /**
     * Matches the audio filter of getAllLangDatawithAudio with no category or language condition.
     */
    public  ArrayList<Quote> fetchallquotesaudios()  {
        Quote quote = null;
        ArrayList<Quote> arraylist = new ArrayList<Quote>();
        String query = "SELECT * FROM quotes where "+ quote_audio+ "<>'' ORDER BY "+ quote_date+ ", "+ QDBID;

        SQLiteDatabase rb = this.getReadableDatabase();
        Cursor c = rb.rawQuery(query, null);
        c.moveToFirst();

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            for (int i = 0; i < c.getCount(); i++) {
                int id = c.getInt(0);
                int Qdbid = c.getInt(1);
                int catid = c.getInt(2);
                String qtext = c.getString(3);
                String quoteby = c.getString(4);
                String quoteimg = c.getString(5);
                String quoteaudio = c.getString(6);
                int quotelang = c.getInt(7);
                String quotedate = c.getString(8);
                String quotetitle = c.getString(9);
                String status = c.getString(10);
                String utubeurl = c.getString(11);
                String quoteno=c.getString(12);
                String eseq = c.getString(13);
                String hseq = c.getString(14);
                String gseq = c.getString(15);
                String engtrans = c.getString(16);
                String urlname=c.getString(17);


                quote=new Quote(id,Qdbid,catid,qtext,quoteby,quoteimg,
                        quoteaudio,quotelang,quotedate,quotetitle,status,
                        utubeurl,quoteno,eseq,hseq,gseq,engtrans,urlname);

                arraylist.add(quote);
                c.moveToNext();

            }
        }

        return arraylist;
    }




    /**
     * Only the first matching row is used even if several share the dbid. The Quote's dbid comes
     * from the argument rather than column 1, and the method returns null when no row matches.
     */
    public Quote fetchquote(int dbid) {
        Quote quote = null;
        // The dbid is written between quotes, so for dbid=5 the condition reads dbid='5'.
        String query = "SELECT * FROM quotes where "+QDBID+"='"+dbid+"' ORDER BY "+ quote_date+ ", "+ QDBID;

        SQLiteDatabase rb = this.getReadableDatabase();
        Cursor c = rb.rawQuery(query, null);
        c.moveToFirst();

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            int id = c.getInt(0);
            int Qdbid = dbid;
            int catid = c.getInt(2);
            String qtext = c.getString(3);
            String quoteby = c.getString(4);
            String quoteimg = c.getString(5);
            String quoteaudio = c.getString(6);
            int quotelang = c.getInt(7);
            String quotedate = c.getString(8);
            String quotetitle = c.getString(9);
            String status = c.getString(10);
            String utubeurl = c.getString(11);
            String quoteno=c.getString(12);
            String eseq = c.getString(13);
            String hseq = c.getString(14);
            String gseq = c.getString(15);
            String engtrans = c.getString(16);
            String urlname=c.getString(17);


            quote=new Quote(id,Qdbid,catid,qtext,quoteby,quoteimg,
                    quoteaudio,quotelang,quotedate,quotetitle,status,
                    utubeurl,quoteno,eseq,hseq,gseq,engtrans,urlname);

        }

        return quote;
    }

    /**
     * Runs the same query as fetchquote(int) and matches on dbid, not on column 0; the value in
     * column 0 still becomes the Quote's first constructor argument.
     */
    public Quote fetchquotebyID(int id) {
        Quote quote = null;
        String query = "SELECT * FROM quotes where "+QDBID+"='"+id+"' ORDER BY "+ quote_date+ ", "+ QDBID;

        SQLiteDatabase rb = this.getReadableDatabase();
        Cursor c = rb.rawQuery(query, null);
        c.moveToFirst();

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            int rowId = c.getInt(0);
            int Qdbid = id;
            int catid = c.getInt(2);
            String qtext = c.getString(3);
            String quoteby = c.getString(4);
            String quoteimg = c.getString(5);
            String quoteaudio = c.getString(6);
            int quotelang = c.getInt(7);
            String quotedate = c.getString(8);
            String quotetitle = c.getString(9);
            String status = c.getString(10);
            String utubeurl = c.getString(11);
            String quoteno=c.getString(12);
            String eseq = c.getString(13);
            String hseq = c.getString(14);
            String gseq = c.getString(15);
            String engtrans = c.getString(16);
            String urlname=c.getString(17);


            quote=new Quote(rowId,Qdbid,catid,qtext,quoteby,quoteimg,
                    quoteaudio,quotelang,quotedate,quotetitle,status,
                    utubeurl,quoteno,eseq,hseq,gseq,engtrans,urlname);

        }

        return quote;
    }

    /**
     * Reads at most one row and returns nothing. Calling it makes getReadableDatabase open the
     * file and runs a query against the quotes table.
     */
    public void fetchquote() {
        String query = "SELECT * FROM quotes limit 1";

        SQLiteDatabase rb = this.getReadableDatabase();
        Cursor c = rb.rawQuery(query, null);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
        }
    }

    public void UpdateQuote(String dbid, String ytId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(quote_audio, "https://www.youtube.com/watch?v="+ytId);

        db.update(TABLE1,values,QDBID+"=?",new String[]{dbid});
    }

    /**
     * If several rows share the url_name, the loop leaves id holding the last one read. With no
     * match the method returns "0", so callers cannot tell a missing name from a row whose dbid is
     * 0.
     */
    public String getQIDByURLNAME(String urlName) {
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor c=db.rawQuery("select "+QDBID+" from "+TABLE1+" where "+
                quote_url_name+"=?",
                new String[]{urlName});
        int id=0;
        while(c.moveToNext())
        {
            id=c.getInt(0);
        }
        return String.valueOf(id);
    }


    /**
     * All values arrive as strings and are stored under the column-name constants; how SQLite
     * converts them depends on the declared column types in the copied file. Nothing here checks
     * for an existing row with the same dbid, so a repeat is kept or refused only according to the
     * table's own constraints.
     */
    public void InsertQuoteRecord(String dbid, String catid, String qtext, String quoteby,
                                  String quoteimg,String quoteaudio,  String quotelang,
                                  String quotedate, String quotetitle, String status,
                                  String utube_url, String quoteno, String eseq, String hseq,
                                  String gseq, String engtrans, String urlname) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(QDBID, dbid);
        values.put(QCAT_ID, catid);
        values.put(quote_text, qtext);
        values.put(quote_by, quoteby);
        values.put(quote_img, quoteimg);
        values.put(quote_audio, quoteaudio);
        values.put(quote_lang, quotelang);
        values.put(quote_date, quotedate);
        values.put(quote_title, quotetitle);
        values.put(Tstatus, status);
        values.put(quote_uturl, utube_url);
        values.put(quote_quoteno, quoteno);
        values.put(quote_eseq, eseq);
        values.put(quote_hseq, hseq);
        values.put(quote_gseq, gseq);
        values.put(quote_engtrans, engtrans);
        values.put(quote_url_name, urlname);

        db.insert(TABLE1,
                null,
                values);
    }

    /**
     * Deletes every row but keeps the table, so InsertQuoteRecord can refill it afterwards without
     * any schema step.
     */
    public void ClearAllQuotes() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete from " + TABLE1);
    }

    /**
     * Returns an open cursor on the first row, or past the end if nothing matches; the caller owns
     * it and must close it. The query has no ORDER BY, and langid is compared as quoted text, for
     * example quote_lang='2'.
     */
    public Cursor FetchLangData(int langid) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c=db.rawQuery("select * from "+TABLE1+" where "+quote_lang+"='"+langid+"'",null);
        if(c!=null){
            c.moveToFirst();
        }
        return c;
    }





}
