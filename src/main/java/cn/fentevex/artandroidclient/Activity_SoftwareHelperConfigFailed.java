/*
 * Shows a help page for a failed Wi-Fi configuration, chosen from five bundled asset pages by the
 * static configState of Activity_WiFiConfigAddDevice. It then sends a broadcast announcing that
 * the add flow has finished.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class Activity_SoftwareHelperConfigFailed extends Activity
{
    WebView helperWebView;
    private Button backButton;
    private TextView titleView;
    private View.OnClickListener clickListener=new SoftwareHelperClickListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configfailed_helper);
        backButton = (Button) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title_detail);
        titleView.setText(R.string.String_configfailedHelper_title);

        helperWebView=(WebView)findViewById(R.id.web_configfailed_helper);
        helperWebView.getSettings().setJavaScriptEnabled(true);
        String url = null;
        // Each of the five failure states maps to its own asset page; for any other state, url
        // stays null.
        if (Activity_WiFiConfigAddDevice.configState == ConfigState.CONFIGURATION_FAIL_1) {
            url = "file:///android_asset/configurationFail1.htm";
        } else if (Activity_WiFiConfigAddDevice.configState == ConfigState.CONFIGURATION_FAIL_2) {
            url = "file:///android_asset/configurationFail2.htm";
        } else if (Activity_WiFiConfigAddDevice.configState == ConfigState.CONFIGURATION_FAIL_3) {
            url = "file:///android_asset/configurationFail3.htm";
        } else if (Activity_WiFiConfigAddDevice.configState == ConfigState.CONFIGURATION_FAIL_4) {
            url = "file:///android_asset/configurationFail4.htm";
        } else if (Activity_WiFiConfigAddDevice.configState == ConfigState.CONFIGURATION_FAIL_5) {
            url = "file:///android_asset/configurationFail5.htm";
        }
        helperWebView.loadUrl(url);
        helperWebView.setWebViewClient(new SoftwareHelperWebViewClient(this, (byte) 0));
        backButton.setOnClickListener(clickListener);
        // The broadcast goes out on every onCreate, including when the activity is recreated, with
        // MSG_CMD_ADD_FINISH set to 97 for receivers of this action.
        Intent intent=new Intent("android.provider.Telephony.MSG_ACTION_DEVICE_ADD_FINISH");
        intent.putExtra("MSG_CMD_ADD_FINISH",97);
        sendBroadcast(intent);
    }

}
