/*
 * Stand-in for the url_launcher plugin's WebViewActivity (io.flutter.plugins.urllauncher): an
 * activity showing one WebView, kept in field webview.
 */
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    public WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webview = new WebView(this);
        setContentView(webview);
    }
}
