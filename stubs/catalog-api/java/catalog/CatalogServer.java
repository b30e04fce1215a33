// Stand-in for the online music catalog API (a server that can't be had here): a small HTTP server on
// this machine answering GET <base>tracks/ in the API's JSON shape, computed from catalog.json beside
// this folder, and serving the audio and image files its results point at from media/.
package catalog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class CatalogServer {
    private final File folder;
    /** Where the results' file names point: the media/ path on the catalog's host. */
    private final String mediaUrl;
    private final HttpServer server;

    /**
     * Listens at the host, port and path of baseUrl (the app's catalog_base_url); folder holds
     * catalog.json and media/.
     */
    public CatalogServer(String baseUrl, File folder) throws IOException {
        this.folder = folder;
        URI base = URI.create(baseUrl);
        mediaUrl = base.resolve("/media/").toString();
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath() + "tracks", this::tracks);
        server.createContext("/media/", this::media);
    }

    public CatalogServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void tracks(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject headers = new JsonObject();
        JsonArray results = new JsonArray();
        if (query.get("client_id") == null || query.get("client_id").isEmpty()) {
            headers.addProperty("status", "failed");
            headers.addProperty("code", 5);
            headers.addProperty("error_message", "Your credential is missing or invalid");
        } else {
            JsonArray tracks = new JsonParser().parse(read("catalog.json")).getAsJsonArray();
            int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
            boolean musicinfo = query.getOrDefault("include", "").contains("musicinfo");
            for (JsonElement element : tracks) {
                if (results.size() >= limit) {
                    break;
                }
                JsonObject track = element.getAsJsonObject().deepCopy();
                for (String key : new String[]{"album_image", "audio", "audiodownload"}) {
                    track.addProperty(key, mediaUrl + track.get(key).getAsString());
                }
                if (!musicinfo) {
                    track.remove("musicinfo");
                }
                results.add(track);
            }
            headers.addProperty("status", "success");
            headers.addProperty("code", 0);
            headers.addProperty("error_message", "");
        }
        headers.addProperty("results_count", results.size());
        JsonObject answer = new JsonObject();
        answer.add("headers", headers);
        answer.add("results", results);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        File file = new File(new File(folder, "media"), name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
