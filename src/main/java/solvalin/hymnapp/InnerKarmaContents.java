/*
 * Carries one article's fields exactly as the constructor receives them, in the order of its
 * eighteen parameters. Nothing is changed after construction, and each getter returns its stored
 * value unchanged.
 */
package solvalin.hymnapp;

/**
 * Plain record of one Content_Data row (an article of a content section).
 */
public class InnerKarmaContents {

    /**
     * id and con_id are separate values: getId returns the first, getCon_id the second.
     */
    private int id;
    private int con_id;
    private int sec_id;
    private int cat_id;
    private String con_title;
    private String con_titleg;
    private String con_titleh;
    private String con_text;
    private String con_date;
    private int con_lang;
    private String con_by;
    private String con_img;
    private String con_aud;
    private String status;
    private int srno;
    private String con_common_title;
    private String con_utube_url;
    private String con_url_name;

    /**
     * Arguments are assigned by position with no checks, so a caller must pass them in this exact
     * order; same-typed fields that are swapped mix up silently, and nulls are kept as given.
     */
    public InnerKarmaContents(int id, int con_id, int sec_id, int cat_id, String con_title, String con_titleg,
                              String con_titleh, String con_text, String con_date, int con_lang, String con_by,
                              String con_img, String con_aud, String status, int srno, String con_common_title,
                              String con_utube_url, String con_url_name) {
        this.id = id;
        this.con_id = con_id;
        this.sec_id = sec_id;
        this.cat_id = cat_id;
        this.con_title = con_title;
        this.con_titleg = con_titleg;
        this.con_titleh = con_titleh;
        this.con_text = con_text;
        this.con_date = con_date;
        this.con_lang = con_lang;
        this.con_by = con_by;
        this.con_img = con_img;
        this.con_aud = con_aud;
        this.status = status;
        this.srno = srno;
        this.con_common_title = con_common_title;
        this.con_utube_url = con_utube_url;
        this.con_url_name = con_url_name;
    }

    public int getId() { return id; }

    public int getCon_id() { return con_id; }

    public int getSec_id() { return sec_id; }

    public int getCat_id() { return cat_id; }

    public String getCon_title() { return con_title; }

    public String getCon_titleg() { return con_titleg; }

    public String getCon_titleh() { return con_titleh; }

    public String getCon_text() { return con_text; }

    public String getCon_date() { return con_date; }

    public int getCon_lang() { return con_lang; }

    public String getCon_by() { return con_by; }

    public String getCon_img() { return con_img; }

    public String getCon_aud() { return con_aud; }

    public String getStatus() { return status; }

    public int getSrno() { return srno; }

    /**
     * con_url_name is returned unchanged, as stored.
     */
    public String getCon_url_name() { return con_url_name; }
}
