/*
 * Holds one truth as InnerkarmaTruthDBAdapter reads it: the constructor takes the columns in table
 * order and the fields are only read afterwards.
 */
package solvalin.hymnapp;

/**
 * Plain record of one row of the truths table.
 */
public class DivineTruth {

    private int id;
    /**
     * dbid is the value fetchtruth looks up and the lists are ordered by; id holds the table's
     * _id.
     */
    private int dbid;
    private int cat_id;
    private String msg_title;
    private String msg_text;
    private String msg_audio;
    private int msg_lang;
    private String msg_date;

    public DivineTruth(int id, int dbid, int cat_id, String msg_title, String msg_text, String msg_audio, int msg_lang, String msg_date) {
        this.id = id;
        this.dbid = dbid;
        this.cat_id = cat_id;
        this.msg_title = msg_title;
        this.msg_text = msg_text;
        this.msg_audio = msg_audio;
        this.msg_lang = msg_lang;
        this.msg_date = msg_date;
    }

    public int getId() { return id; }

    public int getDBID() { return dbid; }

    public int getcatid() { return cat_id; }

    public String getmsg_title() { return msg_title; }

    /**
     * "0" when the truth has no audio.
     */
    public String getmsg_audio() { return msg_audio; }

    public int getmsg_lang() { return msg_lang; }

    public String getmsg_date() { return msg_date; }
}
