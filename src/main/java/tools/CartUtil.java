package tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

import api.ApiConstants;
import api.CommonParams;
import callback.ResponseCallback;
import config.AppConfig;
import task.AsyncApiPostTask;

/**
 * The shopping cart. Its count is kept in the prefs under the logged-in phone account.
 */
public class CartUtil {

    /**
     * Sends num of the goods' spec pid to the cart; the count in the prefs goes up at once and
     * takes the server's count when it answers (or goes back, with the server's message). False
     * when nothing was sent: logged out, or no goods.
     */
    public static boolean addToCart(final Context context, ViewGroup progressParent, String gid, final int num, String pid) {
        String token = AppConfig.userInfo.get("token");
        if (token == null || token.equals("") || gid == null || gid.equals("") || num <= 0) {
            return false;
        }
        final String account = PrefsManager.getInstance().getPrefs().getString("phone_account", "");
        setCount(account, count(account) + num);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("gid", gid);
        params.put("pid", pid);
        params.put("num", num);
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiConstants.ADD_CART);
        new AsyncApiPostTask("", context, progressParent, SignUtil.sign(params)).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                setCount(account, Integer.parseInt(String.valueOf(((Map<?, ?>) data).get("count"))));
            }

            @Override
            public void onFailure(String message) {
                setCount(account, count(account) - num);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        return true;
    }

    /** The cart count of the phone account. */
    public static int count(String account) {
        return PrefsManager.getInstance().getPrefs().getInt(account, 0);
    }

    private static void setCount(String account, int count) {
        SharedPreferences.Editor editor = PrefsManager.getInstance().getEditor();
        editor.putInt(account, Math.max(count, 0)).commit();
    }
}
