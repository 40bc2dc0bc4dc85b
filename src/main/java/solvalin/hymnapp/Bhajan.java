/*
 * Holds one hymn record as plain fields with getters and setters, filled by its constructor and
 * read by the code that lists and plays hymns. It performs no validation or conversion: dates and
 * URLs stay as given strings, and the two ids and two titles are separate values.
 */
package solvalin.hymnapp;

public class Bhajan {

    private int id;
    /**
     * A second id, read through getDBID, kept apart from id.
     */
    private int dbid;
    private int cat_id;
    private String uni_title;
    private int lang_id;
    /**
     * Kept as the string given, with no date parsing.
     */
    private String bhaj_date;
    private int bhaj_no;
    private String audio_file;
    private String utube_url;
    private String eng_title;
    private String url_name;

    /**
     * Arguments are assigned by position to all eleven fields, so callers must pass them in this
     * exact order.
     */
    public Bhajan(int id, int dbId, int cat_id, String uni_title, int lang_id, String bhaj_date, int bhaj_no, String audio_file, String utube_url, String eng_title, String url_name) {
        this.id = id;
        this.dbid = dbId;
        this.cat_id = cat_id;
        this.uni_title = uni_title;
        this.lang_id = lang_id;
        this.bhaj_date = bhaj_date;
        this.bhaj_no = bhaj_no;
        this.audio_file = audio_file;
        this.utube_url = utube_url;
        this.eng_title = eng_title;
        this.url_name = url_name;
    }

    public int getId() {
        return id;
    }

    public void setId (int id) { this.id = id; }


    public int getcatid() { return cat_id; }

    public void setcatid(int cat_id) { this.cat_id = cat_id; }

    /**
     * Returns uni_title; the English title is a separate field read through getengTitle.
     */
    public String getTitle() { return uni_title; }

    public void setTitle(String uni_title) { this.uni_title = uni_title; }

    public int getDBID() { return dbid; }

    public void setDBID(int dbid) { this.dbid = dbid; }

    public int getLang_id() { return lang_id; }

    public void setLang_id(int lang_id) {
        this.lang_id = lang_id;
    }

    public String getBhaj_date() {
        return bhaj_date;
    }

    public void setBhaj_date(String bhaj_date) {
        this.bhaj_date = bhaj_date;
    }

    public int getBhaj_no() {
        return bhaj_no;
    }

    public void setBhaj_no(int bhaj_no) {
        this.bhaj_no = bhaj_no;
    }

    public String getAudio_file() {
        return audio_file;
    }

    public void setAudio_file(String audio_file) {
        this.audio_file = audio_file;
    }

    public String getutube_url() { return utube_url; }

    public void setUtube_URL(String utube_url) { this.utube_url = utube_url; }

    public String getengTitle() { return eng_title; }

    public void setEng_Title(String eng_title) { this.eng_title = eng_title; }

    public String getURL_Name() { return url_name; }

    public void setURL_Name(String url_name) { this.url_name = url_name; }
}
