/*
 * Stand-in for the shop's API server (not part of the app): a small HTTP server on this machine
 * that checks each request's signature, answers the interfaces of api.ApiConstants from memory,
 * seeded from seed.json beside it, and keeps what is posted. Each area of the shop registers its
 * interfaces here.
 */
package server;

import com.belrerel.store.common.util.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ShopServer {

    /** One interface: the request's fields to the reply's data, or a Failure. */
    interface Api {
        Object call(Map<String, String> request) throws Failure;
    }

    /** A refused request: a non-zero code and the message the app shows. */
    static class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }

    /** A reply with a message of its own. */
    static class Ok {
        final String message;
        final Object data;

        Ok(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    final JSONObject seed;
    final String appKey;
    final Map<String, Api> apis = new HashMap<String, Api>();
    /** Paths other than /api that an area serves, by prefix. */
    final Map<String, HttpHandler> routes = new HashMap<String, HttpHandler>();
    /** Every request that passed the signature check, in order: its fields. */
    public final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
    public final Users users;
    public final Addresses addresses;
    public final Recharges recharges;
    public final Goods goods;
    public final Joins joins;
    public final LiveRoom liveRoom;
    private HttpServer http;

    public ShopServer() {
        try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(readAll(in), "UTF-8"));
            appKey = seed.getString("appKey");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        users = new Users(this);
        addresses = new Addresses(this);
        recharges = new Recharges(this);
        goods = new Goods(this);
        joins = new Joins(this);
        new News(this);
        new Videos(this);
        liveRoom = new LiveRoom(this);
    }

    /** Starts on 127.0.0.1 at port (0: a free one). */
    public ShopServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api", this::serveApi);
        http.createContext("/files/", this::serveFile);
        for (Map.Entry<String, HttpHandler> route : routes.entrySet()) {
            http.createContext(route.getKey(), route.getValue());
        }
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String apiUrl() {
        return baseUrl() + "/api";
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> fields = parseForm(exchange.getRequestMethod().equals("POST") ? body : query);
        JSONObject reply = new JSONObject();
        try {
            try {
                checkSign(fields);
                Api api = apis.get(fields.get("interface"));
                if (api == null) {
                    throw new Failure("未知接口: " + fields.get("interface"));
                }
                synchronized (this) {
                    requests.add(fields);
                    Object data = api.call(fields);
                    Ok ok = data instanceof Ok ? (Ok) data : new Ok("成功", data);
                    reply.put("code", 0).put("msg", ok.message).put("data", ok.data == null ? JSONObject.NULL : ok.data);
                }
            } catch (Failure failure) {
                reply.put("code", 1).put("msg", failure.getMessage());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
    }

    /** /files/NAME: the picture NAME kept beside the seed. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        try (InputStream in = ShopServer.class.getResourceAsStream("files/" + name.replace("/", ""))) {
            if (in == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "image/png", readAll(in));
            }
        }
    }

    private void checkSign(Map<String, String> fields) throws Failure {
        TreeMap<String, String> sorted = new TreeMap<String, String>(fields);
        String sign = sorted.remove("sign");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        if (sign == null || !sign.equals(SignUtil.md5(plain + appKey))) {
            throw new Failure("签名错误");
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A copy of the seed's array under name. */
    JSONArray seedArray(String name) {
        try {
            return new JSONArray(seed.getJSONArray(name).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
