/*
 * Stand-in for the b-track.ru search site, which can't be had here. It is not that site: it answers
 * a POSTed form field "query" with a page whose <fieldset id="search_result"> lists the entries of
 * a track list file (one a line) that contain every word of the query, case aside.
 *
 * Start it from the project's root: java stubs/search-site/searchsite/SearchSite.java [tracks file]
 * It listens on 127.0.0.1 port 80; the name b-track.ru has to point there (the tests give their
 * JVM src/test/hosts for that).
 */
package searchsite;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

public class SearchSite {

    public static void main(String[] args) throws IOException {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/search-site/tracks.txt"));
    }

    public static HttpServer start(Path tracksFile) throws IOException {
        List<String> tracks = Files.readAllLines(tracksFile, StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            String query = "";
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : form.split("&")) {
                if (field.startsWith("query=")) {
                    query = URLDecoder.decode(field.substring("query=".length()), StandardCharsets.UTF_8);
                }
            }
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>\n<fieldset id=\"search_result\">\n");
            for (String track : tracks) {
                if (containsEveryWord(track, query)) {
                    page.append("<div>").append(track.replace("&", "&amp;").replace("<", "&lt;")).append("</div>\n");
                }
            }
            page.append("</fieldset>\n</body></html>\n");
            byte[] body = page.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static boolean containsEveryWord(String track, String query) {
        String text = track.toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }
}
