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

    // Temporary WebView beim Erzeugen einer neuen WebView.
    WebView popupWebView = new WebView(activity.c.getContext());
    popupWebView.setWebViewClient(webViewClient);

    // Die WebView im resultMsg setzen, um das Transport zu vervollständigen.
    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
    transport.setWebView(popupWebView);
    resultMsg.sendToTarget();

    return true;
  }
}
