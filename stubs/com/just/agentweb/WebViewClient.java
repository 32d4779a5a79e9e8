package com.just.agentweb;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/** Stand-in for AgentWeb (not served here): Android's client that shows the error view when the main page fails. */
public class WebViewClient extends android.webkit.WebViewClient {
    View errorView;

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame() && errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
