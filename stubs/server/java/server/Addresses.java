package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiConstants;

/**
 * The server stand-in's delivery addresses: every field sent, kept per user under an aid.
 */
public class Addresses {
    /** Each address: the fields sent, its aid and its owner's phone (under "owner"). */
    public final List<Map<String, String>> addresses = new ArrayList<Map<String, String>>();
    private final Users users;

    Addresses(ShopServer server) {
        users = server.users;
        server.apis.put(ApiConstants.addAddress, this::add);
        server.apis.put(ApiConstants.editAddress, this::edit);
    }

    private Object add(Map<String, String> request) throws ShopServer.Failure {
        Map<String, String> address = users.record(request);
        address.put("aid", String.valueOf(addresses.size() + 1));
        addresses.add(address);
        return reply("地址添加成功", address);
    }

    private Object edit(Map<String, String> request) throws ShopServer.Failure {
        Map<String, String> changed = users.record(request);
        for (Map<String, String> address : addresses) {
            if (address.get("aid").equals(request.get("aid")) && address.get("owner").equals(changed.get("owner"))) {
                address.putAll(changed);
                return reply("地址修改成功", address);
            }
        }
        throw new ShopServer.Failure("地址不存在");
    }

    private static Object reply(String message, Map<String, String> address) {
        try {
            return new ShopServer.Ok(message, new JSONObject().put("aid", address.get("aid")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
