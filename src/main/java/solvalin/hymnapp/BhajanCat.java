package solvalin.hymnapp;

/**
 * Plain record of one Bhajan_Cat row: the category name in English, Gujarati and Hindi, and the
 * picture that BhajanCatListAdapter looks up by name.
 */
public class BhajanCat {

    private int id;
    private int cat_id;
    private String cat_name;
    private int priority;
    private String ename;
    private String gname;
    private String hname;
    private String catimage;

    /**
     * Holds the values as given; nothing is checked, so a null name or picture name reaches every
     * reader unchanged.
     */
    public BhajanCat(int id, int cat_id, String cat_name, int priority, String ename, String gname, String hname, String catimage) {
        this.id = id;
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.priority = priority;
        this.ename = ename;
        this.gname = gname;
        this.hname = hname;
        this.catimage = catimage;
    }

    public int getId() { return id; }

    /**
     * The category number, kept apart from the row id that getId returns.
     */
    public int getcatid() { return cat_id; }

    public String getCat_name() { return cat_name; }

    public int getPriority() { return priority; }

    public String getEname() { return ename; }

    public String getGname() { return gname; }

    public String getHname() { return hname; }

    public String getCatimage() { return catimage; }
}
