package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiConstants;

/**
 * The server stand-in's top-ups: number lookups from the seed's number segments (the first 7
 * digits), and the phone and data-plan orders of logged-in users.
 */
public class Recharges {
    /** Each order: the fields sent, its orderid, its owner's phone (under "owner") and its kind. */
    public final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
    private final JSONObject segments;
    private final Users users;

    Recharges(ShopServer server) {
        segments = server.seed.optJSONObject("segments");
        users = server.users;
        server.apis.put(ApiConstants.ATTRIBUTION_INTERFACE, this::lookUp);
        server.apis.put(ApiConstants.queryPhoneInterface, this::lookUp);
        server.apis.put(ApiConstants.RECHARGE_ORDER_INTERFACE, request -> order(request, "phone"));
        server.apis.put(ApiConstants.flowRechargeInterface, request -> order(request, "flow"));
    }

    private Object lookUp(Map<String, String> request) throws ShopServer.Failure {
        String phone = request.get("phone");
        JSONObject segment = phone == null || phone.length() != 11 ? null : segments.optJSONObject(phone.substring(0, 7));
        if (segment == null) {
            throw new ShopServer.Failure("未查询到该号码的归属地");
        }
        return segment;
    }

    private Object order(Map<String, String> request, String kind) throws ShopServer.Failure {
        Map<String, String> order = users.record(request);
        order.put("kind", kind);
        order.put("orderid", "R" + (10000 + orders.size()));
        orders.add(order);
        try {
            return new ShopServer.Ok("下单成功", new JSONObject().put("orderid", order.get("orderid")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
