/*
 * Nothing ties the video fields to the employment fields. An object filled for one use leaves the
 * other's fields null, and Youtube_Adapter reads only the title and the thumbnail.
 */
package daily.excelsior.model;

/**
 * A row of the Video tab (title, description, id, thumbnail) or of the employment archive (title,
 * contents).
 */
public class Video_array {
    /**
     * The capitals in VIdeotitle carry into the getter and setter names, which callers must match
     * exactly.
     */
    private String VIdeotitle;
    private String Video_des;
    private String Video_id;
    private String Videothumb;
    private String Title_emp;
    private String Contents_emp;

    public String getVIdeotitle() {
        return VIdeotitle;
    }

    public void setVIdeotitle(String VIdeotitle) {
        this.VIdeotitle = VIdeotitle;
    }

    public String getVideo_des() {
        return Video_des;
    }

    public void setVideo_des(String video_des) {
        Video_des = video_des;
    }

    public String getVideo_id() {
        return Video_id;
    }

    public void setVideo_id(String video_id) {
        Video_id = video_id;
    }

    /**
     * Youtube_Adapter passes this value straight to ImageLoader as the address to load.
     */
    public String getVideothumb() {
        return Videothumb;
    }

    public void setVideothumb(String videothumb) {
        Videothumb = videothumb;
    }

    public String getTitle_emp() {
        return Title_emp;
    }

    public void setTitle_emp(String title_emp) {
        Title_emp = title_emp;
    }

    public String getContents_emp() {
        return Contents_emp;
    }

    public void setContents_emp(String contents_emp) {
        Contents_emp = contents_emp;
    }
}
