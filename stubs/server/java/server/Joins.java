package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.ApiConstants;

/**
 * The server stand-in's merchant applications: the upload configuration, the object storage
 * endpoint (path-style PUT /BUCKET/KEY keeps the bytes, GET answers them) and the applications of
 * logged-in users.
 */
public class Joins {
    static final String BUCKET = "shopjoin";
    /** The uploaded objects by their URL. */
    public final Map<String, byte[]> objects = new LinkedHashMap<String, byte[]>();
    /** Each application: the fields sent and its owner's phone (under "owner"). */
    public final List<Map<String, String>> applications = new ArrayList<Map<String, String>>();
    private final ShopServer server;

    Joins(ShopServer server) {
        this.server = server;
        server.apis.put(ApiConstants.joinConfig, this::config);
        server.apis.put(ApiConstants.applyJoin, this::apply);
        server.routes.put("/" + BUCKET + "/", this::object);
    }

    private Object config(Map<String, String> request) {
        String folder = server.baseUrl() + "/" + BUCKET + "/join/";
        try {
            return new JSONObject().put("endpoint", server.baseUrl()).put("bucket", BUCKET)
                    .put("accesskeyid", "STS.joinkey").put("accesskeysecret", "joinsecret").put("securitytoken", "jointoken")
                    .put("idcardfront", folder + "idcard/front/").put("idcardback", folder + "idcard/back/")
                    .put("license", folder + "license/").put("shoppic", folder + "shop/");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object apply(Map<String, String> request) throws ShopServer.Failure {
        applications.add(server.users.record(request));
        return new ShopServer.Ok("申请已提交，请等待审核", null);
    }

    private void object(HttpExchange exchange) throws IOException {
        String url = server.baseUrl() + exchange.getRequestURI().getPath();
        byte[] body = ShopServer.readAll(exchange.getRequestBody());
        synchronized (objects) {
            if (exchange.getRequestMethod().equals("PUT")) {
                objects.put(url, body);
                ShopServer.send(exchange, 200, "text/plain", new byte[0]);
            } else if (objects.containsKey(url)) {
                ShopServer.send(exchange, 200, "image/jpeg", objects.get(url));
            } else {
                ShopServer.send(exchange, 404, "text/plain", new byte[0]);
            }
        }
    }
}
