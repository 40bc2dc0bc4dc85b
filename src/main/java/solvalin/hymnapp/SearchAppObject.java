package solvalin.hymnapp;

/**
 * One entry of the search list: srchType "BT" (hymn title, id = hymn number), "QT" (quote title,
 * id = quote dbid), or the number entries "BN" and "QN" that ListViewAdapter adds.
 */
public class SearchAppObject {

    private String srchType;
    private String title;
    private String srchID;
    private String engTitle;

    /**
     * srchID is kept as text even for numeric ids, such as hymn numbers and dbids.
     */
    public SearchAppObject(String srchType, String title, String srchID, String engTitle) {
        this.srchType = srchType;
        this.title = title;
        this.srchID = srchID;
        this.engTitle = engTitle;
    }

    public String getSrchType() { return srchType; }

    public String getTitle() { return title; }

    public String getSrchID() { return srchID; }

    public String getEngTitle() { return engTitle; }

    /**
     * Sort order of the search list: by title, ignoring case.
     */
    public int compare(SearchAppObject other) {
        // Case is ignored, so "abc" sorts before "Abd". Equal titles of different types compare as
        // 0.
        return title.compareToIgnoreCase(other.getTitle());
    }
}
