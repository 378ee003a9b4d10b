/*
 * Builds the bottom bar from its layout and wires the input button to show and the send button to
 * send. Sending posts the trimmed text to the chat room with user info built from the stored
 * phone, nick and logo, then clears and hides the box and the keyboard.
 */
package com.belrerel.store.sdk.live.rongimlibchatroom.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belrerel.store.sdk.live.mediastreaming.playback.PLVideoTextureActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store205.R;

import chatroom.ApiClient;
import config.AppConfig;
import io.rong.message.TextMessage;
import tools.KeyboardUtil;

/**
 * The live room's bottom bar: its buttons, and a text box that show() opens; sending puts the text
 * into the chat room as the logged-in user.
 */
public class BottomPanelFragment extends Fragment {
    private View inputBar;
    private EditText inputText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_panel_layout, container, false);
        inputBar = view.findViewById(R.id.input_bar);
        inputText = (EditText) view.findViewById(R.id.input_text);
        view.findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        view.findViewById(R.id.input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return view;
    }

    /** Opens the text box. */
    public void show() {
        inputBar.setVisibility(View.VISIBLE);
        KeyboardUtil.showKeyboard(getActivity(), inputText);
    }

    private void send() {
        String text = inputText.getText().toString().trim();
        // Blank or space-only input sends nothing and leaves the box open.
        if (text.isEmpty()) {
            return;
        }
        String token = AppConfig.userInfo.get("token");
        // Without a login token the user is sent to the login screen instead, and the typed text
        // is not cleared.
        if (token == null || token.isEmpty()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        TextMessage message = TextMessage.obtain(text);
        // The cast ties this fragment to PLVideoTextureActivity; inside any other activity,
        // sending fails here.
        message.setUserInfo(((PLVideoTextureActivity) getActivity()).createUserInfo(AppConfig.userInfo.get("phone"),
                AppConfig.userInfo.get("nick"), AppConfig.userInfo.get("clogo")));
        ApiClient.sendMessage(message, null);
        // The box is cleared and hidden only after the message is handed to ApiClient. Its
        // callback is null, so a send failure is not reported here.
        inputText.setText("");
        inputBar.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(getActivity(), inputText);
    }
}
