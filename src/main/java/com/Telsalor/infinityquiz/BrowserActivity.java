/*
 * Shows one web page full screen: it loads ExtraStuff.baseUrl into the layout's WebView with
 * JavaScript enabled, and a private WebViewClient sends clicked links back into the same view
 * instead of handing them to another app.
 */
package com.Telsalor.infinityquiz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import extra.ExtraStuff;

public class BrowserActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        webView = (WebView) findViewById(R.id.webview);

        webView.setWebViewClient(new BrowserClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(ExtraStuff.baseUrl);
    }

    // inner class that keeps link navigation inside the web view
    private class BrowserClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true tells the WebView the navigation is handled,
            // so the page opens in this view.
            view.loadUrl(url);
            return true;
        }
    }
}
