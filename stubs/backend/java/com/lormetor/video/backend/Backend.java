// Stands in for the app's backend (the API host of ApiHelper, its config host and its HTTP-DNS
// host), which can't be had: a small HTTP server on 127.0.0.1 that keeps accounts, config and the
// splash screen in memory and answers each endpoint from what it holds and what it is sent.
// Each area adds its endpoints with on(path, endpoint), keyed by the path the app requests.
package com.lormetor.video.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class Backend {

    /** One endpoint: returns the JSON body to send, or null for an empty 200. */
    public interface Endpoint {
        JsonElement answer(Request request);
    }

    /** What the app sent: query and form parameters, and the account its token names. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final JsonObject account;

        Request(String method, String path, Map<String, String> params, JsonObject account) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.account = account;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** Accounts by token. */
    public final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** The data of Configurations/getConf. */
    public final JsonObject config = new JsonObject();
    /** The data of Views/getSplashScreen; null when no splash is set. */
    public volatile JsonObject splash;
    /** Every request received, as "METHOD /path". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** Friends, blocks, likes, match gender, reports and the feedback host's reports. */
    public final SocialEndpoints social = new SocialEndpoints(this);

    private final AtomicLong nextId = new AtomicLong(10001);
    private HttpServer server;

    public Backend() {
        startEndpoints();
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL of this server, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Registers an account as a sign-up would and returns it (its token included). */
    public JsonObject addAccount(String name, int gender, int age) {
        JsonObject account = new JsonObject();
        account.addProperty("id", String.valueOf(nextId.getAndIncrement()));
        account.addProperty("token", UUID.randomUUID().toString());
        account.addProperty("name", name);
        account.addProperty("gender", gender);
        account.addProperty("age", age);
        account.addProperty("birthday", System.currentTimeMillis() - age * 365L * 86400000L);
        account.addProperty("easemobPassword", UUID.randomUUID().toString());
        account.add("extra", new JsonObject());
        accounts.put(account.get("token").getAsString(), account);
        return account;
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("ret", 200);
        body.add("data", data == null ? JsonNull.INSTANCE : data);
        return body;
    }

    public static JsonObject fail(int ret) {
        JsonObject body = new JsonObject();
        body.addProperty("ret", ret);
        return body;
    }

    /** Endpoints of the app's start: profile, config, splash, launch reports, heartbeat, HTTP-DNS. */
    private void startEndpoints() {
        on("/Users/getMyInfo", r -> r.account == null ? fail(403) : ok(r.account));
        on("/Configurations/getConf", r -> r.account == null ? fail(403) : ok(config));
        on("/Views/getSplashScreen", r -> ok(splash));
        on("/Users/active", r -> count(r, "activeCount"));
        on("/Users/updateVersion", r -> {
            if (r.account != null && r.param("ver") != null) {
                r.account.addProperty("ver", Integer.parseInt(r.param("ver")));
            }
            return count(r, "versionReports");
        });
        on("/Users/heartbeat", r -> {
            if (r.account != null) {
                r.account.addProperty("lastHeartbeat", System.currentTimeMillis());
                r.account.addProperty("onMainPage", Boolean.parseBoolean(r.param("isOnMainPage")));
            }
            return count(r, "heartbeats");
        });
        // HTTP-DNS: the app asks for its API host's address; this server is that host.
        on("/api.videochat.example/a", r -> {
            JsonObject record = new JsonObject();
            record.addProperty("type", "A");
            record.addProperty("rdata", "127.0.0.1");
            JsonObject body = new JsonObject();
            body.add("answer", new Gson().toJsonTree(Collections.singletonList(record)));
            return body;
        });
    }

    private static JsonElement count(Request r, String counter) {
        if (r.account == null) {
            return fail(403);
        }
        int n = r.account.has(counter) ? r.account.get(counter).getAsInt() : 0;
        r.account.addProperty(counter, n + 1);
        return ok(null);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            received.add(method + " " + path);
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] in = exchange.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(in, StandardCharsets.UTF_8), params);
            }
            String token = params.get("token");
            JsonObject account = token == null ? null : accounts.get(token);
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                System.err.println("backend: no endpoint " + method + " " + path);
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            JsonElement answer = endpoint.answer(new Request(method, path, params, account));
            byte[] out = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(key, value);
        }
    }
}
