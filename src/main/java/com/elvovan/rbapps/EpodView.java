package com.elvovan.rbapps;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.elvovan.rbapps.util.Logs;

/**
 * Shows the EPOD page whose URL comes as the "payload" extra; without a URL it closes.
 */
public class EpodView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("payload");
        Logs.i("epod_view", url + " Payload");
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_epod_view);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("EPOD");
        }

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
