/*
 * Sets up the process at startup. It configures Universal Image Loader, with its memory cache
 * sized for a three-column grid of 16:9 thumbnails. It then copies the last stored user row into
 * the static login fields of Activity_AppStart for quick login, and keeps the application as a
 * static context. On low memory it drops every camera's cached bitmap.
 */
package cn.fentevex.artandroidclient;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import cn.fentevex.model.DeviceEntry;
import cn.fentevex.database.UserInfoDbHelper;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;

public class Application_Start extends Application {

	public static Context appContext;
	public static boolean isLoggedIn = false;

	@Override
	public void onCreate() {
		super.onCreate();
		int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		// Example: a width of 1080 gives (1080 - 20) / 3 = 353 by integer division, and the height
		// becomes 353 * 9 / 16 = 198.
		width = (int) ((width - 20) / 3);
		int height = width * 9 / 16;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.getApplicationContext()).threadPoolSize(3)
				.threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.memoryCacheExtraOptions(width, height)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);

		// 本地化用户信息
		UserInfoDbHelper dbHelper = new UserInfoDbHelper(this);
		ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
		dbHelper.getLastrowData(datalist);
		HashMap<String, String> data = null;
		// Only the first row is taken; with no rows, data stays null and no login fields are set.
		for (HashMap<String, String> temp : datalist) {
			data = temp;
			break;
		}

		// 检测是否要进行快速登录
		if (data != null) {
			Activity_AppStart.userName = data.get("USERNAME");
			Activity_AppStart.userPhone = data.get("USERPHONE");
			Activity_AppStart.password = data.get("PASSWORD");
			// Auto-login is on only when "IsAutoLogin" is exactly "1"; a missing key throws here.
			Activity_AppStart.autoLogin = data.get("IsAutoLogin").equals("1");
		}

		appContext = (Application_Start) this;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Toast.makeText(getApplicationContext(), "很抱歉,程序内存不足!",
				Toast.LENGTH_LONG).show();
		// Clearing the references lets the bitmaps be collected if nothing else holds them.
		for (DeviceEntry device : MainActivity.cameraList)
			device.bitmap = null;
	}
}
