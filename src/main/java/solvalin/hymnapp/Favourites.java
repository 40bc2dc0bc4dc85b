package solvalin.hymnapp;

/**
 * One entry of the combined favourites list: type "B" holds a hymn number, type "Q" a quote dbid.
 */
public class Favourites {

    private int no;
    private int lang;
    private String type;
    private String title;

    /**
     * type decides which details screen FavListAdapter opens; anything other than "B" counts as a
     * quote.
     */
    public Favourites(int no, int lang, String type, String title) {
        this.no = no;
        this.lang = lang;
        this.type = type;
        this.title = title;
    }

    public int getNo() { return no; }

    public String getType() { return type; }

    public String getTitle() { return title; }
}
