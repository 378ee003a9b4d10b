/*
 * A screen showing only the title bar with the home title and a back button.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;

import com.belrerel.store205.R;

public class HomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainScreen(R.string.home);
    }
}
