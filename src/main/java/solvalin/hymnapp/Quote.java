/*
 * Holds one quote row as private fields that are set once by the constructor and have no setters.
 * Only some columns have getters: dbid, category, text, audio link, language, date, title and url
 * name. QuoteListAdapter reads the title, date, dbid and audio link from it.
 */
package solvalin.hymnapp;

/**
 * Plain record of one row of the quotes table, in its column order.
 */
public class Quote {

    /**
     * id has no getter. dbid is the number the list shows and the key passed on when a quote is
     * opened.
     */
    private int id;
    private int dbid;
    private int cat_id;
    private String quote_text;
    private String quote_by;
    private String quote_img;
    private String quote_audio;
    /**
     * quote_lang is a numeric language id, which the adapters' language filters match against.
     */
    private int quote_lang;
    private String quote_date;
    private String quote_title;
    private String status;
    private String utube_url;
    private String quoteno;
    private String eseq;
    private String hseq;
    private String gseq;
    private String eng_trans;
    private String url_name;

    /**
     * Arguments must follow the table's column order. All of them are Strings except id, dbid,
     * cat_id and quote_lang, so swapping two String arguments still compiles but puts the values
     * in the wrong fields.
     */
    public Quote(int id, int dbid, int cat_id, String quote_text, String quote_by, String quote_img,
                 String quote_audio, int quote_lang, String quote_date, String quote_title, String status,
                 String utube_url, String quoteno, String eseq, String hseq, String gseq, String eng_trans,
                 String url_name) {
        this.id = id;
        this.dbid = dbid;
        this.cat_id = cat_id;
        this.quote_text = quote_text;
        this.quote_by = quote_by;
        this.quote_img = quote_img;
        this.quote_audio = quote_audio;
        this.quote_lang = quote_lang;
        this.quote_date = quote_date;
        this.quote_title = quote_title;
        this.status = status;
        this.utube_url = utube_url;
        this.quoteno = quoteno;
        this.eseq = eseq;
        this.hseq = hseq;
        this.gseq = gseq;
        this.eng_trans = eng_trans;
        this.url_name = url_name;
    }

    public int getDBID() { return dbid; }

    public int getcatid() { return cat_id; }

    public String getQuoteTexT() { return quote_text; }

    /**
     * The YouTube link of the quote, written by Home's daily refresh; empty when it has none.
     */
    public String getquote_audio() { return quote_audio; }

    public int getquote_lang() { return quote_lang; }

    public String getquote_date() { return quote_date; }

    public String getquote_title() { return quote_title; }

    public String getURL_Name() { return url_name; }
}
