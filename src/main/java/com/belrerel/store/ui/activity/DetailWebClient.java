package com.belrerel.store.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links of the web detail open inside the WebView.
 */
class DetailWebClient extends WebViewClient {
    DetailWebClient(GoodsDetailsActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
