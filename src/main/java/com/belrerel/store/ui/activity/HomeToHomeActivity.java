/*
 * A shop's page, opened through start with the shop id as the "suid" extra.
 */
package com.belrerel.store.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrerel.store205.R;

/**
 * A shop's own page.
 */
public class HomeToHomeActivity extends BaseActivity {

    /**
     * onCreate shown here sets up only the titled plain screen and does not read the extra.
     */
    public static void start(Context context, String shopId) {
        context.startActivity(new Intent(context, HomeToHomeActivity.class).putExtra("suid", shopId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainScreen(R.string.shop_home);
    }
}
