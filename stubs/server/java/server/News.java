package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import api.ApiConstants;

/**
 * The server stand-in's news: a news item by nid, with its video's URL on this server.
 */
public class News {
    private final ShopServer server;
    private final JSONArray news;

    News(ShopServer server) {
        this.server = server;
        news = server.seedArray("news");
        server.apis.put(ApiConstants.NEWS_DETAIL, this::detail);
    }

    private Object detail(Map<String, String> request) throws ShopServer.Failure {
        for (int i = 0; i < news.length(); i++) {
            JSONObject item = news.optJSONObject(i);
            if (item.optString("nid").equals(request.get("nid"))) {
                try {
                    return new JSONObject(item.toString()).put("video", server.baseUrl() + item.optString("video"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new ShopServer.Failure("该新闻不存在");
    }
}
