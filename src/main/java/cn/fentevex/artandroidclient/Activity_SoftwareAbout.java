/*
 * Shows the bundled about page from the app's assets in a WebView under a fixed title, with a back
 * button handled by SoftwareAboutClickListener.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class Activity_SoftwareAbout extends Activity
{
    private Button backButton;
    private TextView titleView;
    private WebView aboutWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        backButton = (Button) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title_detail);
        titleView.setText(R.string.String_about_software);
        aboutWebView = (WebView) findViewById(R.id.aboutwebView);
        // JavaScript is enabled before the page loads, so scripts in the bundled page can run.
        aboutWebView.getSettings().setJavaScriptEnabled(true);
        aboutWebView.loadUrl("file:///android_asset/aboutSoftWare.htm");
        backButton.setOnClickListener(new SoftwareAboutClickListener(this));
    }
}
