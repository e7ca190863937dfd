// Stand-in for the portals' REST servers (rest/rest.php and rest/image-provider.php), which can't
// be had here. It answers every portal on 127.0.0.1:80, telling the portal from the Host header,
// from the posts in stubs/data/portals.json and the images in stubs/data/images.
package sk.syberen.zoznamapp.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class PortalServer {

    private static final Path DATA = Paths.get("stubs", "data");

    /** One post of a portal, as stored in portals.json. */
    static final class Entry {
        long id;
        String title, county, city, street, specialization, images, text;

        String field(String name) {
            switch (name) {
                case "county": return county;
                case "city": return city;
                case "specialization": return specialization;
                default: throw new IllegalArgumentException(name);
            }
        }
    }

    private final Map<String, List<Entry>> portals;

    private PortalServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(DATA.resolve("portals.json"), StandardCharsets.UTF_8)) {
            portals = new Gson().fromJson(reader, new TypeToken<Map<String, List<Entry>>>() { }.getType());
        }
    }

    /**
     * Starts the server on 127.0.0.1:80 unless one already listens there.
     */
    public static synchronized void ensureStarted() throws IOException {
        final PortalServer portalServer = new PortalServer();
        final HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", exchange -> {
            try {
                portalServer.handle(exchange);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
                send(exchange, 500, "text/plain", ex.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "portal-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        final String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        final List<Entry> posts = portals.getOrDefault(host, Collections.emptyList());
        final Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        final String path = exchange.getRequestURI().getPath();
        if (path.endsWith("rest/rest.php")) {
            final JsonObject json = rest(posts, query);
            if (json == null) {
                send(exchange, 400, "text/plain", "unknown op".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.endsWith("rest/image-provider.php")) {
            final byte[] image = image(query);
            if (image == null) {
                send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, query.get("image").toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg", image);
            }
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject rest(List<Entry> posts, Map<String, String> query) {
        final JsonObject result = new JsonObject();
        switch (String.valueOf(query.get("op"))) {
            case "get_criteria": {
                final TreeSet<String> values = new TreeSet<>();
                for (Entry post : posts) {
                    values.add(post.field(query.get("criteria")));
                }
                final JsonArray items = new JsonArray();
                for (String value : values) {
                    final JsonObject item = new JsonObject();
                    item.addProperty("label", value);
                    final JsonObject wrapper = new JsonObject();
                    wrapper.add("item", item);
                    items.add(wrapper);
                }
                result.add("items", items);
                return result;
            }
            case "search": {
                final JsonArray found = new JsonArray();
                for (Entry post : posts) {
                    if (matches(post, query)) {
                        final JsonObject json = new JsonObject();
                        json.addProperty("id", post.id);
                        json.addProperty("title", post.title);
                        json.addProperty("city", post.city);
                        json.addProperty("street", post.street);
                        json.addProperty("images", post.images);
                        final JsonObject wrapper = new JsonObject();
                        wrapper.add("post", json);
                        found.add(wrapper);
                    }
                }
                result.add("posts", found);
                return result;
            }
            case "get_post_content": {
                for (Entry post : posts) {
                    if (String.valueOf(post.id).equals(query.get("id"))) {
                        result.addProperty("text", post.text);
                    }
                }
                return result;
            }
            default:
                return null;
        }
    }

    private static boolean matches(Entry post, Map<String, String> query) {
        final String keyword = query.get("keyword");
        if (keyword != null) {
            final String k = keyword.toLowerCase(Locale.ROOT);
            if (!post.title.toLowerCase(Locale.ROOT).contains(k) && !post.text.toLowerCase(Locale.ROOT).contains(k)) {
                return false;
            }
        }
        for (String criteria : new String[] {"county", "city", "specialization"}) {
            if (query.containsKey(criteria) && !query.get(criteria).equals(post.field(criteria))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scales the named image to the asked size; a width or height of 0 keeps the aspect ratio.
     */
    private static byte[] image(Map<String, String> query) throws IOException {
        final String name = query.get("image");
        if (name == null) {
            return null;
        }
        final Path file = DATA.resolve("images").resolve(Paths.get(name).getFileName());
        if (!Files.isRegularFile(file)) {
            return null;
        }
        final BufferedImage source = ImageIO.read(file.toFile());
        int width = Integer.parseInt(query.getOrDefault("width", "0"));
        int height = Integer.parseInt(query.getOrDefault("height", "0"));
        if (width == 0 && height == 0) {
            width = source.getWidth();
            height = source.getHeight();
        } else if (width == 0) {
            width = Math.max(1, source.getWidth() * height / source.getHeight());
        } else if (height == 0) {
            height = Math.max(1, source.getHeight() * width / source.getWidth());
        }
        final boolean png = name.toLowerCase(Locale.ROOT).endsWith(".png");
        final BufferedImage scaled = new BufferedImage(width, height,
                png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = scaled.createGraphics();
        graphics.drawImage(source, 0, 0, width, height, null);
        graphics.dispose();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, png ? "png" : "jpeg", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        final Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                final int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
