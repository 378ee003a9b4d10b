package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import data.DataItem;

/**
 * Takes the spec that the spec popup reports as chosen.
 */
class MessageHandler extends Handler {
    private final GoodsDetailsActivity activity;

    MessageHandler(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        showSpec(activity, (DataItem<String, Object>) msg.obj);
    }

    /** The spec's id, price (whole part and two decimals), stock and name on the screen. */
    static void showSpec(GoodsDetailsActivity activity, DataItem<String, Object> spec) {
        activity.productId = String.valueOf(spec.get("pid"));
        activity.unitPrice = Float.parseFloat(String.valueOf(spec.get("price")));
        activity.stock = Integer.parseInt(String.valueOf(spec.get("stock")));
        String price = activity.priceFormat.format(activity.unitPrice);
        activity.price.setText(price.substring(0, price.indexOf('.')));
        activity.priceDecimal.setText(price.substring(price.indexOf('.')));
        activity.shopAttributes.setText(String.valueOf(spec.get("name")));
        activity.noStockImage.setVisibility(activity.stock <= 0 ? View.VISIBLE : View.GONE);
    }
}
