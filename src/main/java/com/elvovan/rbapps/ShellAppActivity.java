package com.elvovan.rbapps;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.elvovan.rbapps.model.ShellAppVM;
import com.elvovan.rbapps.util.Logs;

import org.json.JSONObject;

/**
 * Shows one shell app: its display name as the title and its view_url in a web view. The app
 * comes as ShellAppVM JSON under the "service-shell-vm" extra; a missing or broken extra, or one
 * without a URL, closes the screen.
 */
public class ShellAppActivity extends AppCompatActivity {

    private static final String ARG_SERVICE_SHELL_VM = "service-shell-vm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShellAppVM shellApp;
        try {
            shellApp = new ShellAppVM(new JSONObject(getIntent().getStringExtra(ARG_SERVICE_SHELL_VM)));
        } catch (Exception e) {
            Logs.e("shell_app", e.toString());
            finish();
            return;
        }
        String url = shellApp.viewUrl.get();
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_shell_app);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(shellApp.displayName.get());
        }

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open in this view rather than in a browser; the page shares the login cookies.
        webView.setWebViewClient(new WebViewClient());
        Logs.i("shell_app", url);
        webView.loadUrl(url);
    }
}
