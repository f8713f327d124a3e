/*
 * The "More" tab. Every settings row and button is wired to one MoreClickListener built with this
 * fragment. The static helpers build the logout and exit confirmations, passing the fragment to
 * the listener class behind each button. When AppPrefs reports a pending update, a marker is shown
 * beside the about row. A UserInfoDbHelper is opened in onCreate and closed in onDestroy.
 */
package cn.fentevex.artandroidclient;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.fentevex.prefs.AppPrefs;
import cn.fentevex.database.UserInfoDbHelper;

public class Fragment_More extends Fragment {
	private RelativeLayout moreSettingLayout;
	private RelativeLayout userSettingLayout;
	private RelativeLayout wifiHelperLayout;
	private RelativeLayout questionLayout;
	private RelativeLayout aboutLayout;
	private Button logoutButton;
	private Button exitButton;

	private Button testButton;

	private ImageView newAboutImage;
	/**
	 * Package-private and created in onCreate, before any view or click exists, so the listener
	 * classes can use it.
	 */
	UserInfoDbHelper db;
	private AppPrefs updateHelper;// 用以检测是否有新的更新

	private View.OnClickListener clickListener = new MoreClickListener(this);

	/**
	 * 弹出注销确认对话框
	 */
	static void showLogoutDialog(Fragment_More more) {
		// getActivity() must be non-null, so the dialog can only be built while the fragment is
		// attached.
		AlertDialog.Builder builder = new AlertDialog.Builder(more.getActivity());
		builder.setMessage(R.string.String_LogoutDailog);
		builder.setPositiveButton(R.string.String_ExitDailog_ok,
				new MoreLogoutDialogListener(more));
		builder.setNegativeButton(R.string.String_ExitDailog_cancel,
				new MoreCancelDialogListener(more));
		// The dialog can only be closed through its buttons, not with the back key or an outside
		// tap.
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * 弹出退出确认对话框
	 */
	static void showExitDialog(Fragment_More more) {
		AlertDialog.Builder builder = new AlertDialog.Builder(more.getActivity());
		builder.setMessage(R.string.String_ExitDailog);
		builder.setPositiveButton(R.string.String_ExitDailog_ok,
				new MoreExitDialogListener(more));
		builder.setNegativeButton(R.string.String_ExitDailog_cancel,
				new MoreDismissListener(more));
		builder.setCancelable(false);
		builder.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new UserInfoDbHelper(getActivity());
		updateHelper = new AppPrefs(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_tab_more, container, false);
		moreSettingLayout = (RelativeLayout) view
				.findViewById(R.id.more_setting);
		userSettingLayout = (RelativeLayout) view
				.findViewById(R.id.user_setting);
		wifiHelperLayout = (RelativeLayout) view
				.findViewById(R.id.relay_wificonfighelper);
		questionLayout = (RelativeLayout) view
				.findViewById(R.id.normal_question);
		aboutLayout = (RelativeLayout) view.findViewById(R.id.about_software);
		logoutButton = (Button) view.findViewById(R.id.btn_logout);
		exitButton = (Button) view.findViewById(R.id.btn_exit);
		testButton = (Button) view.findViewById(R.id.btn_test);
		newAboutImage = (ImageView) view
				.findViewById(R.id.new_about_software);

		moreSettingLayout.setOnClickListener(clickListener);
		userSettingLayout.setOnClickListener(clickListener);
		wifiHelperLayout.setOnClickListener(clickListener);
		questionLayout.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
		testButton.setOnClickListener(clickListener);

		// 检测是否更新
		if (updateHelper.getIsNeedUpdate())
			newAboutImage.setVisibility(View.VISIBLE);
		else
			newAboutImage.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	public void onDestroy() {
		// The null check guards the case where onDestroy runs without onCreate having set db.
		if (db != null)
			db.close();
		super.onDestroy();
	}
}
