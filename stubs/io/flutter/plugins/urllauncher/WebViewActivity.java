/*
 * Stand-in for the url_launcher plugin's WebViewActivity (io.flutter.plugins.urllauncher): an
 * activity showing one WebView, kept in field c.
 */
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    public WebView c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c = new WebView(this);
        setContentView(c);
    }
}
