package daily.excelsior.config;

/**
 * Addresses on the news host that are not part of a category's link.
 */
public class Appconfig {
    public static final String URL_SEARCH = "http://www.newsportal.example/api/get_search_results/?search=";
    public static final String URL_ABOUT = "http://www.newsportal.example/api/homepage/about_us/";
    /**
     * The comment thread of an article: this address followed by the article's news id.
     */
    public static final String URL_COMMENTS = "http://www.newsportal.example/comments/?id=";
}
