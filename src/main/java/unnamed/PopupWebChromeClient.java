package unnamed;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.flutter.plugins.urllauncher.WebViewActivity;

public final class PopupWebChromeClient extends WebChromeClient {

  public final WebViewActivity activity;

  public PopupWebChromeClient(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
    WebViewClient webViewClient = new PopupWebViewClient(this);

    // A temporary WebView for the window the page asks to open.
    WebView popupWebView = new WebView(activity.webview.getContext());
    popupWebView.setWebViewClient(webViewClient);

    // Hand the WebView to resultMsg's transport to complete the request.
    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
    transport.setWebView(popupWebView);
    resultMsg.sendToTarget();

    return true;
  }
}
