/*
 * Settings screen with about, update and protocol entries. OEM builds hide the about and protocol
 * entries. A saved flag decides whether the new-version badge shows. startUpdateCheck puts up a
 * blocking progress dialog and runs UpdateManager with updateCallback. The package-private methods
 * show the update dialog, save the flag, hide the progress dialog and refresh the badge. Together
 * they cover what an update check produces.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentevex.CustomView.ProgressDialogHelper;
import cn.fentevex.prefs.AppPrefs;
import cn.fentevex.update.UpdateCallback;
import cn.fentevex.update.UpdateManager;

public class Activity_AboutMain extends Activity
{

	private Button				backButton;

	private TextView			titleView;
	private TextView	 		newSoftwareView;

	private View.OnClickListener	clickListener	= new AboutClickListener(this);

	/**
	 * Holds the saved "newer version exists" flag; saveNeedUpdate writes it and refreshUpdateBadge
	 * reads it.
	 */
	AppPrefs						updatePrefs;

	private RelativeLayout			aboutLayout;
	private RelativeLayout			updateLayout;

	private RelativeLayout			protocolLayout;

	UpdateCallback					updateCallback  = new AboutMainUpdateListener(this);

	UpdateManager					updateChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_aboutmain);

		backButton = (Button) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title_detail);
		aboutLayout = (RelativeLayout) findViewById(R.id.software_about);
		updateLayout = (RelativeLayout) findViewById(R.id.software_update);
		newSoftwareView = (TextView) findViewById(R.id.new_software);
		
		protocolLayout = (RelativeLayout) findViewById(R.id.software_protcol);
		// getOemChannel never returns null, so equals cannot fail here.
		if (getOemChannel().equals("OEM"))
		{
			// OEM 版本隐藏关于和协议入口
			aboutLayout.setVisibility(View.GONE);
			protocolLayout.setVisibility(View.GONE);
		}
		
		backButton.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		updateLayout.setOnClickListener(clickListener);
		protocolLayout.setOnClickListener(clickListener);

		
		titleView.setText(R.string.String_aboutmain_title);

		updatePrefs = new AppPrefs(this);

    	// A null callback means the back key only hides the checking dialog.
    	progressDialog  = new ProgressDialogHelper(this,null);

    	// 根据是否有新版本显示提示
        refreshUpdateBadge();		
	}

	// 开始检查更新
	void startUpdateCheck()
	{
		// The dialog is not cancelable by the caller's flag and stays up until
		// hideCheckingProgress runs.
		setProgressVisible(true);
		updateChecker = new UpdateManager(this, updateCallback, null);
		updateChecker.checkUpdate();
	}

	// 弹出更新提示框
	void showUpdateDialog(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.String_UpdateManager_dailog_title);
		if (message != null)
			builder.setMessage(message.toString().trim().replace("(n)", "\n"));
		builder.setPositiveButton(R.string.String_UpdateManager_dailog_update,
				new AboutMainDialogListener(this));
		builder.setNegativeButton(R.string.String_UpdateManager_dailog_update_later,
				new AboutMainDismissListener(this));
		Dialog dialog = builder.create();
		// Taps outside do not close it, so the user must pick update or later.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	void saveNeedUpdate(boolean needUpdate)
	{
		if (updatePrefs != null)
			updatePrefs.saveIsNeedUpdate(needUpdate);
	}

	void hideCheckingProgress()
	{
		setProgressVisible(false);
	}

	// 读取渠道标识，OEM 版本返回 "OEM"
	private String getOemChannel()
	{
		String ret = null;
		try
		{
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			ret = appInfo.metaData.getString("OEM");
		} catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// A missing "OEM" meta-data value, or a failed package lookup, gives "noOEM".
		if (ret == null)
			ret = "noOEM";
		return ret;
	}
	/**
	 * Created in onCreate, so setProgressVisible must not run before onCreate.
	 */
	private ProgressDialogHelper progressDialog;
	
    final void setProgressVisible(boolean isVisible)
    {
        if(isVisible)
        {
        	// showDialog reuses a dialog that is already showing, so repeated checks do not stack
        	// dialogs.
        	progressDialog.showDialog(R.string.String_aboutmain_checking, false);
        }
        else
        	progressDialog.HiddenProgressDialog();
    }
    
    final void refreshUpdateBadge()
    {
    	// INVISIBLE keeps the badge's space in the layout, so the row does not shift when it
    	// toggles.
    	if (updatePrefs.getIsNeedUpdate())
		      newSoftwareView.setVisibility(View.VISIBLE);
    		  else
		      newSoftwareView.setVisibility(View.INVISIBLE);
    }
}
