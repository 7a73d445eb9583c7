// Stand-in for the news portal server and the YouTube Data API, for development and tests.
// Serves http://www.newsportal.example (and www.news-portal.example) on 127.0.0.1:80 and
// https://www.googleapis.com on 127.0.0.1:443. Routing is by path only, so both ports answer every path.
//
// Usage: java stubs/server/Server.java <data-file> <keystore.p12>   (keystore password "changeit")
// Prints "stub server ready" once both ports listen; prints "token registered: <token> (<type>)"
// for every push-token registration. A request log goes to stderr.
//
// Every answer is computed from the data file, which is re-read on every request. Its shape:
// { "categories": [{"id","name","type"}],     // tab order; "type" defaults to "single", and only "single"
//                                             // entries get a Hit_link: ids employment, obituaries,
//                                             // results-Lists link to get_page, employment-Archive to slug
//                                             // employment-archive, the others to their own posts.
//                                             // weekly_special has another type ("group"): its contents
//                                             // are the "weekly" sub-categories.
//   "posts": {"<category or weekly id>": [{"news_id","title","post_date":"yyyy-MM-dd HH:mm:ss",
//             "description","image" (URL or ""),"shar_link","comment_count"}]},
//   "horoscope": [{"title","description"}],   "employment_archive": [{"title","content"}],
//   "pages": {"<slug>": "<html>"},            "weekly": [{"id","name"}],
//   "about": {"description","image"},         "videos": [{"id","title","description"}] }  // 3 per page
// Missing keys count as empty. Post fields are always answered as strings.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the YouTube Data API paths without checking an API key or the required part parameter;
 * the real service rejects such requests.
 */
public class Server {
    static final String PORTAL = "http://www.newsportal.example";
    static final Set<String> PAGE_CATEGORIES = Set.of("employment", "obituaries", "results-Lists");
    static final String[] POST_FIELDS =
            {"title", "news_id", "post_date", "description", "image", "shar_link", "comment_count"};
    /**
     * Page size is fixed and maxResults is ignored, while the real playlistItems.list takes
     * maxResults, defaulting to 5 and allowing up to 50.
     */
    static final int VIDEO_PAGE_SIZE = 3;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>(); // token -> type
    static Path dataFile;

