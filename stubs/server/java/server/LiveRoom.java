package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import api.ApiConstants;

/**
 * The server stand-in's live room: its info and gifts, a topic's details, the live status per
 * topic, gifts paid with the user's beans, the balance, a channel's goods and the share page.
 */
public class LiveRoom {
    /** The status last reported per topic ("1" live, "2" left). */
    public final Map<String, String> status = new HashMap<String, String>();
    private final ShopServer server;
    private final JSONObject live;
    private final Map<String, Integer> beans = new HashMap<String, Integer>();

    LiveRoom(ShopServer server) {
        this.server = server;
        try {
            live = new JSONObject(server.seed.getJSONObject("live").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        JSONArray users = server.seedArray("users");
        for (int i = 0; i < users.length(); i++) {
            beans.put(users.optJSONObject(i).optString("phone"), users.optJSONObject(i).optInt("beans"));
        }
        server.apis.put(ApiConstants.LIVE_INFO, this::info);
        server.apis.put(ApiConstants.ROOM_DETAIL, this::detail);
        server.apis.put(ApiConstants.LIVE_STATUS, this::status);
        server.apis.put(ApiConstants.SEND_GIFT, this::sendGift);
        server.apis.put(ApiConstants.USER_ASSETS, this::assets);
        server.apis.put(ApiConstants.LIVE_GOODS, this::goods);
        server.routes.put("/share/", this::sharePage);
    }

    public int beans(String phone) {
        return beans.get(phone);
    }

    private Object info(Map<String, String> request) throws ShopServer.Failure {
        try {
            JSONArray gifts = new JSONArray(live.getJSONArray("gifts").toString());
            for (int i = 0; i < gifts.length(); i++) {
                gifts.getJSONObject(i).put("gift_img", server.baseUrl() + gifts.getJSONObject(i).getString("gift_img"));
            }
            return new JSONObject().put("title", live.getString("title")).put("roomid", live.getString("roomid")).put("gifts", gifts);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object detail(Map<String, String> request) throws ShopServer.Failure {
        JSONObject topic = live.optJSONObject("topics").optJSONObject(String.valueOf(request.get("tid")));
        if (topic == null) {
            throw new ShopServer.Failure("直播间不存在");
        }
        try {
            JSONArray avatars = new JSONArray();
            for (int i = 0; i < topic.getJSONArray("avatars").length(); i++) {
                avatars.put(server.baseUrl() + topic.getJSONArray("avatars").getString(i));
            }
            return new JSONObject().put("count", topic.getInt("count")).put("avatars", avatars).put("host", topic.getJSONObject("host"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object status(Map<String, String> request) {
        status.put(request.get("tid"), request.get("type"));
        return null;
    }

    private Object sendGift(Map<String, String> request) throws ShopServer.Failure {
        String phone = server.users.user(request).optString("phone");
        JSONArray gifts = live.optJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.optJSONObject(i);
            if (gift.optString("id").equals(request.get("gid"))) {
                if (beans.get(phone) < gift.optInt("cost")) {
                    throw new ShopServer.Failure("金豆不足，请先充值");
                }
                beans.put(phone, beans.get(phone) - gift.optInt("cost"));
                return assets(request);
            }
        }
        throw new ShopServer.Failure("礼物不存在");
    }

    private Object assets(Map<String, String> request) throws ShopServer.Failure {
        try {
            return new JSONObject().put("beans", beans.get(server.users.user(request).optString("phone")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object goods(Map<String, String> request) throws ShopServer.Failure {
        JSONObject channel = live.optJSONObject("channels").optJSONObject(String.valueOf(request.get("cid")));
        if (channel == null) {
            throw new ShopServer.Failure("频道不存在");
        }
        JSONArray list = new JSONArray();
        JSONArray all = server.seedArray("goods");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.optJSONObject(i);
            for (int j = 0; j < channel.optJSONArray("goods").length(); j++) {
                if (channel.optJSONArray("goods").optString(j).equals(item.optString("gid"))) {
                    try {
                        list.put(new JSONObject().put("gid", item.getString("gid")).put("name", item.getString("name"))
                                .put("price", item.getJSONArray("specs").getJSONObject(0).getString("price")));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return list;
    }

    private void sharePage(HttpExchange exchange) throws IOException {
        ShopServer.send(exchange, 200, "text/html; charset=utf-8", ("<html><body>" + live.optString("title") + "</body></html>").getBytes("UTF-8"));
    }
}
