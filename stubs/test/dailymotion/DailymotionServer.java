package dailymotion;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Dailymotion data API (api.dailymotion.com) on 127.0.0.1, serving the videos of
 * stubs/test/dailymotion/videos.json:
 * GET /videos?page=&limit=&channel=&languages= answers {page, limit, has_more, list: [{id}]};
 * GET /video/{id}?fields=a,b answers those of the fields that the video has, and 404 for an
 * unknown id. A video marked "deleted" is still listed, as one removed after the list was made,
 * and its id is unknown to /video. A value starting with "/" is a path on this server.
 */
public class DailymotionServer {
    public final HttpServer server;

    private final List<JsonObject> videos = new ArrayList<>();

    public DailymotionServer() throws IOException {
        // On a device Retrofit answers on the main looper. It picks that from java.vm.name when
        // first used, so the app's callbacks run there here too.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        try (Reader reader = new FileReader("stubs/test/dailymotion/videos.json", StandardCharsets.UTF_8)) {
            for (JsonElement video : JsonParser.parseReader(reader).getAsJsonArray()) {
                videos.add(video.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/videos", this::list);
        server.createContext("/video/", this::detail);
        server.start();
    }

    /**
     * The base URL, for VDApp.apiUrl.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        // No upper bound is applied to limit here; the real API accepts at most 100.
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject video : videos) {
            // Only channel and languages filter the list here; other parameters, such as sort, are
            // ignored, whereas the real API applies them.
            if (matches(video, "channel", query.get("channel")) && matches(video, "language", query.get("languages"))) {
                matching.add(video);
            }
        }
        int from = Math.min((page - 1) * limit, matching.size());
        int to = Math.min(from + limit, matching.size());
        JsonArray list = new JsonArray();
        for (JsonObject video : matching.subList(from, to)) {
            JsonObject entry = new JsonObject();
            // Each listed entry carries only id, and a fields parameter on /videos is ignored; the
            // real API returns id, title, channel and owner by default and honours fields.
            entry.add("id", video.get("id"));
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("limit", limit);
        answer.addProperty("has_more", to < matching.size());
        answer.add("list", list);
        send(exchange, 200, answer);
    }

    private void detail(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/video/".length());
        for (JsonObject video : videos) {
            if (video.get("id").getAsString().equals(id) && !video.has("deleted")) {
                JsonObject answer = new JsonObject();
                for (String field : query(exchange).getOrDefault("fields", "id").split(",")) {
                    JsonElement value = video.get(field);
                    if (value != null && value.getAsString().startsWith("/")) {
                        value = new JsonPrimitive(url() + value.getAsString().substring(1));
                    }
                    if (value != null) {
                        answer.add(field, value);
                    }
                }
                send(exchange, 200, answer);
                return;
            }
        }
        JsonObject error = new JsonObject();
        error.addProperty("code", 404);
        error.addProperty("message", "This video does not exist: " + id);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        send(exchange, 404, answer);
    }

    private static boolean matches(JsonObject video, String key, String wanted) {
        return wanted == null || video.has(key) && video.get(key).getAsString().equals(wanted);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
