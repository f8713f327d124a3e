/*
 * Routes clicks on Fragment_More's rows and buttons by view id. Settings, user management and
 * about each open their own activity, two rows open Activity_WebView, and logout and exit go to
 * the fragment's dialog helpers. Ids not listed are ignored.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;

/**
 * Fragment_More 控件点击事件监听器
 */
final class MoreClickListener implements View.OnClickListener
{
	private final Fragment_More fragment;

	MoreClickListener(Fragment_More more)
	{
		this.fragment=more;
	}

	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
		case R.id.more_setting:
			Intent settingIntent=new Intent(this.fragment.getActivity(),Activity_MoreSetting.class);
			this.fragment.startActivity(settingIntent);
			break;
		case R.id.user_setting:
			Intent managerIntent=new Intent(this.fragment.getActivity(),Activity_UserMangager.class);
			this.fragment.startActivity(managerIntent);
			break;
		case R.id.relay_wificonfighelper:
			// The device config helper and help rows start the same Activity_WebView and differ
			// only in the static pageType set just before startActivity.
			Activity_WebView.pageType=WebPageType.DEVICE_CONFIG;
			Intent wifiHelperIntent=new Intent(this.fragment.getActivity(),Activity_WebView.class);
			this.fragment.startActivity(wifiHelperIntent);
			break;
		case R.id.normal_question:
			Activity_WebView.pageType=WebPageType.HELP;
			Intent questionIntent=new Intent(this.fragment.getActivity(),Activity_WebView.class);
			this.fragment.startActivity(questionIntent);
			break;
		case R.id.about_software:
			Intent aboutIntent=new Intent(this.fragment.getActivity(),Activity_AboutMain.class);
			this.fragment.startActivity(aboutIntent);
			break;
		case R.id.btn_logout: 
			Fragment_More.showLogoutDialog(this.fragment);
			break;
		case R.id.btn_exit:
			Fragment_More.showExitDialog(this.fragment);
			break;
		default:
			break;
		}
	}

}
