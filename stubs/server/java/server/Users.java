package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import api.ApiConstants;

/**
 * The server stand-in's users: log-in by phone and password, tokens, and the user a token names.
 */
public class Users {
    private final ShopServer server;
    private final JSONArray users;
    private final Map<String, JSONObject> byToken = new HashMap<String, JSONObject>();

    Users(ShopServer server) {
        this.server = server;
        users = server.seedArray("users");
        server.apis.put(ApiConstants.LOGIN, this::login);
    }

    private Object login(Map<String, String> request) throws ShopServer.Failure {
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user.optString("phone").equals(request.get("phone"))) {
                if (!user.optString("password").equals(request.get("password"))) {
                    break;
                }
                String token = UUID.randomUUID().toString();
                byToken.put(token, user);
                try {
                    return new JSONObject().put("token", token).put("phone", user.getString("phone"))
                            .put("nick", user.getString("nick"))
                            .put("clogo", user.getString("clogo").isEmpty() ? "" : server.baseUrl() + user.getString("clogo"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new ShopServer.Failure("手机号或密码错误");
    }

    /**
     * What a logged-in user's request keeps: the fields sent, less the signature, the token and
     * the interface, with the user's phone under "owner"; refused without a valid token.
     */
    public Map<String, String> record(Map<String, String> request) throws ShopServer.Failure {
        Map<String, String> record = new HashMap<String, String>(request);
        record.put("owner", user(request).optString("phone"));
        record.remove("sign");
        record.remove("token");
        record.remove("interface");
        return record;
    }

    /** The user whose token the request carries; refused without a valid one. */
    public JSONObject user(Map<String, String> request) throws ShopServer.Failure {
        JSONObject user = byToken.get(request.get("token"));
        if (user == null) {
            throw new ShopServer.Failure("请先登录");
        }
        return user;
    }
}
