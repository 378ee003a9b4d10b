/*
 * Loads the channel's goods into a list as soon as the popup is built, using a signed request with
 * the channel id. Each row shows the name and the price after a ¥ sign, and a tap opens
 * GoodsDetailsActivity with that row's goods id. A failure shows the server's message in a toast.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.ui.activity.GoodsDetailsActivity;
import com.belrerel.store205.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.ApiConstants;
import api.CommonParams;
import callback.ResponseCallback;
import task.AsyncApiTask;

/**
 * The channel's goods; a goods opens its details.
 */
public class ShoppingPopupWindow extends LivePopup {
    /**
     * Holds the goods ids in the same order as the rows, so a row's position finds its id.
     */
    private final ArrayList<String> goodsIds = new ArrayList<String>();

    public ShoppingPopupWindow(final Activity activity, int height, String channelId) {
        super(activity, R.layout.shopping_popup_layout, height);
        final ListView list = (ListView) find(R.id.shopping_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                activity.startActivity(new Intent(activity, GoodsDetailsActivity.class).putExtra("gid", goodsIds.get(position)));
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", channelId);
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiConstants.LIVE_GOODS);
        new AsyncApiTask("", null, null, SignUtil.sign(params)).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<String> rows = new ArrayList<String>();
                for (Object item : (ArrayList<?>) data) {
                    Map<?, ?> goods = (Map<?, ?>) item;
                    // The id and the row are added in the same loop, which keeps goodsIds and the
                    // rows aligned. For example, the third goods in the reply is row 2 and
                    // goodsIds.get(2).
                    goodsIds.add(String.valueOf(goods.get("gid")));
                    rows.add(goods.get("name") + "  ¥" + goods.get("price"));
                }
                list.setAdapter(new ArrayAdapter<String>(activity, R.layout.city_select_item, rows));
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
