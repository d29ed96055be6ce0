/*
 * Stands in for the wallpaper server behind the *.example hosts of the app's code (the catalog
 * scripts under /scripts/, the image hosts and the counters). A small local HTTP server on the
 * JDK's com.sun.net.httpserver, with no other dependency. Its data come from catalog.txt beside
 * this file; every answer is computed from that catalog, the request's parameters and the counts
 * the POSTs have added in memory. Images are generated: solid fills of each item's colour, PNG, at
 * the size the path asks for. Double halves, all-day hour images and 3D clock packages are
 * encrypted the way app.io.DownloadCipher reads them.
 *
 * Start: java stubs/server/WallpaperServer.java --port 8080 [--catalog stubs/server/catalog.txt]
 * Tests: WallpaperServer server = WallpaperServer.start(0); ... server.url() ...; server.stop();
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Catalog collections are filled once, in the constructor, before the server starts, and requests
 * only read them afterwards. What changes while requests run is each item's counts and events, the
 * POST tally and the image cache, and each of these is held in a concurrent or synchronized
 * container.
 */
public final class WallpaperServer {

    /** The catalog used when none is named: the file beside this one, from the project folder. */
    public static final Path DEFAULT_CATALOG = Paths.get("stubs", "server", "catalog.txt");

    /**
     * The order matches the three count columns that follow the date in a catalog record, which
     * counts() reads by position; counted() also accepts only these three names.
     */
    private static final String[] COUNT_TYPES = {"view", "download", "favorite"};

    /** One catalog entry: a wallpaper, a double pair, an all-day set or a 3D clock. */
    static final class Item {
        final String kind;
        final String id;
        /**
         * The position in its kind's list, set by add(). It breaks ties between equal dates in the
         * latest and old orders, and it picks the layout type of a clock package.
         */
        final int index;
        /**
         * Set only while the catalog is read. A tier of 0 keeps a wallpaper out of every
         * tier-based group, "0" included.
         */
        int category;
        int tier;
        String availability = "1";
        /**
         * A comma-separated list of hours, used for all-day items only.
         */
        String hours = "";
        String words = "";
        /**
         * Parsed as an ISO date (yyyy-mm-dd); the latest and old orders sort by it.
         */
        LocalDate added;
        /**
         * The colour as 0xRRGGBB; the generated images are filled with it.
         */
        int color;
        /**
         * Starts at the catalog's totals and is raised by counted(); merge keeps concurrent
         * increments from being lost.
         */
        final Map<String, Integer> counts = new ConcurrentHashMap<>();
        /**
         * Holds one timestamp per increment made in this run. Catalog totals carry no timestamps,
         * so the trending windows rank items only by this run's increments.
         */
        final List<long[]> events = Collections.synchronizedList(new ArrayList<>());

        Item(String kind, String id, int index) {
            this.kind = kind;
            this.id = id;
            this.index = index;
        }

        /**
         * A type that has never been counted reads as 0.
         */
        int count(String type) {
            return counts.getOrDefault(type, 0);
        }

        /** Counts of any type in the last {@code days} days, from the POSTs of this run. */
        int recent(int days) {
            // The multiplier is a long because 365 days is 31,536,000,000 ms, which would overflow
            // an int.
            long since = System.currentTimeMillis() - days * 86_400_000L;
            // A synchronized list must be locked while it is streamed; otherwise a concurrent add
            // from counted() can throw ConcurrentModificationException.
            synchronized (events) {
                return (int) events.stream().filter(e -> e[0] >= since).count();
            }
        }
    }

    /**
     * Each category's colour is derived from its position in the catalog, not from a field of the
     * record.
     */
    static final class Category {
        int catid;
        String cover;
        String name;
        String packageName;
        int color;
    }

    private final HttpServer http;
    /**
     * Insertion order is kept so the JSON objects list their keys in catalog order.
     */
    private final Map<String, String> config = new LinkedHashMap<>();
    private final Map<String, String> versions = new LinkedHashMap<>();
    private final List<Category> categories = new ArrayList<>();
    private final List<String[]> apps = new ArrayList<>();
    private final Map<String, List<Item>> items = new LinkedHashMap<>();
    /**
     * Keyed by the request path after repeated slashes are collapsed.
     */
    private final Map<String, Integer> posts = new ConcurrentHashMap<>();
    /**
     * There is no eviction, so the cache grows with each distinct colour, size and alpha
     * combination that is requested.
     */
    private final Map<String, byte[]> imageCache = new ConcurrentHashMap<>();
    private final Random random = new Random();
    /**
     * Feeds keyPair() for every encrypted file. A "package" record in the catalog replaces it.
     */
    private String packageName = "hd.uhd.wallpapers.best.quality";

