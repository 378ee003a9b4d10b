/*
 * Tests the login screen and the signed API call beneath it. typeAndLogin builds a fresh
 * LoginActivity on each call, types both fields and taps login. The tests cover a login that
 * stores user info and the phone preference, a wrong password that shows the server's message, an
 * empty field that sends nothing, and a direct AsyncApiTask with a tampered signed body, first
 * against the server and then with the server stopped.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.belrerel.store.ShopTestCase;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store205.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import api.ApiConstants;
import api.CommonParams;
import callback.ResponseCallback;
import config.AppConfig;
import task.AsyncApiTask;

public class LoginActivityTest extends ShopTestCase {

    private LoginActivity typeAndLogin(String phone, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void seededUserLogsIn() throws Exception {
        LoginActivity activity = typeAndLogin("13800138000", "123456");
        waitFor(activity::isFinishing);
        // A successful login fills AppConfig.userInfo with a token and the nickname, and stores
        // the phone under "phone_account".
        assertFalse(AppConfig.userInfo.get("token").isEmpty());
        assertEquals("小明", AppConfig.userInfo.get("nick"));
        assertEquals("13800138000", PrefsManager.getInstance().getPrefs().getString("phone_account", ""));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldSendsNothing() throws Exception {
        LoginActivity activity = typeAndLogin("13800138000", "000000");
        // The toast shows the server's error text as it is, and userInfo stays empty.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(AppConfig.userInfo.isEmpty());

        // The request count is taken before the empty-password attempt, which has to fail locally
        // with login_empty. The sleep gives any stray request time to arrive.
        int sent = server.requests.size();
        typeAndLogin("13800138000", "");
        assertEquals(activity.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(sent, server.requests.size());
    }

    @Test
    public void badSignatureIsRefusedAndNoServerIsANetworkFailure() throws Exception {
        // The same parameters the app signs: credentials, the common params and the login
        // interface name.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", "13800138000");
        params.put("password", "123456");
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiConstants.LOGIN);
        // The password value is changed after signing, so the body no longer matches its
        // signature. This relies on the signed string containing "password=123456" as it is.
        String forged = com.belrerel.store.common.util.SignUtil.sign(params).replace("password=123456", "password=654321");
        // The one-element array lets the anonymous callback hand back its result, and "success"
        // marks a call that wrongly succeeded.
        final String[] failure = new String[1];
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                failure[0] = "success";
            }

            @Override
            public void onFailure(String message) {
                failure[0] = message;
            }
        };
        // The server rejects the forged body and the callback receives the server's signature
        // error text.
        new AsyncApiTask("", null, null, forged).execute(callback);
        waitFor(() -> failure[0] != null);
        assertEquals("签名错误", failure[0]);

        failure[0] = null;
        // With the server stopped, the same request fails at connection and gets the app's
        // network-failure message instead.
        server.stop();
        new AsyncApiTask("", null, null, forged).execute(callback);
        waitFor(() -> failure[0] != null);
        assertEquals("网络连接失败，请稍后重试", failure[0]);
    }
}
