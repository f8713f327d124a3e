/*
 * Web tab: a WebView with a progress bar and a refresh button, set up for zoom, JavaScript, wide
 * viewport and overview mode. The refresh listener, the WebViewClient and the WebChromeClient are
 * helper classes given this fragment; they can reach the package-private webView and loadProgress
 * fields. On view creation it loads backupUrl, while homeUrl is public and static so other classes
 * can read it.
 */
package cn.fentevex.artandroidclient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

public class Fragment_Web extends Fragment {
    public static String homeUrl = "http://www.vendor.example/product.asp?cid=711";
    private String backupUrl = "http://www.partner.example/product.asp?cid=714";
    private Button refreshButton;
    WebView webView;
    ProgressBar loadProgress;
    private View.OnClickListener refreshClickListener;

    public Fragment_Web() {
        // Built in the constructor, before any view exists, and attached to the button in
        // onCreateView.
        this.refreshClickListener = new WebReloadListener(this);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.main_tab_web, viewgroup, false);
        refreshButton = (Button) view.findViewById(R.id.btn_refresh);
        webView = (WebView) view.findViewById(R.id.webView);
        loadProgress = (ProgressBar) view.findViewById(R.id.load_progress);
        refreshButton.setBackgroundResource(R.drawable.btn_rightrefresh_selector);
        refreshButton.setOnClickListener(refreshClickListener);
        WebSettings websettings = webView.getSettings();
        websettings.setBuiltInZoomControls(true);
        websettings.setJavaScriptEnabled(true);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        websettings.setSupportZoom(true);
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setSupportMultipleWindows(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        websettings.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebUrlClient(this));
        webView.setWebChromeClient(new WebProgressClient(this));
        // loadUrl runs on every onCreateView, so the page loads again each time the view is
        // recreated.
        webView.loadUrl(backupUrl);
        return view;
    }
}
