/*
 * A read-only dialog that shows three version values of a device, each after a localized label.
 * The values come from a VersionInfo given at construction. OK and cancel both close it through
 * DeviceVersionInfoClickListener, and only OK reaches the listener.
 */
package cn.fentevex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fentevex.artandroidclient.R;
import cn.fentevex.ipnc.model.VersionInfo;

public final class DeviceVersionInfoDialog extends Dialog {
	
	private static String TAG = "ViewDeviceVersionInfoDialog";
	/**
	 * Used to resolve the label strings in onCreate.
	 */
	private Context context;
	private Button okButton;
	private Button cancelButton;
	private TextView kernelVersionView;
	private TextView biosVersionView;
	private TextView softwareVersionView;
	// 数据
	private VersionInfo deviceInfo = null;
	/**
	 * Package-private so the click listener can call it.
	 */
	VersionInfoListener listener = null;

	// controller
	private View.OnClickListener clickListener = new DeviceVersionInfoClickListener(this);

	public DeviceVersionInfoDialog(Context context, VersionInfoListener listener,
			VersionInfo deviceInfo) {
		super(context);
		this.context = context;
		this.deviceInfo = deviceInfo;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_deviceversioninfo);
		setTitle(R.string.String_ViewDeviceVersionInfo_title);
		
		// 初始化布局控件
		kernelVersionView = (TextView) findViewById(R.id.UBoot_version);
		biosVersionView = (TextView) findViewById(R.id.bios_version);
		softwareVersionView = (TextView) findViewById(R.id.software_version);
		okButton = (Button) findViewById(R.id.put_out_info_ok);
		cancelButton = (Button) findViewById(R.id.put_out_info_cancel);
		
		// Each label is joined to its value with no separator, so any spacing must come from the
		// string resource itself.
		String kernelversion =context.getString(
				R.string.String_ViewDeviceVersionInfo_kernelversion);
		String biosversion = context.getString(
				R.string.String_ViewDeviceVersionInfo_biosversion);
		String softwareversion = context.getString(
				R.string.String_ViewDeviceVersionInfo_softwareversion);
		kernelVersionView.setText(kernelversion+deviceInfo.kernelVersion);
		biosVersionView.setText(biosversion+deviceInfo.biosVersion);
		softwareVersionView.setText(softwareversion+deviceInfo.softwareVersion);
		
		// 添加监听器
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

}
