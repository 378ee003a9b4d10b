package com.belrerel.store.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belrerel.store205.R;

/**
 * The base of the shop's screens.
 */
public class BaseActivity extends Activity {

    /**
     * The lookup as the screens were written for it, returning a plain View, so that a lookup
     * handed straight to an overloaded method such as PopupWindow.showAtLocation is not ambiguous.
     */
    @Override
    @SuppressWarnings("unchecked")
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /** A screen of its own that shows only the title bar with this title and a back button. */
    protected void showPlainScreen(int titleRes) {
        setContentView(R.layout.plain_screen_layout);
        ((TextView) findViewById(R.id.title_name)).setText(titleRes);
        findViewById(R.id.left_return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
