package solvalin.hymnapp;

/**
 * One gallery picture: its title and its drawable resource.
 */
public class Images {

    private String title;
    /**
     * Holds a drawable resource id, not an address.
     */
    private int url;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public int getUrl() { return url; }

    public void setUrl(int url) { this.url = url; }
}
