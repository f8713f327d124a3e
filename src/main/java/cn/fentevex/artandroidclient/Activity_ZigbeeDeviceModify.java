/*
 * Collects a custom name and a device ID for a Zigbee sub-device. The static mode picks the add or
 * modify layout. In modify mode the intent extras "customdata" and "ziddata" pre-fill both fields
 * and the ID field is locked. submitInput validates the two texts and, when they pass, returns
 * them under the same extra keys with result code 200 and closes the screen.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

/**
 * 添加/修改智能设备窗口
 */
public class Activity_ZigbeeDeviceModify extends Activity {
	/**
	 * 模式变量
	 */
	public static int mode = ModifyMode.ADD;

	// UI
	EditText customNameEdit;
	EditText zigbeeIdEdit;
	private Button backButton;
	private Button doneButton;
	private TextView titleView;

	// 内部变量
	private String customName;
	private String zigbeeId;

	/**
	 * The listener is built with this activity, so it can reach the package-private edit fields
	 * and the static submitInput.
	 */
	private View.OnClickListener clickListener = new ZigbeeModifyClickListener(this);

	/**
	 * 输入合法时返回输入数据并关闭窗口
	 */
	static void submitInput(Activity_ZigbeeDeviceModify modify) {
		String cs = modify.customNameEdit.getText().toString();
		String id = modify.zigbeeIdEdit.getText().toString();
		// When validation fails nothing is returned and the screen stays open; validateInput has
		// already shown the reason as a toast.
		if (modify.validateInput(cs, id)) {
			Intent intent = new Intent();
			intent.putExtra("customdata", cs);
			intent.putExtra("ziddata", id);
			// Activity_ZigbeeDeviceOperator.onActivityResult acts only on result code 200, so this
			// value and the two extra keys must stay in step with it.
			modify.setResult(200, intent);
			modify.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addmodifyzigbeedevice);
		backButton = (Button) findViewById(R.id.btn_back);
		doneButton = (Button) findViewById(R.id.btn_done);
		titleView = (TextView) findViewById(R.id.title_detail);
		customNameEdit = (EditText) findViewById(R.id.edit_customzname);
		zigbeeIdEdit = (EditText) findViewById(R.id.edit_zid);
		backButton.setOnClickListener(clickListener);
		doneButton.setOnClickListener(clickListener);
		// 添加/修改标题区分
		if (mode == ModifyMode.ADD)
			titleView.setText("添加智能设备");
		else {
			titleView.setText("修改智能设备");
			Intent intent = getIntent();
			customName = intent.getStringExtra("customdata");
			zigbeeId = intent.getStringExtra("ziddata");
			customNameEdit.setText(customName);
			zigbeeIdEdit.setText(zigbeeId);
			// Only the name can be edited here; the unchanged ID is still sent back in "ziddata".
			zigbeeIdEdit.setEnabled(false);
		}
	}

	/**
	 * 验证输入是否合法
	 * 
	 * @param cs
	 *            自定义名称
	 * @param id
	 *            智能设备ID
	 */
	final boolean validateInput(String cs, String id) {
		boolean ret = false;
		boolean isShort;
		byte[] data = new byte[20];
		try {
			// If GBK is unsupported, data keeps the 20-byte placeholder, so isShort becomes false
			// and the length message is shown.
			data = cs.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// In GBK a Chinese character takes two bytes and ASCII takes one, so 16 bytes allow 8
		// Chinese characters or 16 Latin letters. For example, "客厅灯" is 6 bytes and passes.
		isShort = data.length <= 16;
		if (!TextUtils.isEmpty(cs) && !TextUtils.isEmpty(id)) {
			// Checks run in order: emptiness, then name length, then spaces in the ID; only the
			// first failure is reported.
			if (!isShort) {
				Toast.makeText(this, "输入汉字长度不能大于8", Toast.LENGTH_LONG).show();
			} else if (id.contains(" ")) {
				Toast.makeText(this, "ID号不能包含空格", Toast.LENGTH_LONG).show();
			} else {
				ret = true;
			}
		} else {
			Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
		}
		return ret;
	}
}
