package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import api.ApiConstants;

/**
 * The server stand-in's videos: a video's detail with its episodes and recommendations, and its
 * comments, newest first, paged by count (the offset) and num; logged-in users add comments.
 */
public class Videos {
    private final ShopServer server;
    private final JSONArray videos;
    private final JSONObject comments;

    Videos(ShopServer server) {
        this.server = server;
        videos = server.seedArray("videos");
        try {
            comments = new JSONObject(server.seed.getJSONObject("comments").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.apis.put(ApiConstants.VIDEO_DETAIL, this::detail);
        server.apis.put(ApiConstants.VIDEO_COMMENT_LIST, this::comments);
        server.apis.put(ApiConstants.VIDEO_SEND_COMMENT, this::send);
    }

    private JSONObject find(String vid) throws ShopServer.Failure {
        for (int i = 0; i < videos.length(); i++) {
            if (videos.optJSONObject(i).optString("vid").equals(vid)) {
                return videos.optJSONObject(i);
            }
        }
        throw new ShopServer.Failure("视频不存在");
    }

    private JSONArray urls(JSONObject video) throws JSONException {
        JSONArray urls = new JSONArray();
        for (int i = 0; i < video.getJSONArray("urls").length(); i++) {
            urls.put(server.baseUrl() + video.getJSONArray("urls").getString(i));
        }
        return urls;
    }

    private Object detail(Map<String, String> request) throws ShopServer.Failure {
        JSONObject video = find(request.get("vid"));
        try {
            JSONArray recommends = new JSONArray();
            for (int i = 0; i < video.getJSONArray("recommends").length(); i++) {
                JSONObject other = find(video.getJSONArray("recommends").getString(i));
                recommends.put(new JSONObject().put("vid", other.getString("vid")).put("title", other.getString("title"))
                        .put("des", other.getString("detail")).put("src", server.baseUrl() + other.getString("src"))
                        .put("url", urls(other).getString(0)));
            }
            JSONObject share = new JSONObject().put("title", video.getString("title")).put("content", video.getString("detail"))
                    .put("url", server.baseUrl() + "/share/video/" + video.getString("vid"));
            return new JSONObject().put("vid", video.getString("vid")).put("title", video.getString("title"))
                    .put("detail", video.getString("detail")).put("urls", urls(video)).put("recommends", recommends).put("share", share);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONArray list(String vid) throws JSONException {
        if (!comments.has(vid)) {
            comments.put(vid, new JSONArray());
        }
        return comments.getJSONArray(vid);
    }

    private Object comments(Map<String, String> request) throws ShopServer.Failure {
        find(request.get("vid"));
        try {
            JSONArray all = list(request.get("vid"));
            int offset = Integer.parseInt(request.get("count"));
            int num = Integer.parseInt(request.get("num"));
            JSONArray page = new JSONArray();
            for (int i = all.length() - 1 - offset; i >= 0 && page.length() < num; i--) {
                page.put(all.get(i));
            }
            return new JSONObject().put("total", all.length()).put("list", page);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object send(Map<String, String> request) throws ShopServer.Failure {
        JSONObject user = server.users.user(request);
        find(request.get("vid"));
        try {
            list(request.get("vid")).put(new JSONObject().put("nick", user.getString("nick")).put("phone", user.getString("phone"))
                    .put("clogo", user.getString("clogo")).put("comtent", request.get("comtent"))
                    .put("addtime", String.valueOf(System.currentTimeMillis() / 1000)));
            return new ShopServer.Ok("评论成功", null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
