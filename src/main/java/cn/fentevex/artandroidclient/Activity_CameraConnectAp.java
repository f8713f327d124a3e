/*
 * Guides the user through joining the phone to the camera's access point. onCreate binds the back,
 * record, connect and reset views to one shared listener and loads the bundled reset help page
 * into a WebView. onResume then chooses which view to show, using isShow and the network type held
 * by ReceiveMsgService.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;

/**
 * Starts with the connect-to-AP view. On later resumes it shows the record button if the phone is
 * on the camera AP, or the reset help if it is not.
 */
public class Activity_CameraConnectAp extends Activity {

	private Button backButton;
	private TextView titleText;
	private TextView resetDeviceText;
	private Button connectApButton;
	/**
	 * True only until the first onResume, which shows the connect layout and clears the flag.
	 */
	private boolean isShow = true;
	Button recordButton;
	LinearLayout connectDeviceApLayout;
	LinearLayout resetDeviceLayout;
	WebView resetHelpWebView;
	/**
	 * 单击事件处理器
	 */
	private android.view.View.OnClickListener onclickListener = new CameraConnectApClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connectdeviceap);
		backButton =(Button) findViewById(R.id.btn_back);
		connectApButton =(Button) findViewById(R.id.btn_system_connect_ap);
		recordButton =(Button) findViewById(R.id.view_record_btn);
		titleText = (TextView) findViewById(R.id.title_detail);
		resetDeviceText = (TextView) findViewById(R.id.tv_resest_device);
		connectDeviceApLayout = (LinearLayout) findViewById(R.id.lin_system_connect_device__ap);
		resetDeviceLayout = (LinearLayout) findViewById(R.id.lin_resest_device);
		resetHelpWebView = (WebView)findViewById(R.id.web_resest_helper);
		// JavaScript is enabled for the local asset page, but every onResume branch sets the view
		// invisible.
		resetHelpWebView.getSettings().setJavaScriptEnabled(true);
		resetHelpWebView.loadUrl("file:///android_asset/resesthelp.htm");
		titleText.setText(R.string.String_connectDeviceAp_title);
		backButton.setOnClickListener(onclickListener);
		recordButton.setOnClickListener(onclickListener);
		connectApButton.setOnClickListener(onclickListener);
		resetDeviceText.setOnClickListener(onclickListener);


	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		if(isShow){
			connectDeviceApLayout.setVisibility(View.VISIBLE);
			resetDeviceLayout.setVisibility(View.INVISIBLE);
			recordButton.setVisibility(View.INVISIBLE);
			resetHelpWebView.setVisibility(View.INVISIBLE);
			isShow = false;
		}else if(ReceiveMsgService.networkType == NetworkState.AP){
			connectDeviceApLayout.setVisibility(View.INVISIBLE);
			resetDeviceLayout.setVisibility(View.INVISIBLE);
			recordButton.setVisibility(View.VISIBLE);
			resetHelpWebView.setVisibility(View.INVISIBLE);
		}else{//show rest layout
			connectDeviceApLayout.setVisibility(View.INVISIBLE);
			resetDeviceLayout.setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.INVISIBLE);
			resetHelpWebView.setVisibility(View.INVISIBLE);
		}
	}
}
