/*
 * Holds one news row as plain strings, with a getter and a setter for each column. A row is filled
 * field by field or through one of two constructors. The seven-argument constructor sets every
 * field except listNewsLocalImage, which stays null until setListNewsLocalImage is called. The
 * two-argument form leaves everything but the title and description null.
 */
package daily.excelsior.model;

/**
 * One stored news row, as DBAdapter reads and writes it.
 */
public class DbData {
    private String listID;
    private String listNewsTitle;
    private String listNewsDate;
    private String listNewsDesc;
    private String listNewsImage;
    private String listNewsLocalImage;
    /**
     * The comment count is a String like the rest, so any numeric use must parse it.
     */
    private String listCommentCount;
    private String listUrl;

    /**
     * Leaves every field null, for rows filled through the setters.
     */
    public DbData() {
    }

    /**
     * A horoscope entry holds only a title and a description.
     */
    public DbData(String title, String desc) {
        this.listNewsTitle = title;
        this.listNewsDesc = desc;
    }

    /**
     * The arguments follow the field order minus the local image. All of them are Strings, so
     * passing them out of order swaps columns without any error.
     */
    public DbData(String id, String title, String date, String desc, String image, String commentCount, String url) {
        this.listID = id;
        this.listNewsTitle = title;
        this.listNewsDate = date;
        this.listNewsDesc = desc;
        this.listNewsImage = image;
        this.listCommentCount = commentCount;
        this.listUrl = url;
    }

    public String getListID() {
        return listID;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public String getListNewsTitle() {
        return listNewsTitle;
    }

    public void setListNewsTitle(String listNewsTitle) {
        this.listNewsTitle = listNewsTitle;
    }

    public String getListNewsDate() {
        return listNewsDate;
    }

    public void setListNewsDate(String listNewsDate) {
        this.listNewsDate = listNewsDate;
    }

    public String getListNewsDesc() {
        return listNewsDesc;
    }

    public void setListNewsDesc(String listNewsDesc) {
        this.listNewsDesc = listNewsDesc;
    }

    public String getListNewsImage() {
        return listNewsImage;
    }

    public void setListNewsImage(String listNewsImage) {
        this.listNewsImage = listNewsImage;
    }

    public String getListNewsLocalImage() {
        return listNewsLocalImage;
    }

    public void setListNewsLocalImage(String listNewsLocalImage) {
        this.listNewsLocalImage = listNewsLocalImage;
    }

    public String getListCommentCount() {
        return listCommentCount;
    }

    public void setListCommentCount(String listCommentCount) {
        this.listCommentCount = listCommentCount;
    }

    public String getListUrl() {
        return listUrl;
    }

    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }
}
