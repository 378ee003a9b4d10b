/*
 * Opens a screen that hands the check-order string resource to BaseActivity.showPlainScreen after
 * the base setup.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;

import com.belrerel.store205.R;

public class MyCheckOrderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainScreen(R.string.check_order);
    }
}
