/*
 * Plain holder for one image row: image id, owning content id, tag, text and file value. Each
 * field has a getter and a setter, and nothing checks the values.
 */
package solvalin.hymnapp;

public class InnerKarmaContentImage {
    private int imageid;
    private int content_id;
    private String img_tag;
    private String imgtext;
    private String imgfile;

    public InnerKarmaContentImage(int id, int content_id, String img_tag, String imgtext,
                                  String imgfile) {
        this.imageid = id;
        this.content_id = content_id;
        this.img_tag = img_tag;
        this.imgtext = imgtext;
        this.imgfile = imgfile;
    }

    /**
     * Returns the id given to the constructor. The getter is spelled getImagId while the setter is
     * setImageId, so callers must use those exact names.
     */
    public int getImagId() {
        return imageid;
    }

    public void setImageId(int id) {
        imageid = id;
    }

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int cid) {
        content_id = cid;
    }

    public String getImgTag() {
        return img_tag;
    }

    public void setImgTag(String tag) {
        img_tag = tag;
    }

    public String getImageText() {
        return imgtext;
    }

    public void setImageText(String text) {
        imgtext = text;
    }

    public String getImageFile() {
        return imgfile;
    }

    public void setImageFile(String file) {
        imgfile = file;
    }


}
