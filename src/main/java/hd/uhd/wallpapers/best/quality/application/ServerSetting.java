package hd.uhd.wallpapers.best.quality.application;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The one place where the wallpaper server is chosen. With the system property "wallpapers.server"
 * set (for example http://127.0.0.1:8080), every URL whose host ends in ".example" keeps its path and
 * query but takes the scheme, host and port of that server. Unset, every URL is left untouched.
 * Glide's OkHttp client, the Volley queue and the downloader all pass their URLs through rewrite.
 */
public final class ServerSetting {
    public static final String PROPERTY = "wallpapers.server";

    private ServerSetting() {
    }

    public static String rewrite(String url) {
        String server = System.getProperty(PROPERTY);
        if (url == null || server == null || server.trim().isEmpty()) return url;
        try {
            URL parsed = new URL(url);
            if (!parsed.getHost().endsWith(".example")) return url;
            String base = server.trim();
            while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
            String ref = parsed.getRef();
            return base + parsed.getFile() + (ref != null ? "#" + ref : "");
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
