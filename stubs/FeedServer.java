// Stand-in for the video feed service, which can't be had here: a small HTTP server on Java's own
// com.sun.net.httpserver, bound to 127.0.0.1. For a request to the feed's path it answers an Atom
// feed of the videos in stubs/videos.txt (a line each: title|link) whose titles hold every word of
// the q parameter, case aside. The app reaches it through http.proxyHost and http.proxyPort.
// Run from the project's root: java stubs/FeedServer.java PORT
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FeedServer {

    public static void main(String[] args) throws Exception {
        List<String> videos = Files.readAllLines(Paths.get("stubs", "videos.txt"), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/feeds/api/videos", exchange -> {
            String q = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String parameter : query == null ? new String[0] : query.split("&"))
                if (parameter.startsWith("q=")) q = URLDecoder.decode(parameter.substring(2), StandardCharsets.UTF_8);
            StringBuilder feed = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n<feed xmlns='http://www.w3.org/2005/Atom'>\n");
            for (String video : videos) {
                String[] fields = video.split("\\|");
                if (fields.length == 2 && words(fields[0]).containsAll(words(q)))
                    feed.append("<entry><title>").append(escape(fields[0])).append("</title><link rel='alternate' href='")
                            .append(escape(fields[1])).append("'/></entry>\n");
            }
            byte[] body = feed.append("</feed>\n").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/atom+xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Feed stand-in on 127.0.0.1:" + args[0]);
    }

    static List<String> words(String text) {
        String plain = text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
        return plain.isEmpty() ? List.of() : Arrays.asList(plain.split(" "));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
    }
}
