/*
 * Holds one content item's ids and its three titles, set once by the constructor. getCid returns
 * c_id, and getEname, getGname and getHname return title, titleg and titleh.
 */
package solvalin.hymnapp;

/**
 * A light content record: its ids and its title in English, Gujarati and Hindi.
 */
public class OCLang {

    private int id;
    private int c_id;
    private int sec_id;
    private int con_lang;
    private String title;
    private String titleg;
    private String titleh;

    public OCLang(int id, int c_id, int sec_id, int con_lang, String title, String titleg, String titleh) {
        this.id = id;
        this.c_id = c_id;
        this.sec_id = sec_id;
        this.con_lang = con_lang;
        this.title = title;
        this.titleg = titleg;
        this.titleh = titleh;
    }

    public int getCid() { return c_id; }

    public String getEname() { return title; }

    public String getGname() { return titleg; }

    public String getHname() { return titleh; }
}
