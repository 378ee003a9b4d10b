/*
 * Shows the gifts of AppConfig.gifts in a grid together with the user's balance. The grid is
 * rebuilt from AppConfig.gifts each time the popup is shown. A tap closes the popup, then passes
 * the gift's id, name and cost, as text, to the select listener set on it.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belrerel.store205.R;

import java.util.ArrayList;

import config.AppConfig;
import data.DataItem;

/**
 * The gifts of AppConfig.gifts with their cost, and the user's balance; a gift chosen goes to the
 * select listener.
 */
public class GiftPopupWindow extends LivePopup {

    public interface OnGiftSelectListener {
        void onGiftSelect(String gid, String gname, String gcost);
    }

    private OnGiftSelectListener listener;

    public GiftPopupWindow(Activity activity, int height, String channelId) {
        super(activity, R.layout.gift_popup_layout, height);
        ((GridView) find(R.id.gift_grid)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes AppConfig.gifts directly, because showAtLocation built
                // the rows in the same order. The list must therefore not change between showing
                // and the tap.
                DataItem gift = AppConfig.gifts.get(position);
                dismiss();
                // With no listener set, a tap only closes the popup.
                if (listener != null) {
                    listener.onGiftSelect(String.valueOf(gift.get("id")), String.valueOf(gift.get("gift_name")), String.valueOf(gift.get("cost")));
                }
            }
        });
    }

    public void setOnGiftSelectListener(OnGiftSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The balance text is the gift_balance string with beans filled in.
     */
    public void setBalance(String beans) {
        ((TextView) find(R.id.gift_balance)).setText(activity.getString(R.string.gift_balance, beans));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        ArrayList<String> rows = new ArrayList<String>();
        for (DataItem gift : AppConfig.gifts) {
            // Each row is the gift's name, with the gift_cost string on a second line. Building
            // the rows here picks up any gift list that changed after the popup was made.
            rows.add(gift.get("gift_name") + "\n" + activity.getString(R.string.gift_cost, String.valueOf(gift.get("cost"))));
        }
        ((GridView) find(R.id.gift_grid)).setAdapter(new ArrayAdapter<String>(activity, R.layout.city_select_item, rows));
        super.showAtLocation(parent, gravity, x, y);
    }
}