    private WallpaperServer(int port, Path catalog) throws IOException {
        // Pre-seeding the four kinds keeps items.get(kind) non-null in add, find and select. Any
        // other kind gives null there.
        for (String kind : new String[] {"wallpaper", "double", "allday", "clock"}) {
            items.put(kind, new ArrayList<>());
        }
        // The catalog is read before the port is bound, so a broken catalog makes start fail
        // without taking a port, and every collection is complete before the first request.
        readCatalog(catalog);
        // Bound to the loopback address only, so only this machine can connect. A backlog of 0
        // asks for the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        // A cached pool runs concurrent requests on new threads when none are idle. The threads
        // are daemons, so they never keep the JVM alive on their own.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "WallpaperServer");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    /** Starts a server on {@code port} (0 = any free port) with the default catalog. */
    public static WallpaperServer start(int port) throws IOException {
        return start(port, DEFAULT_CATALOG);
    }

    public static WallpaperServer start(int port, Path catalog) throws IOException {
        return new WallpaperServer(port, catalog);
    }

    public int port() {
        // When the server is started with port 0, this reports the port the system actually
        // picked.
        return http.getAddress().getPort();
    }

    /** The base URL the app's setting points at, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        // Closes the listener without waiting for open exchanges. The pool installed in the
        // constructor is then shut down here as well; the cast depends on that executor.
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /**
     * The count of {@code type} (view, download, favorite) of one item of {@code kind} (wallpaper,
     * double, allday, clock): the catalog's count plus the POSTs of this run; -1 for no such item.
     */
    public int count(String kind, String id, String type) {
        // The kind must be one of the four seeded in the constructor.
        Item item = find(kind, id);
        return item == null ? -1 : item.count(type);
    }

    /** How many POSTs reached {@code path} (e.g. /scripts/install_ref_info.php) in this run. */
    public int posts(String path) {
        return posts.getOrDefault(path, 0);
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        Path catalog = DEFAULT_CATALOG;
        // Arguments are read in pairs; a lone trailing argument is skipped by the loop condition.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--catalog")) {
                catalog = Paths.get(args[i + 1]);
            } else {
                System.err.println("usage: WallpaperServer [--port N] [--catalog FILE]");
                // Exits with status 2 on any flag other than --port or --catalog.
                System.exit(2);
            }
        }
        WallpaperServer server = start(port, catalog);
        System.out.println("WallpaperServer serving " + catalog + " at " + server.url());
        // The server's threads are daemons; the main thread keeps the process alive.
        try {
            // A thread that joins itself waits until it is interrupted, which keeps the process
            // running.
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    // ---- catalog ----

    private void readCatalog(Path file) throws IOException {
        // Any malformed record aborts start: a missing field throws ArrayIndexOutOfBoundsException
        // and a bad number throws NumberFormatException, and neither is caught here.
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.trim().startsWith("#")) {
                continue;
            }
            // The limit of -1 keeps trailing empty fields. For example, "category|1|c|Name|"
            // yields an empty package field rather than a shorter array.
            String[] f = line.trim().split("\\|", -1);
            switch (f[0]) {
                case "config":
                    // When a key appears twice, the later config or version record wins.
                    config.put(f[1], f[2]);
                    break;
                case "version":
                    versions.put(f[1], f[2]);
                    break;
                case "package":
                    packageName = f[1];
                    break;
                case "category": {
                    Category c = new Category();
                    c.catid = Integer.parseInt(f[1]);
                    c.cover = f[2];
                    c.name = f[3];
                    c.packageName = f.length > 4 ? f[4] : "";
                    // Addition binds tighter than the mask. For the second category (size 1):
                    // 0x404040 + 0x1d2b37 = 0x5d6b77.
                    c.color = 0x404040 + categories.size() * 0x1d2b37 & 0xffffff;
                    categories.add(c);
                    break;
                }
                case "app":
                    apps.add(new String[] {f[1], f[2], f[3]});
                    break;
                case "wallpaper": {
                    // The layout is
                    // wallpaper|id|category|tier|date|views|downloads|favorites|colour[|words].
                    Item w = add("wallpaper", f[1]);
                    w.category = Integer.parseInt(f[2]);
                    w.tier = Integer.parseInt(f[3]);
                    counts(w, f, 4);
                    // Words are optional; search() matches against them.
                    w.words = f.length > 9 ? f[9] : "";
                    break;
                }
                case "double": {
                    // The layout is double|id|availability|date|views|downloads|favorites|colour.
                    Item d = add("double", f[1]);
                    d.availability = f[2];
                    counts(d, f, 3);
                    break;
                }
                case "allday": {
                    Item a = add("allday", f[1]);
                    // The layout is allday|id|hours|date|views|downloads|favorites|colour, where
                    // hours is a comma list.
                    a.hours = f[2];
                    counts(a, f, 3);
                    break;
                }
                case "clock":
                    // The layout is clock|id|date|views|downloads|favorites|colour.
                    counts(add("clock", f[1]), f, 2);
                    break;
                default:
                    // Any other first field aborts reading, so start fails.
                    throw new IOException("unknown catalog record: " + line);
            }
        }
    }

    private Item add(String kind, String id) {
        List<Item> list = items.get(kind);
        Item item = new Item(kind, id, list.size());
        list.add(item);
        return item;
    }

    /** Reads added, views, downloads, favorites and colour from field {@code at} on. */
    private static void counts(Item item, String[] f, int at) {
        // The date must be ISO (yyyy-mm-dd), or LocalDate.parse throws.
        item.added = LocalDate.parse(f[at]);
        for (int i = 0; i < 3; i++) {
            item.counts.put(COUNT_TYPES[i], Integer.parseInt(f[at + 1 + i]));
        }
        // Drops the first character and reads the rest as hex; for example "#3366cc" becomes
        // 0x3366cc.
        item.color = Integer.parseInt(f[at + 4].substring(1), 16);
    }

    private Item find(String kind, String id) {
        // A linear scan; when ids repeat, the first item in catalog order wins.
        for (Item item : items.get(kind)) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    private Category categoryByName(String cat) {
        for (Category c : categories) {
            // Matches either the cover id or the numeric catid as text. The first category that
            // matches wins.
            if (c.cover.equals(cat) || String.valueOf(c.catid).equals(cat)) {
                return c;
            }
        }
        return null;
    }

    // ---- requests ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Collapses the double slash of the all-day thumb paths ("thumbs//<id>/<hour>.jpg").
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Map<String, String> params = new LinkedHashMap<>();
            // The raw query is decoded pair by pair in parseForm.
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            if (exchange.getRequestMethod().equals("POST")) {
                // The body is parsed as form data for any POST, whatever its content type. It is
                // read after the query, so a body key replaces the same key from the query.
                parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
                // Every POST is counted before the path is dispatched, so report scripts already
                // see their own POST, and a POST to an unknown path is counted too.
                posts.merge(path, 1, Integer::sum);
            }
            // Scripts answer any method; a GET to an increment script adds a count just as a POST
            // does.
            if (path.startsWith("/scripts/")) {
                String json = script(path, params);
                if (json == null) {
                    send(exchange, 404, "text/plain", "no such script\n".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.endsWith(".html")) {
                // For example, "/legal/privacy_policy.html" gets the title "privacy policy".
                String title = path.substring(path.lastIndexOf('/') + 1, path.length() - 5).replace('_', ' ');
                send(exchange, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>Local stand-in page.</p></body></html>\n")
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = file(path);
            if (body == null) {
                send(exchange, 404, "text/plain", "no such file\n".getBytes(StandardCharsets.UTF_8));
            } else {
                // Paths under /walls/ carry encrypted files or ZIPs. Everything else is a PNG,
                // including thumbnails whose names end in .jpg.
                sendRange(exchange, body, path.contains("/walls/") ? "application/octet-stream" : "image/png");
            }
        } catch (RuntimeException e) {
            // For example, a non-numeric limit parameter ends here as a 500 with the exception
            // text. IOExceptions are not caught and go on to the HttpServer.
            send(exchange, 500, "text/plain", (e + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            // URLDecoder turns '+' into a space. A pair without '=' gets an empty value, and a
            // repeated key keeps its last value.
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpServer there is no body, since 0 would select chunked encoding; any
        // positive length is sent as a fixed length.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Sends a file, or the part a downloader resuming with "Range: bytes=N-" asks for. */
    private static void sendRange(HttpExchange exchange, byte[] body, String type) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        // Only the open-ended "bytes=N-" form is served partially. Forms such as "bytes=0-99" or
        // "bytes=-500" get the whole file with 200.
        if (range != null && range.matches("bytes=\\d+-")) {
            // Skips "bytes=" and the trailing '-'. A number too large for an int throws, and
            // handle answers 500.
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            // For example, with a 1000-byte body and "bytes=400-", the answer is 206 with
            // Content-Range "bytes 400-999/1000" and 600 bytes.
            if (from < body.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(206, body.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, from, body.length - from);
                }
                return;
            }
        }
        // A start at or past the end also falls through to the whole file with 200.
        send(exchange, 200, type, body);
    }

    /** The JSON answer of a script, or null when there is no such script. */
    private String script(String path, Map<String, String> p) {
        // An empty sort is not a name select() knows, so the items stay in catalog order.
        String sort = p.getOrDefault("sort", "");
        switch (path) {
            case "/scripts/get_database_version.php":
                // Always one object, even when the catalog has no config records; that case gives
                // [{}].
                return "[" + object(config) + "]";
            case "/scripts/checkVersion.php":
                // Without version records the answer is an empty array rather than [{}].
                return versions.isEmpty() ? "[]" : "[" + object(versions) + "]";
            case "/scripts/more_apps.php": {
                List<String> out = new ArrayList<>();
                for (String[] app : apps) {
                    // Apps share the shape of a category entry, with catid fixed at -1.
                    out.add("{\"id\":" + str(app[0]) + ",\"name\":" + str(app[1]) + ",\"package_name\":" + str(app[2]) + ",\"catid\":-1}");
                }
                return array(out, p);
            }
            case "/scripts/v2/get_categories.php": {
                List<String> out = new ArrayList<>();
                for (Category c : categories) {
                    // The entry's id is the category's cover id, which is the name /coverImages/
                    // serves.
                    out.add("{\"id\":" + str(c.cover) + ",\"name\":" + str(c.name) + ",\"package_name\":" + str(c.packageName) + ",\"catid\":" + c.catid + "}");
                }
                return array(out, p);
            }
            case "/scripts/v2/get_gallery_array_GET.php":
                // Random unless the request names a sort; the alltime script below defaults to
                // views instead.
                return wallpapers(w -> true, sort.isEmpty() ? "random" : sort, p);
            case "/scripts/v2/get_latest_order.php":
                return wallpapers(w -> true, "latest", p);
            case "/scripts/v2/get_trending_order_todays.php":
                return wallpapers(w -> true, "todays", p);
            case "/scripts/v2/get_trending_order_weekly.php":
                return wallpapers(w -> true, "weekly", p);
            case "/scripts/v2/get_trending_order_monthly.php":
                return wallpapers(w -> true, "monthly", p);
            case "/scripts/v2/get_trending_order_alltime.php":
                return wallpapers(w -> true, sort.isEmpty() ? "views" : sort, p);
            case "/scripts/v2/get_info.php":
                // With no sort parameter, the category's wallpapers come back in catalog order.
                return wallpapers(inCategory(p.getOrDefault("cat", "0")), sort, p);
            case "/scripts/v2/get_exclusive_wallpapers.php":
                // Exclusive and top picks ignore any cat parameter and filter by tier alone.
                return wallpapers(w -> w.tier >= 3, sort, p);
            case "/scripts/v2/get_toppicks_wallpapers.php":
                return wallpapers(w -> w.tier >= 2, sort, p);
            case "/scripts/v2/get_search_order.php":
                return search(p.getOrDefault("search", ""), "1".equals(p.get("similar")), p);
            case "/scripts/v2/get_random_image_name.php": {
                // Shuffles the matching wallpapers and answers the first; when none match, the
                // answer is [].
                List<Item> pool = select("wallpaper", inCategory(p.getOrDefault("cat", "")), "random");
                return pool.isEmpty() ? "[]" : "[{\"i\":" + str(pool.get(0).id) + "}]";
            }
            case "/scripts/increament/increment_viewcount.php":
                return counted("wallpaper", p.get("imagename"), "view");
            case "/scripts/increament/increment_downloadcount.php":
                return counted("wallpaper", p.get("imagename"), "download");
            case "/scripts/increament/increment_favcount.php":
                return counted("wallpaper", p.get("imagename"), "favorite");
            case "/scripts/double/increment_counts.php":
                // The double, all-day and clock counters take the count type from the request. It
                // must be view, download or favorite, else the answer is [].
                return counted("double", p.get("imagename"), p.get("type"));
            case "/scripts/allday/increment_counts.php":
                return counted("allday", p.get("imagename"), p.get("type"));
            case "/scripts/c_3d/increment_counts.php":
                return counted("clock", p.get("imagename"), p.get("type"));
            case "/scripts/increament/increment_count.php":
            case "/scripts/install_ref_info.php":
            case "/scripts/inap_status_info.php":
                // Reports the app sends and never reads: counted per path (posts()).
                return "[{\"count\":" + posts(path) + "}]";
            default:
                break;
        }
        // The double, all-day and 3D clock galleries: <prefix>[_<order>].php
        String[][] galleries = {
            {"/scripts/double/double_wallpaper_get_gallery", "double"},
            {"/scripts/allday/allday_wallpaper_get_gallery", "allday"},
            {"/scripts/c_3d/walls_get_gallery", "clock"},
        };
        // For example, ".../double_wallpaper_get_gallery_views.php" leaves "_views", which selects
        // the views order. A bare prefix plus ".php" leaves "" and keeps catalog order.
        for (String[] g : galleries) {
            if (path.startsWith(g[0]) && path.endsWith(".php")) {
                String order = path.substring(g[0].length(), path.length() - 4);
                String by = order.isEmpty() ? "" : order.equals("_latest") ? "latest" : order.equals("_todays_views") ? "todays"
                        : order.equals("_views") ? "views" : order.equals("_downloads") ? "downloads" : order.equals("_favorites") ? "favorites" : null;
                if (by == null) {
                    // An unknown suffix makes the whole path unknown, so the client gets a 404.
                    return null;
                }
                List<String> out = new ArrayList<>();
                for (Item item : select(g[1], i -> true, by)) {
                    // The shape differs by kind. Doubles send id and availability, all-day items
                    // send id and the hours list, and clocks send only the id, under "i".
                    out.add(g[1].equals("double") ? "{\"id\":" + str(item.id) + ",\"availability\":" + str(item.availability) + "}"
                            : g[1].equals("allday") ? "{\"id\":" + item.id + ",\"hr\":" + str(item.hours) + "}"
                            : "{\"i\":" + str(item.id) + "}");
                }
                return array(out, p);
            }
        }
        return null;
    }

    /**
     * The wallpapers a "cat" value names: "0" and "editor" every tiered one, "toppick" tier 2 and
     * up, "exclusive" tier 3; else a category by its id or its cover image id.
     */
    private Predicate<Item> inCategory(String cat) {
        // The special names are checked as substrings and before any category lookup. A value such
        // as "editors_pick" therefore means tier 1 and up, even if a category has that cover id.
        if (cat.equals("0") || cat.contains("editor")) {
            return w -> w.tier >= 1;
        } else if (cat.contains("exclusive")) {
            return w -> w.tier >= 3;
        } else if (cat.contains("toppick")) {
            return w -> w.tier >= 2;
        }
        Category c = categoryByName(cat);
        // An unknown category matches nothing, so its scripts answer [].
        return c == null ? w -> false : w -> w.category == c.catid;
    }

    private String wallpapers(Predicate<Item> filter, String sort, Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (Item w : select("wallpaper", filter, sort)) {
            out.add(wallpaper(w));
        }
        return array(out, p);
    }

    private static String wallpaper(Item w) {
        // i is the image id, c the category id and a the tier.
        return "{\"i\":" + str(w.id) + ",\"c\":" + w.category + ",\"a\":" + w.tier + "}";
    }

    /**
     * Text search over file name, category name and the catalog's words, best matches first; a
     * similar search takes an image file name and answers the others of its category.
     */
    private String search(String text, boolean similar, Map<String, String> p) {
        List<String> out = new ArrayList<>();
        if (similar) {
            // Here the search text is an image id. An unknown id answers [].
            Item of = find("wallpaper", text);
            if (of != null) {
                for (Item w : select("wallpaper", w -> w.category == of.category && w != of, "views")) {
                    out.add(wallpaper(w));
                }
            }
            return array(out, p);
        }
        // An empty or blank text gives one empty term. That term is skipped below, so no item
        // scores and the answer is [].
        String[] terms = text.toLowerCase(Locale.ROOT).trim().split("\\s+");
        Map<Item, Integer> hits = new LinkedHashMap<>();
        // Items are visited in views order. Insertion into the linked map keeps that order, and it
        // survives as the tie order of the score sort below.
        for (Item w : select("wallpaper", w -> true, "views")) {
            Category c = categoryByName(String.valueOf(w.category));
            String haystack = (w.id + " " + w.words + " " + (c == null ? "" : c.name)).toLowerCase(Locale.ROOT);
            int score = 0;
            for (String term : terms) {
                // Matches substrings. For a search of "Blue Sea", an item whose words are
                // "seashore sunset" scores 1 via "sea".
                if (!term.isEmpty() && haystack.contains(term)) {
                    score++;
                }
            }
            if (score > 0) {
                hits.put(w, score);
            }
        }
        // Stream sorting is stable for an ordered stream, so items with equal scores stay in views
        // order.
        hits.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> out.add(wallpaper(e.getKey())));
        return array(out, p);
    }

    /** The items of a kind that pass the filter, in the order {@code sort} names. */
    private List<Item> select(String kind, Predicate<Item> filter, String sort) {
        List<Item> list = new ArrayList<>();
        for (Item item : items.get(kind)) {
            if (filter.test(item)) {
                list.add(item);
            }
        }
        // Used only to break ties within the trending windows.
        Comparator<Item> byViews = Comparator.comparingInt((Item i) -> i.count("view")).reversed();
        switch (sort) {
            case "random":
            case "shuffle":
                // Every request shares one Random, so the order differs on each call.
                Collections.shuffle(list, random);
                break;
            case "latest":
                // reversed() turns the whole chain around: newest date first, and among equal
                // dates the item later in the catalog comes first.
                list.sort(Comparator.comparing((Item i) -> i.added).thenComparingInt(i -> i.index).reversed());
                break;
            case "old":
                list.sort(Comparator.comparing((Item i) -> i.added).thenComparingInt(i -> i.index));
                break;
            case "views":
            case "downloads":
            case "favorites": {
                String type = sort.equals("views") ? "view" : sort.equals("downloads") ? "download" : "favorite";
                // List.sort is stable, so items with equal counts keep catalog order.
                list.sort(Comparator.comparingInt((Item i) -> i.count(type)).reversed());
                break;
            }
            case "todays":
            case "weekly":
            case "monthly":
            case "6months":
            case "yearly": {
                // For example, "weekly" counts increments from the last 7 days. Right after start
                // every item has 0, so the order falls back to views.
                int days = sort.equals("todays") ? 1 : sort.equals("weekly") ? 7 : sort.equals("monthly") ? 30 : sort.equals("6months") ? 182 : 365;
                list.sort(Comparator.comparingInt((Item i) -> i.recent(days)).reversed().thenComparing(byViews));
                break;
            }
            // Any other name, including "", leaves the filtered items in catalog order.
            default:
                break;
        }
        return list;
    }

    /** Adds one count of {@code type} to the item named; answers the new count, or [] when unknown. */
    private String counted(String kind, String id, String type) {
        Item item = id == null ? null : find(kind, id);
        // A missing id, an unknown id, or a type outside the three all answer [] and add nothing.
        if (item == null || type == null || !List.of(COUNT_TYPES).contains(type)) {
            return "[]";
        }
        // Raises the total and records a timestamp, which feeds the trending windows in recent().
        item.counts.merge(type, 1, Integer::sum);
        item.events.add(new long[] {System.currentTimeMillis()});
        // The key is the plural of the type. For example, a wallpaper with 10 views in the catalog
        // answers [{"views":11}] after one view.
        return "[{\"" + type + "s\":" + item.count(type) + "}]";
    }

    // ---- files ----

    /** The bytes of an image or package path, or null when the catalog has no such item. */
    private byte[] file(String path) {
        // The leading slash is dropped so that parts starts with the first folder name.
        String[] parts = path.substring(1).split("/");
        String name = parts[parts.length - 1];
        // The folder part keeps both its slashes, such as "/images/UHD/", which is the form the
        // switches compare.
        String dir = path.substring(0, path.length() - name.length());
        // Portrait 9:16 at the width each folder stands for.
        int width = dir.equals("/images/small/") ? 360 : dir.equals("/images/thumb_HD/") ? 720
                : dir.equals("/images/Full_HD/") ? 1080 : dir.equals("/images/UHD/") ? 2160 : 0;
        // Height is width * 16 / 9: 360 gives 640, 1080 gives 1920, and 2160 gives 3840.
        if (width > 0) {
            // The file name must equal the wallpaper id exactly; no extension is stripped.
            Item w = find("wallpaper", name);
            return w == null ? null : image(w.color, width, width * 16 / 9, false);
        }
        switch (dir) {
            case "/coverImages/": {
                Category c = categoryByName(name);
                // Covers are landscape (640x360), unlike the portrait wallpapers.
                return c == null ? null : image(c.color, 640, 360, false);
            }
            case "/more_apps/":
                for (int i = 0; i < apps.size(); i++) {
                    if ((apps.get(i)[0] + ".png").equals(name)) {
                        // The colour comes from the app's position in the catalog. For example, i
                        // = 1 gives 0x607d8b + 0x203040 = 0x80adcb.
                        return image(0x607d8b + i * 0x203040 & 0xffffff, 192, 192, false);
                    }
                }
                return null;
            case "/doublewallpapers/thumbs/":
            case "/doublewallpapers/walls/": {
                boolean thumb = dir.contains("thumbs");
                // Thumb names carry ".jpg" and wall names have no extension, so both reduce to
                // "<id>_1" or "<id>_2".
                String half = thumb ? name.replaceFirst("\\.jpg$", "") : name;
                if (!half.matches(".+_[12]")) {
                    return null;
                }
                // Strips the two-character suffix, so "sunset_2" looks up the double "sunset".
                Item d = find("double", half.substring(0, half.length() - 2));
                if (d == null) {
                    return null;
                }
                // Part 1 (home) has the item's colour, part 2 (lock) a lighter one.
                int color = half.endsWith("_1") ? d.color : mix(d.color, 0xffffff, 0.35);
                byte[] png = image(color, thumb ? 360 : 1080, thumb ? 640 : 1920, false);
                // Only walls are encrypted, and the key comes from the half name, such as
                // "sunset_2", not the item id.
                return thumb ? png : encrypt(half, png);
            }
            case "/c_3d_walls/thumbs/": {
                Item c = find("clock", name.replaceFirst("\\.jpg$", ""));
                return c == null ? null : image(c.color, 360, 640, false);
            }
            case "/c_3d_walls/walls/": {
                Item c = find("clock", name);
                // The key is derived from the clock's id, the same name the path uses.
                return c == null ? null : encrypt(c.id, clockPackage(c));
            }
            case "/alldaywallpapers/walls/": {
                Item a = find("allday", name);
                if (a == null) {
                    return null;
                }
                Map<String, byte[]> entries = new LinkedHashMap<>();
                // Each hour becomes its own entry, encrypted with the hour text as the base name;
                // the ZIP around them stays plain. An hour that is not a number throws, and handle
                // answers 500.
                for (String hour : a.hours.split(",")) {
                    // A repeated hour in the catalog overwrites the same map key, so it gives a
                    // single entry.
                    entries.put(hour.trim() + ".jpg", encrypt(hour.trim(), image(hourColor(a, Integer.parseInt(hour.trim())), 1080, 1920, false)));
                }
                return zip(entries);
            }
            default:
                break;
        }
        // /alldaywallpapers/thumbs/<id>/<hour>.jpg
        if (parts.length == 4 && parts[0].equals("alldaywallpapers") && parts[1].equals("thumbs") && name.matches("\\d+\\.jpg")) {
            Item a = find("allday", parts[2]);
            int hour = Integer.parseInt(name.substring(0, name.length() - 4));
            // The hour is compared as the text of the parsed number, so "07.jpg" and "7.jpg" both
            // match a catalog hour written as 7.
            if (a != null && List.of(a.hours.split("\\s*,\\s*")).contains(String.valueOf(hour))) {
                return image(hourColor(a, hour), 360, 640, false);
            }
        }
        return null;
    }

    /** Night hours darker, noon the item's colour, evening lighter: distinct per hour. */
    private static int hourColor(Item a, int hour) {
        // Hour 0 moves halfway to black, hour 12 keeps the item colour, and hour 23 moves 11/24 of
        // the way to white.
        return hour < 12 ? mix(a.color, 0x000000, (12 - hour) / 24.0) : mix(a.color, 0xffffff, (hour - 12) / 24.0);
    }

    private static int mix(int rgb, int with, double amount) {
        int out = 0;
        // Only the three low bytes are mixed. Any alpha byte of rgb is dropped, and the result
        // carries none.
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = rgb >> shift & 0xff;
            int b = with >> shift & 0xff;
            // Each channel moves linearly toward with and is rounded. For example, mix(0x000000,
            // 0xffffff, 0.35) gives 89 per channel, or 0x595959.
            out |= (int) Math.round(a + (b - a) * amount) << shift;
        }
        return out;
    }

    /**
     * A 3D clock package before encryption: a ZIP whose entries sit under "<id>/": config.json (the
     * layer set app.layers.LayerSet reads) and the images it names: a background of the item's
     * colour, a digital clock, and a lighter, half transparent front layer moving against it.
     */
    private byte[] clockPackage(Item c) {
        String elements = "[{\"format\":\"hh\"},{\"format\":\"mm\"},{\"format\":\"EEE\"},{\"format\":\"dd\"},{\"format\":\"MMM\"}]";
        Map<String, byte[]> entries = new LinkedHashMap<>();
        // layout_type is 1 for an item at an even catalog position and 3 for one at an odd
        // position.
        entries.put(c.id + "/config.json", ("{\"adjustable\":true,\"layers\":["
                + "{\"type\":\"image\",\"file\":\"background.png\",\"movement\":1,\"movement_direction\":3,\"zoom_animation_factor\":1,\"zoom_animation_direction\":1},"
                + "{\"type\":\"digital\",\"posX\":0.5,\"posY\":0.3,\"size\":0.6,\"layout_type\":" + (1 + c.index % 2 * 2)
                + ",\"enable_24h\":true,\"font\":{\"color\":\"#FFFFFF\",\"size\":120},\"elements\":" + elements + "},"
                + "{\"type\":\"image\",\"file\":\"front.png\",\"movement\":3,\"movement_direction\":3,\"zoom_animation_factor\":1,\"zoom_animation_direction\":-1}"
                + "]}").getBytes(StandardCharsets.UTF_8));
        entries.put(c.id + "/background.png", image(c.color, 1080, 1920, false));
        // OR-ing in 0x80000000 sets the alpha byte to 0x80, and the true flag makes png() write
        // that alpha.
        entries.put(c.id + "/front.png", image(0x80000000 | mix(c.color, 0xffffff, 0.5), 540, 960, true));
        return zip(entries);
    }

    private static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                // Entries are written in map insertion order.
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            // In practice a ByteArrayOutputStream never fails a write. The checked exception is
            // wrapped so the callers need no throws clause.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Encrypts as app.io.DownloadCipher decrypts a downloaded file whose base name is {@code baseName}. */
    private byte[] encrypt(String baseName, byte[] plain) {
        // The package name comes from the catalog, so changing its "package" record changes every
        // encrypted file.
        String[] keyIv = keyPair(baseName, packageName);
        try {
            // PKCS5 padding always adds 1 to 16 bytes, so a 100-byte input gives 112 bytes and a
            // 112-byte input gives 128.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // keyPair returns 16 ASCII characters for each part, so the key is 16 bytes (AES-128)
            // and so is the IV.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyIv[0].getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(keyIv[1].getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(plain);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Key and IV from the package name and the file's base name (the steps of /work/notes/formats.md). */
    static String[] keyPair(String baseName, String packageName) {
        StringBuilder keyBuilder = new StringBuilder(packageName);
        // The base name is inserted only when it is shorter than the package name, at the index
        // equal to its own length. A 2-character name is inserted at index 2; otherwise the key is
        // the package name alone.
        if (baseName.length() < packageName.length()) {
            keyBuilder.insert(baseName.length(), baseName);
        }
        String key = keyBuilder.toString().trim();
        // Base64 output is ASCII and its length is a multiple of 4.
        String vector = Base64.getEncoder().encodeToString(new StringBuilder(key).reverse().toString()
                .getBytes(StandardCharsets.UTF_8)).trim();
        String fixKey;
        String fixVec;
        // Each branch leaves fixVec at 16 characters and fixKey at 32.
        if (vector.length() == 16) {
            fixVec = vector;
            fixKey = new StringBuilder(vector).reverse() + vector;
        } else if (vector.length() > 16) {
            fixVec = vector.substring(vector.length() - 16);
            fixKey = vector.substring(0, 16) + new StringBuilder(vector).reverse().substring(0, 16);
        } else {
            // A vector shorter than 16 has 4, 8 or 12 characters. The four copies give 16 to 48
            // characters, of which the last 16 are kept.
            vector = new StringBuilder(vector).reverse() + vector + vector + vector;
            fixVec = vector.substring(vector.length() - 16);
            fixKey = new StringBuilder(fixVec).reverse() + fixVec;
        }
        // The loop removes 16 characters from the 32, alternating between a cursor that moves from
        // the left and one that moves from the right.
        int left = 1;
        int right = fixKey.length() - 1;
        boolean removeLeft = true;
        while (fixKey.length() > 16) {
            if (removeLeft) {
                fixKey = fixKey.substring(0, left) + fixKey.substring(left + 1);
            } else {
                fixKey = fixKey.substring(0, right - 1) + fixKey.substring(right);
            }
            removeLeft = !removeLeft;
            // Both cursors step by the base-name length. For a 3-character name, the first
            // removals fall at indexes 1, 27, 7 and 21 of the string as it shrinks.
            left += baseName.length();
            right -= baseName.length();
            // A cursor that runs past either end restarts at its own end.
            if (left >= fixKey.length()) {
                left = 1;
            }
            if (right <= 0) {
                right = fixKey.length() - 1;
            }
        }
        return new String[] {fixKey, fixVec};
    }

    /** A PNG of one colour (0xAARRGGBB with {@code alpha}, else 0xRRGGBB), cached by colour and size. */
    private byte[] image(int color, int width, int height, boolean alpha) {
        // The key includes colour, size and alpha, so the same fill at another size becomes a
        // separate entry.
        return imageCache.computeIfAbsent(color + "/" + width + "x" + height + "/" + alpha, k -> png(color, width, height, alpha));
    }

    static byte[] png(int color, int width, int height, boolean alpha) {
        int channels = alpha ? 4 : 3;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(data, new Deflater(Deflater.BEST_SPEED))) {
            // Each row starts with a filter byte, and 0 here means no filtering.
            byte[] row = new byte[1 + width * channels];
            for (int x = 0; x < width; x++) {
                row[1 + x * channels] = (byte) (color >> 16);
                row[2 + x * channels] = (byte) (color >> 8);
                row[3 + x * channels] = (byte) color;
                if (alpha) {
                    // For images with alpha, the alpha comes from the top byte of the colour;
                    // without alpha that byte is ignored.
                    row[4 + x * channels] = (byte) (color >>> 24);
                }
            }
            // Only the first row carries the pixel bytes; each later row costs a single repeated
            // row of zeros.
            z.write(row);
            // Every later row is the same: filter 2 ("up") with all-zero differences.
            byte[] same = new byte[row.length];
            same[0] = 2;
            for (int y = 1; y < height; y++) {
                z.write(same);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The fixed 8-byte signature that every PNG file starts with.
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        // Bit depth 8. Colour type 6 is RGBA and 2 is RGB. The compression, filter and interlace
        // bytes stay 0.
        header[8] = 8;
        header[9] = (byte) (alpha ? 6 : 2);
        chunk(png, "IHDR", header);
        // DeflaterOutputStream writes zlib-wrapped data, which is the format IDAT holds. The whole
        // image goes into one chunk.
        chunk(png, "IDAT", data.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    /**
     * The chunk layout is length, type, data, then a CRC. The CRC covers the type and the data but
     * not the length.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.writeBytes(length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] sum = new byte[4];
        // The CRC is an unsigned 32-bit value in a long; the cast keeps its low 32 bits.
        putInt(sum, 0, (int) crc.getValue());
        out.writeBytes(sum);
    }

    private static void putInt(byte[] b, int at, int value) {
        // Written big-endian, as PNG requires.
        b[at] = (byte) (value >>> 24);
        b[at + 1] = (byte) (value >>> 16);
        b[at + 2] = (byte) (value >>> 8);
        b[at + 3] = (byte) value;
    }

    // ---- JSON ----

    /** A JSON array of the entries, or of page "page" (from 0) of "limit" entries when asked. */
    private static String array(List<String> entries, Map<String, String> p) {
        if (p.containsKey("limit")) {
            // A limit below 1 counts as 1. With 25 entries and limit 10, page 2 gives entries 20
            // to 24, and page 5 gives [].
            int limit = Math.max(1, Integer.parseInt(p.get("limit")));
            // A negative page makes subList throw, and handle answers 500. Without a limit
            // parameter, page is ignored.
            int from = Math.min(entries.size(), Integer.parseInt(p.getOrDefault("page", "0")) * limit);
            entries = entries.subList(from, Math.min(entries.size(), from + limit));
        }
        return "[" + String.join(",", entries) + "]";
    }

    /** An object of string values; numbers and true/false keep their JSON type. */
    private static String object(Map<String, String> values) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            String v = e.getValue();
            // Values such as "12", "-3.5" or "true" stay bare, while "1e5" or "yes" are quoted.
            out.add(str(e.getKey()) + ":" + (v.matches("-?\\d+(\\.\\d+)?|true|false") ? v : str(v)));
        }
        return "{" + String.join(",", out) + "}";
    }

    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            // Only quotes, backslashes and control characters are escaped; non-ASCII characters
            // pass through as they are.
            if (ch == '"' || ch == '\\') {
                b.append('\\').append(ch);
            } else if (ch < 0x20) {
                b.append(String.format("\\u%04x", (int) ch));
            } else {
                b.append(ch);
            }
        }
        return b.append('"').toString();
    }
}
