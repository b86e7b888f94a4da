// Stand-in for the app-store web API and its image hosts: a small working replacement written
// from this app's calls. The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort).
package appstore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Answers "api.php?s=/Route/name/key/value/.../lang/xx" with JSON from /appstore/data.json,
 * "*.png" with images from /appstore/img/ and "/page/name.html" with tiny HTML pages.
 */
public class AppStoreServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] SLIDE_KEYS = {"type", "img", "app_key", "title", "webintro", "size",
            "logo", "category", "app_url", "download_type", "link"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final JsonArray slides = new JsonArray();

    private AppStoreServer(HttpServer server, ExecutorService executor, JsonObject data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
        // app_key -> product, and app_key -> its category name
        Map<String, JsonObject> products = new HashMap<>();
        Map<String, String> categoryOf = new HashMap<>();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            String className = c.getAsJsonObject().get("class_name").getAsString();
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject product = p.getAsJsonObject();
                product.add("app_images", product.get("logo"));
                products.put(product.get("app_key").getAsString(), product);
                categoryOf.put(product.get("app_key").getAsString(), className);
            }
        }
        // 轮播图: type 2 takes its texts from the product named by app_key, type 1 only has a link
        for (JsonElement e : data.getAsJsonArray("slides")) {
            JsonObject slide = e.getAsJsonObject().deepCopy();
            JsonObject product = slide.has("app_key") ? products.get(slide.get("app_key").getAsString()) : null;
            if (product != null) {
                slide.add("title", product.get("name"));
                slide.add("webintro", product.get("webintro"));
                slide.add("size", product.get("size"));
                slide.add("logo", product.get("logo"));
                slide.addProperty("category", categoryOf.get(product.get("app_key").getAsString()));
                slide.add("app_url", product.get("url"));
                slide.addProperty("download_type", "1");
            }
            for (String key : SLIDE_KEYS) {
                if (!slide.has(key)) {
                    slide.addProperty(key, "");
                }
            }
            slides.add(slide);
        }
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static AppStoreServer start(int port) throws IOException {
        JsonObject data;
        InputStream in = AppStoreServer.class.getResourceAsStream("/appstore/data.json");
        if (in == null) {
            throw new IOException("/appstore/data.json is not on the classpath");
        }
        try {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "appstore-server");
                t.setDaemon(true);
                return t;
            }
        });
        final AppStoreServer appStore = new AppStoreServer(http, executor, data);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    appStore.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        http.setExecutor(executor);
        http.start();
        return appStore;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Port from args[0] (default 8080); prints the port and runs until killed. */
    public static void main(String[] args) throws Exception {
        AppStoreServer appStore = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(appStore.getPort());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Proxy requests come in absolute form; the URI's path is still "/api.php", "/img/x.png", ...
        URI uri = exchange.getRequestURI();
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith("/api.php")) {
            byte[] body = GSON.toJson(api(queryParam(uri.getRawQuery(), "s"))).getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "application/json; charset=utf-8", body);
        } else if (name.matches("[A-Za-z0-9_.-]+\\.png")) {
            InputStream in = AppStoreServer.class.getResourceAsStream("/appstore/img/" + name);
            if (in == null) {
                notFound(exchange);
                return;
            }
            try {
                send(exchange, 200, "image/png", in.readAllBytes());
            } finally {
                in.close();
            }
        } else if (path.equals("/page/" + name) && name.matches("[A-Za-z0-9_-]+\\.html")) {
            String title = name.substring(0, name.length() - ".html".length());
            String other = title.equals("home") ? "about" : "home";
            String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head>\n<body><h1>" + title + "</h1>\n<p><a href=\"/page/" + other
                    + ".html\">" + other + "</a></p></body></html>\n";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            notFound(exchange);
        }
    }

    /** s: "/Route/name/key/value/.../lang/en" -> the response envelope */
    private JsonObject api(String s) {
        if (s == null) {
            return fail("missing parameter s");
        }
        String route = s.startsWith("/") ? s.substring(1) : s;
        route = route.replaceFirst("/lang/[^/]*$", "");
        String[] parts = route.split("/", -1);
        if (parts.length < 2) {
            return fail("unknown route: " + route);
        }
        Map<String, String> args = new HashMap<>();
        for (int i = 2; i + 1 < parts.length; i += 2) {
            args.put(parts[i], parts[i + 1]);
        }
        String action = parts[0] + "/" + parts[1];
        if (action.equals("Init/get_init")) {
            JsonObject init = new JsonObject();
            init.add("resource_url", data.get("resource_url"));
            JsonArray list = new JsonArray();
            list.add(init);
            return ok(list);
        } else if (action.equals("Book/getopenimge")) {
            return ok(data.get("open"));
        } else if (action.equals("Book/count_apps")) {
            return ok(data.get("categories"));
        } else if (action.equals("Apps/get_slide")) {
            return ok(slides);
        } else if (action.equals("Apps/get_apps_by_name")) {
            String keyword = args.get("name");
            if (keyword == null) {
                return fail("missing name");
            }
            keyword = keyword.toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("categories")) {
                for (JsonElement p : c.getAsJsonObject().getAsJsonArray("list")) {
                    JsonObject product = p.getAsJsonObject();
                    if (product.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                        JsonObject item = new JsonObject();
                        item.add("name", product.get("name"));
                        item.add("imgurl", product.get("logo"));
                        item.add("size", product.get("size"));
                        item.add("info", product.get("webintro"));
                        item.add("app_key", product.get("app_key"));
                        item.add("dataurl", product.get("url"));
                        found.add(item);
                    }
                }
            }
            return ok(found);
        } else if (action.equals("Apps/get_study_by_random")) {
            List<String> words = new ArrayList<>();
            for (JsonElement w : data.getAsJsonArray("hot_words")) {
                words.add(w.getAsString());
            }
            Collections.shuffle(words);
            JsonArray list = new JsonArray();
            for (String w : words.subList(0, Math.min(4, words.size()))) {
                JsonObject item = new JsonObject();
                item.addProperty("word", w);
                list.add(item);
            }
            return ok(list);
        }
        return fail("unknown route: " + action);
    }

    private static JsonObject ok(JsonElement value) {
        JsonObject resp = new JsonObject();
        resp.addProperty("status", 1);
        resp.addProperty("info", "");
        resp.add("data", value);
        return resp;
    }

    private static JsonObject fail(String why) {
        JsonObject resp = new JsonObject();
        resp.addProperty("status", 0);
        resp.addProperty("info", why);
        resp.add("data", JsonNull.INSTANCE);
        return resp;
    }

    /** The URL-decoded value of key in a raw query, or null. */
    private static String queryParam(String rawQuery, String key) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    return null; // a broken %-escape
                }
            }
        }
        return null;
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