    record Reply(int code, String type, byte[] body) {}

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java Server.java <data-file> <keystore.p12>");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        dataFile = Path.of(args[0]);
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[1]))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : List.of(http, https)) {
            server.createContext("/", Server::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("stub server ready");
        System.out.flush();
    }

    static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (Exception e) {
            reply = json(500, obj("status", "error", "message", String.valueOf(e)));
        }
        System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.code());
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    static Reply route(HttpExchange ex) throws IOException {
        String path = stripSlash(ex.getRequestURI().getPath());
        // Unencoded non-ASCII bytes in the query arrive as ISO-8859-1 chars: turn them back into UTF-8 text.
        String rawQuery = Objects.requireNonNullElse(ex.getRequestURI().getRawQuery(), "");
        Map<String, String> query = parseQuery(new String(rawQuery.getBytes(ISO_8859_1), UTF_8));
        if (path.startsWith("/images/") && path.endsWith(".png")) {
            return png(path);
        } else if (path.equals("/api/tokens/androidPush")) {
            return registerToken(ex);
        }
        Map<String, Object> data = map(Json.parse(Files.readString(dataFile)));
        String slug = stripSlash(query.getOrDefault("slug", ""));
        return switch (path) {
            case "/api/homepage/category_menu2" -> ok("all_cat", list(data, "categories").stream()
                    .map(c -> menuEntry(c, hitLink(str(c, "id")))).toList());
            case "/api/homepage/weekly_se" -> ok("all_cat", list(data, "weekly").stream()
                    .map(w -> menuEntry(w, PORTAL + "/api/get_category_posts/?slug=" + str(w, "id"))).toList());
            case "/api/get_category_posts" -> categoryPosts(data, slug);
            case "/api/get_page" -> map(data.get("pages")).containsKey(slug)
                    ? ok("page", obj("content", str(map(data.get("pages")), slug))) : error(404, "Unknown page");
            case "/api/get_search_results" -> search(data, query.getOrDefault("search", ""));
            case "/api/homepage/about_us" ->
                    ok("about_us", List.of(pick(map(data.get("about")), "description", "image")));
            case "/comments" -> comments(data, query.getOrDefault("id", ""));
            // Only the id parameter is read, and each item carries nothing but that id. The real
            // channels.list requires part and returns kind, etag and the requested parts, such as
            // contentDetails with the uploads playlist.
            case "/youtube/v3/channels" ->
                    json(200, obj("items", query.containsKey("id") ? List.of(obj("id", query.get("id"))) : List.of()));
            // The playlistId parameter is ignored, so every playlist returns the same videos from
            // the data file; the real API requires playlistId and answers per playlist.
            case "/youtube/v3/playlistItems" ->
                    playlistItems(list(data, "videos"), query.getOrDefault("pageToken", ""));
            default -> error(404, "Not found");
        };
    }

    static String hitLink(String id) {
        if (PAGE_CATEGORIES.contains(id)) {
            return PORTAL + "/api/get_page/?slug=" + id;
        }
        String slug = id.equals("employment-Archive") ? "employment-archive" : id;
        return PORTAL + "/api/get_category_posts/?slug=" + slug;
    }

    static Map<String, Object> menuEntry(Map<String, Object> category, String link) {
        String type = category.containsKey("type") ? str(category, "type") : "single";
        Map<String, Object> entry = obj("id", str(category, "id"), "name", str(category, "name"), "type", type);
        if (type.equalsIgnoreCase("single")) {
            entry.put("Hit_link", link);
        }
        return entry;
    }

    static Reply categoryPosts(Map<String, Object> data, String slug) {
        if (slug.equals("horoscope")) {
            return ok("news_detail",
                    list(data, "horoscope").stream().map(h -> pick(h, "title", "description")).toList());
        } else if (slug.equals("employment-archive")) {
            return ok("posts",
                    list(data, "employment_archive").stream().map(a -> pick(a, "title", "content")).toList());
        }
        Map<String, Object> posts = map(data.get("posts"));
        boolean weekly = hasId(list(data, "weekly"), slug);
        if (!weekly && !posts.containsKey(slug) && !hasId(list(data, "categories"), slug)) {
            return error(404, "Unknown slug");
        }
        String now = LocalDateTime.now().format(DATE);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> post : newestFirst(list(posts, slug).stream())) {
            Map<String, Object> item = pick(post, POST_FIELDS);
            if (weekly) {
                item.put("currentdate", now);
            }
            items.add(item);
        }
        return ok("news_detail", items);
    }

    static Reply search(Map<String, Object> data, String term) {
        String needle = term.toLowerCase(Locale.ROOT);
        Set<String> seen = new HashSet<>();
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> p : newestFirst(allPosts(data)
                .filter(p -> (str(p, "title") + "\n" + str(p, "description")).toLowerCase(Locale.ROOT).contains(needle))
                .filter(p -> seen.add(str(p, "news_id"))))) {
            String image = str(p, "image");
            results.add(obj("id", str(p, "news_id"), "title_plain", str(p, "title"), "date", str(p, "post_date"),
                    "content", str(p, "description"), "url", str(p, "shar_link"),
                    "comment_count", str(p, "comment_count"),
                    "attachments", image.isEmpty() ? List.of() : List.of(obj("url", image))));
        }
        return json(200, obj("status", "ok", "count_total", results.size(), "posts", results));
    }

    static Reply comments(Map<String, Object> data, String id) {
        Optional<Map<String, Object>> post = allPosts(data).filter(p -> str(p, "news_id").equals(id)).findFirst();
        if (post.isEmpty()) {
            return html(404, "<html><body><h1>No such post</h1></body></html>");
        }
        return html(200, "<html><head><meta charset=\"utf-8\"><title>Comments</title></head><body>"
                + "<h1>Comments on " + str(post.get(), "title") + "</h1>"
                + "<p>" + str(post.get(), "comment_count") + " comments</p></body></html>");
    }

    static Reply playlistItems(List<Map<String, Object>> videos, String token) {
        // Tokens here are readable "pageN" strings, for example "page1" for the second page. Real
        // page tokens are opaque strings that clients must pass back unchanged, so nothing should
        // rely on this format.
        Matcher m = Pattern.compile("page(\\d{1,6})").matcher(token);
        int page = token.isEmpty() ? 0 : m.matches() ? Integer.parseInt(m.group(1)) : -1;
        // An unknown token or a page past the end gives a 400 whose error object holds only a code
        // and a message. The real API error also lists errors with a reason and a domain.
        if (page < 0 || (page > 0 && page * VIDEO_PAGE_SIZE >= videos.size())) {
            return json(400, obj("error", obj("code", 400, "message", "Invalid page token")));
        }
        int end = Math.min(videos.size(), (page + 1) * VIDEO_PAGE_SIZE);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> v : videos.subList(page * VIDEO_PAGE_SIZE, end)) {
            String id = str(v, "id");
            // Each snippet holds only title, description, resourceId and a medium thumbnail. Real
            // snippets also carry publishedAt, channelId, playlistId and position, and usually
            // default and high thumbnails as well.
            items.add(obj("snippet", obj("title", str(v, "title"), "description", str(v, "description"),
                    "resourceId", obj("videoId", id),
                    "thumbnails", obj("medium", obj("url", PORTAL + "/images/v-" + id + ".png")))));
        }
        // As the real API, the last page carries no nextPageToken.
        return json(200, end < videos.size() ? obj("nextPageToken", "page" + (page + 1), "items", items) : obj("items", items));
    }

    static Reply registerToken(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) {
            return error(405, "POST expected");
        }
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] raw = ex.getRequestBody().readAllBytes();
        Map<String, String> form = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (boundary.find()) {
            // ISO-8859-1 maps every byte to one char; part values are re-decoded as UTF-8.
            for (String part : new String(raw, ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part.substring(0, Math.max(split, 0)));
                if (name.find()) {
                    String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                    form.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
                }
            }
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseQuery(new String(raw, UTF_8)));
        }
        String token = form.getOrDefault("token", "");
        if (token.isEmpty()) {
            return error(400, "token missing");
        }
        String type = form.getOrDefault("type", "");
        TOKENS.put(token, type);
        System.out.println("token registered: " + token + " (" + type + ")");
        System.out.flush();
        return json(200, obj("status", "ok", "message", "Token saved"));
    }

    static Reply png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        Arrays.fill(pixels, 0x404040 | (path.hashCode() & 0xbfbfbf)); // one mid-tone colour per file name
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- small helpers ----

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> result = new LinkedHashMap<>();
        for (String pair : raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            result.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return result;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String stripSlash(String s) {
        return s.length() > 1 && s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    static Stream<Map<String, Object>> allPosts(Map<String, Object> data) {
        Map<String, Object> posts = map(data.get("posts"));
        return posts.keySet().stream().flatMap(category -> list(posts, category).stream());
    }

    static List<Map<String, Object>> newestFirst(Stream<Map<String, Object>> posts) {
        return posts.sorted(Comparator.comparing((Map<String, Object> p) -> str(p, "post_date")).reversed()).toList();
    }

    static boolean hasId(List<Map<String, Object>> entries, String id) {
        return entries.stream().anyMatch(e -> str(e, "id").equals(id));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        return m.get(key) instanceof List ? (List<Map<String, Object>>) m.get(key) : List.of();
    }

    /** A value as text; whole numbers lose their ".0", missing values become "". */
    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v instanceof Double d && d == Math.rint(d)) {
            return String.valueOf(d.longValue());
        }
        return v == null ? "" : v.toString();
    }

    static Map<String, Object> pick(Map<String, Object> m, String... keys) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String key : keys) {
            result.put(key, str(m, key));
        }
        return result;
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static Reply ok(String key, Object value) {
        return json(200, obj("status", "ok", key, value));
    }

    static Reply json(int code, Object value) {
        return new Reply(code, "application/json; charset=utf-8", Json.write(value).getBytes(UTF_8));
    }

    static Reply error(int code, String message) {
        return json(code, obj("status", "error", "message", message));
    }

    static Reply html(int code, String page) {
        return new Reply(code, "text/html; charset=utf-8", page.getBytes(UTF_8));
    }

    /** Minimal JSON reader (objects, arrays, strings, numbers as Double, booleans, null) and writer. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object value = j.value();
            if (j.peek() != '\0') {
                throw j.fail("trailing text");
            }
            return value;
        }

        private char peek() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return i < s.length() ? s.charAt(i) : '\0';
        }

        private boolean next(char c) {
            boolean found = peek() == c;
            i += found ? 1 : 0;
            return found;
        }

        private void expect(char c) {
            if (!next(c)) {
                throw fail("expected '" + c + "'");
            }
        }

        private IllegalArgumentException fail(String what) {
            return new IllegalArgumentException("bad JSON in data file at offset " + i + ": " + what);
        }

        private Object value() {
            if (next('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (boolean more = !next('}'); more; more = next(',') || close('}')) {
                    String key = string();
                    expect(':');
                    m.put(key, value());
                }
                return m;
            } else if (next('[')) {
                List<Object> l = new ArrayList<>();
                for (boolean more = !next(']'); more; more = next(',') || close(']')) {
                    l.add(value());
                }
                return l;
            } else if (peek() == '"') {
                return string();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            try {
                return Double.valueOf(s.substring(start, i));
            } catch (NumberFormatException e) {
                throw fail("unexpected character");
            }
        }

        private boolean close(char c) {
            expect(c);
            return false;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    int at = "bfnrt".indexOf(c);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    }
                    b.append(at >= 0 ? "\b\f\n\r\t".charAt(at) : c);
                } else {
                    b.append(c);
                }
            }
            return b.toString();
        }

        static String write(Object v) {
            if (v instanceof Map<?, ?> m) {
                StringJoiner j = new StringJoiner(",", "{", "}");
                m.forEach((key, value) -> j.add(write(String.valueOf(key)) + ":" + write(value)));
                return j.toString();
            } else if (v instanceof List<?> l) {
                StringJoiner j = new StringJoiner(",", "[", "]");
                l.forEach(value -> j.add(write(value)));
                return j.toString();
            } else if (v instanceof String str) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : str.toCharArray()) {
                    int at = "\"\\\n\r\t".indexOf(c);
                    b.append(at >= 0 ? "\\" + "\"\\nrt".charAt(at) : c < 0x20 ? String.format("\\u%04x", (int) c) : c);
                }
                return b.append('"').toString();
            }
            return String.valueOf(v); // numbers, booleans, null
        }
    }
}
