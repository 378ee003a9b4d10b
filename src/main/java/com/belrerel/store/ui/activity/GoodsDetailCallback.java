/*
 * Fills the goods screen from the detail reply. It sets name, content and original price, then
 * chooses a spec and shows it through MessageHandler.showSpec, then the optional shop, the share
 * fields, the image list and the web detail. Image URLs and the shop id are stored on the activity
 * for later use.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import data.DataItem;
import image.ImageLoader;
import task.AsyncApiTask;

/**
 * The reply to requestGoodsDetail fills the screen: the goods, its images, its specs with the
 * chosen (or first) one when it has any, its shop, the share fields and the web detail.
 */
class GoodsDetailCallback implements callback.ResponseCallback {
    private final GoodsDetailsActivity activity;

    GoodsDetailCallback(GoodsDetailsActivity activity, AsyncApiTask task) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object data) {
        Map<String, Object> goods = (Map<String, Object>) data;
        activity.goodsName.setText(String.valueOf(goods.get("name")));
        activity.goodsContent.setText(String.valueOf(goods.get("content")));
        // The value is used as it comes, after a "¥" sign, e.g. oprice 12.5 shows "¥12.5".
        activity.originalPrice.setText("¥" + goods.get("oprice"));
        activity.specItems = (ArrayList<DataItem<String, Object>>) goods.get("specs");
        // The first spec is the default; null only when there are no specs.
        DataItem<String, Object> chosen = activity.specItems.isEmpty() ? null : activity.specItems.get(0);
        // A spec whose pid matches the current productId replaces the default, and the last match
        // wins. For specs with pid 7 and 9 and productId "9", spec 9 is shown; with productId "5",
        // spec 7 stays.
        for (DataItem<String, Object> spec : activity.specItems) {
            if (String.valueOf(spec.get("pid")).equals(activity.productId)) {
                chosen = spec;
            }
        }
        // With no specs, showSpec is not called, so productId, price and stock keep their previous
        // values.
        if (chosen != null) {
            MessageHandler.showSpec(activity, chosen);
        }
        Map<String, Object> shop = (Map<String, Object>) goods.get("shop");
        // The shop block is optional; without it the shop layout keeps its current visibility and
        // shopId is not set.
        if (shop != null) {
            activity.shopId = String.valueOf(shop.get("suid"));
            activity.shopName.setText(String.valueOf(shop.get("name")));
            ImageLoader.display(String.valueOf(shop.get("logo")), activity.shopImage, ImageView.ScaleType.CENTER_CROP);
            activity.shopLayout.setVisibility(View.VISIBLE);
        }
        Map<String, Object> share = (Map<String, Object>) goods.get("share");
        activity.shareTitle = String.valueOf(share.get("title"));
        activity.shareText = String.valueOf(share.get("text"));
        activity.shareUrl = String.valueOf(share.get("url"));
        ArrayList<String> images = new ArrayList<String>();
        // Each image entry is turned into a string with String.valueOf.
        for (Object image : (ArrayList<Object>) goods.get("images")) {
            images.add(String.valueOf(image));
        }
        activity.imageUrls = images;
        activity.showImages(images);
        activity.loadDetailWeb(String.valueOf(goods.get("detail")));
    }

    @Override
    public void onFailure(String message) {
        // Only a toast; the fields keep what they held before.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
