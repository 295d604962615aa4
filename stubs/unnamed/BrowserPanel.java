// Stand-in for the payment SDK's web page panel.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

/**
 * Getters return the fields as set; the handler posts to the main looper.
 */
public class BrowserPanel {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public PanelCallback listener;
    public View primaryButton;
    public View reloadButton;
    public View refreshButton;
    public WebView webView;

    public WebView getWebView() {
        return webView;
    }

    public View getRefreshButton() {
        return refreshButton;
    }
}
