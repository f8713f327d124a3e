/*
 * Shows a bundled HTML help page in a WebView with JavaScript enabled, choosing the page and title
 * from the static helpMode; the back button closes the screen.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class Activity_SoftwareHelperQuestion extends Activity 
{
	/**
	 * [方法描述]	设置帮助集模式 
	 */
	public static int helpMode = HelpMode.QUESTION;
	private TextView titleView;
	private Button backButton;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionhelper);
		
		backButton = (Button)findViewById(R.id.btn_back);
		titleView = (TextView)findViewById(R.id.title_detail);
		webView=(WebView)findViewById(R.id.questionhelperwebView);
		// 启用支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        String url = null;
        // Any helpMode other than QUESTION or WIFI_CONFIG sets no title and leaves url null when
        // it reaches loadUrl.
        if(helpMode == HelpMode.QUESTION)
		{
        	titleView.setText(R.string.String_questionHelper_title);
			url = "file:///android_asset/questionHelp.htm";
		}
        else if(helpMode == HelpMode.WIFI_CONFIG)
        {
        	titleView.setText(R.string.String_tabmore_wificonfig);
        	url = "file:///android_asset/wificonfigHelper.htm";
        }
        webView.loadUrl(url);
		backButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Activity_SoftwareHelperQuestion.this.finish();
			}
		});
	}
}
