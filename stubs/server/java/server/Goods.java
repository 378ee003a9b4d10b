package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiConstants;

/**
 * The server stand-in's goods: a goods' detail with its specs and shop, its web detail page
 * (/goods/GID.html), and the cart lines of logged-in users.
 */
public class Goods {
    /** Each cart line: gid, pid, num and its owner's phone (under "owner"). */
    public final List<Map<String, String>> cart = new ArrayList<Map<String, String>>();
    private final ShopServer server;
    private final JSONArray goods;
    private final Users users;

    Goods(ShopServer server) {
        this.server = server;
        goods = server.seedArray("goods");
        users = server.users;
        server.apis.put(ApiConstants.GOODS_DETAIL, this::detail);
        server.apis.put(ApiConstants.ADD_CART, this::addToCart);
        server.routes.put("/goods/", this::page);
    }

    private JSONObject find(String gid) throws ShopServer.Failure {
        for (int i = 0; i < goods.length(); i++) {
            if (goods.optJSONObject(i).optString("gid").equals(gid)) {
                return goods.optJSONObject(i);
            }
        }
        throw new ShopServer.Failure("商品不存在");
    }

    private Object detail(Map<String, String> request) throws ShopServer.Failure {
        try {
            JSONObject item = new JSONObject(find(request.get("gid")).toString());
            JSONArray images = item.getJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                images.put(i, server.baseUrl() + images.getString(i));
            }
            JSONObject shop = item.getJSONObject("shop");
            shop.put("logo", server.baseUrl() + shop.getString("logo"));
            item.put("detail", server.baseUrl() + "/goods/" + item.getString("gid") + ".html");
            item.remove("html");
            return item;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object addToCart(Map<String, String> request) throws ShopServer.Failure {
        String owner = users.user(request).optString("phone");
        find(request.get("gid"));
        Map<String, String> line = new HashMap<String, String>();
        line.put("owner", owner);
        line.put("gid", request.get("gid"));
        line.put("pid", request.get("pid"));
        line.put("num", request.get("num"));
        cart.add(line);
        int count = 0;
        for (Map<String, String> each : cart) {
            if (each.get("owner").equals(owner)) {
                count += Integer.parseInt(each.get("num"));
            }
        }
        try {
            return new ShopServer.Ok("已加入购物车", new JSONObject().put("count", count));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void page(HttpExchange exchange) throws IOException {
        String gid = exchange.getRequestURI().getPath().replaceAll("^/goods/|\\.html$", "");
        try {
            ShopServer.send(exchange, 200, "text/html; charset=utf-8", find(gid).optString("html").getBytes("UTF-8"));
        } catch (ShopServer.Failure e) {
            ShopServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }
}
