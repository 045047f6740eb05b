package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The popup's client: the URL the popup would load opens in the activity's WebView instead.
 */
public final class PopupWebViewClient extends WebViewClient {
    public final PopupWebChromeClient client;

    public PopupWebViewClient(PopupWebChromeClient client) {
        this.client = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        client.activity.webview.loadUrl(url);
        return true;
    }
}
