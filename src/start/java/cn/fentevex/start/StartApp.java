package cn.fentevex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentevex.artandroidclient.Activity_AppGuide;
import cn.fentevex.artandroidclient.Activity_UserLogin;
import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.stubs.StandIns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): starts the stand-ins, points the app's fixed addresses at this machine, then runs the
 * app in Robolectric from its manifest: Application_Start, the launcher activity Activity_AppStart, and each screen
 * that the app itself opens next. Each screen reached is printed (class and visible texts) and saved as a PNG in
 * target/start/. Services that the app starts are run too. Run with: mvn test -Dtest=StartApp (see README).
 * With -Dstart.user=PHONE:PASSWORD the cloud stand-in holds that account, and the runner acts as a person at the guide
 * (taps "Log in") and the login screen (types the phone and password, taps log in); with -Dstart.cameras=ID,ID... the
 * account has those cameras bound on the cloud stand-in, each one a camera stand-in that is up, and on the main
 * screen the runner taps the first camera's picture, which opens its live video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	/**
	 * At most eight screens. The loop ends sooner when no new screen opens within WAIT_MS.
	 */
	static final int MAX_SCREENS = 8;
	/**
	 * -Dstart.wait in milliseconds, default 8000.
	 */
	static final long WAIT_MS = Long.getLong("start.wait", 8000);
	/** The console, taken before the app runs: its loggers point System.out and System.err at files. */
	static PrintStream console;

	@Test
	public void start() throws Exception
	{
		// Kept before the app's loggers redirect System.out.
		console = System.out;
		StandIns.startAll();
		StandIns.pointAppAtLoopback();
		// Limit 2, so the password may itself contain ':'. "PHONE:pa:ss" gives the password
		// "pa:ss". With no ':' there is no account and the runner does not act.
		String[] user = System.getProperty("start.user", "").split(":", 2);
		if (user.length == 2)
		{
			StandIns.cloud.addUser(user[0], user[1]);
			// An empty property splits into one empty string, which the isEmpty check skips.
			String[] cameras = System.getProperty("start.cameras", "").split(",");
			for (int i = 0; i < cameras.length; i++)
				if (!cameras[i].isEmpty())
				{
					StandIns.cloud.bindCamera(cameras[i], user[0]);
					// The first camera gets the plain loopback host. Camera i after it gets last
					// byte i + 2, so index 1 gets 3. All share port 9003.
					StandIns.startCamera(cameras[i], i == 0 ? "127.0.0.1" : "127.0.0." + (i + 2), 9003);
				}
		}
		File out = new File(System.getProperty("start.out", "target/start"));
		out.mkdirs();
		Application app = RuntimeEnvironment.getApplication();
		console.println("START application " + app.getClass().getName());
		Class<? extends Activity> next = launcher(app);
		Intent intent = new Intent(app, next);
		for (int n = 1; n <= MAX_SCREENS && intent != null; n++)
		{
			Activity screen = Robolectric.buildActivity(next, intent).setup().get();
			// The first idle runs what the screen posted on creation. Services the screen started
			// run next, then the app settles before the screenshot.
			idle(300);
			startServices(app);
			idle(Long.getLong("start.settle", 2000));
			report(n, screen, out);
			if (user.length == 2)
				actAsPerson(screen, user[0], user[1]);
			intent = waitForNext(app);
			if (intent != null)
				next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		}
		StandIns.stopAll();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> launcher(Application app) throws Exception
	{
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The first launcher activity in the package. Throws if the manifest declares none.
		String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		return (Class<? extends Activity>) Class.forName(name);
	}

	/** Runs each service that the app asked to start, as the system would. */
	static void startServices(Application app)
	{
		Intent service;
		// Drains every queued start. Implicit intents without a component are skipped.
		while ((service = shadowOf(app).getNextStartedService()) != null)
		{
			if (service.getComponent() == null)
				continue;
			try
			{
				Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
				// flags 0, startId 1: a first start.
				Robolectric.buildService(cls, service).create().startCommand(0, 1);
				console.println("SERVICE " + cls.getSimpleName());
			} catch (ClassNotFoundException e)
			{
				console.println("SERVICE not found: " + service);
			}
		}
	}

	/** What a person does on the guide and the login screen to log in. */
	static void actAsPerson(Activity screen, String phone, String password)
	{
		if (screen instanceof Activity_AppGuide)
			screen.findViewById(R.id.login_btn).performClick();
		else if (screen instanceof Activity_UserLogin)
		{
			((EditText) screen.findViewById(R.id.login_phone_number_text)).setText(phone);
			((EditText) screen.findViewById(R.id.login_password_text)).setText(password);
			screen.findViewById(R.id.btn_login).performClick();
		} else if (screen instanceof MainActivity && !System.getProperty("start.cameras", "").isEmpty())
		{
			ListView list = (ListView) screen.findViewById(R.id.device_list);
			// Taps only when the list has rows. getView builds a fresh view for row 0, and its
			// image is clicked.
			if (list.getAdapter() != null && list.getAdapter().getCount() > 0)
				list.getAdapter().getView(0, null, list).findViewById(R.id.playRecordImageview).performClick();
		}
	}

	/** Runs the main looper and lets background threads (AsyncTask, Timer) work until the app opens a screen. */
	static Intent waitForNext(Application app)
	{
		// Wall-clock time, because AsyncTask and Timer threads run in real time.
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end)
		{
			idle(100);
			Intent next = shadowOf(app).getNextStartedActivity();
			// Only explicit intents count as a new screen.
			if (next != null && next.getComponent() != null)
				return next;
		}
		return null;
	}

	static void idle(long sleepMs)
	{
		// Idle before and after the sleep. The first runs queued main-thread work, the sleep lets
		// other threads post, and the second runs what they posted.
		shadowOf(Looper.getMainLooper()).idle();
		try
		{
			Thread.sleep(sleepMs);
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void report(int n, Activity screen, File out) throws Exception
	{
		View root = screen.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		console.println("SCREEN " + n + " " + screen.getClass().getSimpleName() + " texts=" + texts);
		// Before any layout the size is 0, so a 320x480 bitmap is used.
		int w = root.getWidth() > 0 ? root.getWidth() : 320, h = root.getHeight() > 0 ? root.getHeight() : 480;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(out, String.format("%02d-%s.png", n, screen.getClass().getSimpleName()));
		try (FileOutputStream stream = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		console.println("  saved " + png.getPath());
	}

	static void collectTexts(View view, List<String> texts)
	{
		// A hidden view and all its children are skipped.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
