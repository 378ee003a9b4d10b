/*
 * Logs the user in. Back finishes the screen. Login checks that both fields are filled, posts the
 * signed phone, password and common parameters, and on success replaces the cached user info with
 * the reply and stores the phone as "phone_account".
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store205.R;

import java.util.HashMap;
import java.util.Map;

import api.ApiConstants;
import api.CommonParams;
import callback.ResponseCallback;
import config.AppConfig;
import task.AsyncApiPostTask;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput, passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.login);
        phoneInput = (EditText) findViewById(R.id.login_phone);
        passwordInput = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.left_return_btn).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_return_btn) {
            finish();
            return;
        }
        // The phone is trimmed but the password is not, so spaces count in a password.
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // A phone of only spaces counts as empty after trimming.
        if (phone.equals("") || password.equals("")) {
            Toast.makeText(this, R.string.login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("password", password);
        // The common parameters are put after phone and password, so a common key with the same
        // name would overwrite them; "interface" is put last and always wins.
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiConstants.LOGIN);
        // The whole map, interface included, is passed through SignUtil.sign before the post.
        AsyncApiPostTask task = new AsyncApiPostTask("", this, (ViewGroup) findViewById(R.id.login_layout), SignUtil.sign(params));
        task.execute(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // Clearing first keeps no keys from an earlier user; each key and value is stored
                // as a string, so a null value becomes "null".
                AppConfig.userInfo.clear();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                    AppConfig.userInfo.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
                // This is the account that the cart badge reads; commit writes it synchronously
                // before the screen closes.
                PrefsManager.getInstance().getEditor().putString("phone_account", AppConfig.userInfo.get("phone")).commit();
                finish();
            }

            @Override
            public void onFailure(String message) {
                // On failure the screen stays open so the user can retry.
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
