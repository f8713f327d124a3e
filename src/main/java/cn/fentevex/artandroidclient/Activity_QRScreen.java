/*
 * Scans a QR code with the camera, or decodes one from a picture the user picks, and finishes with
 * the text as its result. The camera opens only once the preview surface exists, whether it
 * already existed at resume or is created later, and a CaptureHandler is then built to drive
 * decoding and call back into handleDecode. onPause quits that handler and closes the camera, and
 * onResume reopens both. Picking a picture goes through openImageChooser and then
 * onActivityResult, which resolves the returned Uri to a file path. That path is stored in
 * photoPath and a worker thread is started with this screen. handler and the registered finish
 * receiver are released in onDestroy.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.CustomBroadcastReceiver.WifiConfigAddDeviceFinishReceiver;
import cn.fentevex.core.log.ErrorLogger;
import cn.fentevex.core.log.Logger;
import cn.fentevex.zxing.camera.CameraManager;
import cn.fentevex.zxing.decoding.CaptureHandler;
import cn.fentevex.zxing.decoding.InactivityTimer;
import cn.fentevex.zxing.util.BitmapLuminanceSource;
import cn.fentevex.zxing.util.FileUtils;
import cn.fentevex.zxing.view.ViewfinderView;

import com.a.a.c_2;
import com.a.a.d_2;
import com.a.a.e_2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Hashtable;
import java.util.Vector;

public class Activity_QRScreen extends Activity implements SurfaceHolder.Callback
{
	/**
	 * [方法描述]	设置扫描模式 
	 */
	public static int scanMode = ScanMode.DEFAULT;
	
	/**
	 * Built by initCamera only after the camera opens, and quit and cleared in onPause, so it is
	 * null whenever no preview is running.
	 */
	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * Set when the preview surface is created and cleared when it is destroyed; onResume uses it
	 * to open the camera at once when the surface outlived a pause, because surfaceCreated will
	 * not fire again.
	 */
	private boolean hasSurface;
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private Button backButton;
	private Button doneButton;
	private TextView titleView;
	PopupMenu popupMenu;
	private WifiConfigAddDeviceFinishReceiver finishReceiver;
	private IntentFilter filter;
	private boolean hasResult=false;
	/**
	 * Filled in onActivityResult from the resolved Uri before the worker thread starts; it stays
	 * null when the Uri matches none of the handled forms.
	 */
	String photoPath = null;
	
	private final MediaPlayer.OnCompletionListener beepCompletionListener =
			new BeepCompletionListener(this);
	private View.OnClickListener clickListener = new ButtonClickListener(this);
	private PopupMenu.OnMenuItemClickListener menuItemListener = new MenuItemClickListener(this);
	Handler handler=new MessageHandler(this);

	/**
	 * 通过本界面的Handler发送消息，Handler已释放时忽略
	 */
	static void sendHandlerMessage(Activity_QRScreen screen, Message message)
	{
		// onDestroy sets handler to null, so messages posted after destruction are dropped, and
		// any exception from sending is swallowed.
		try
		{
			if(screen.handler != null)
			{
				screen.handler.sendMessage(message);
			}
		}
		catch(Exception e)
		{
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrscreen);

		// 初始化 CameraManager
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView)findViewById(R.id.viewfinder_view);
		backButton = (Button)findViewById(R.id.btn_back);
		doneButton = (Button)findViewById(R.id.btn_done);
		titleView = (TextView)findViewById(R.id.title_detail);
		titleView.setText(R.string.String_qrScreen_title);
		doneButton.setBackgroundResource(R.drawable.btn_common_title_more_selector);
		backButton.setOnClickListener(clickListener);
		doneButton.setOnClickListener(clickListener);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		
		popupMenu=new PopupMenu(this, doneButton);
		
		if(scanMode == ScanMode.DEFAULT)
		{
			popupMenu.getMenuInflater().inflate(R.menu.menu_addotherway, popupMenu.getMenu()); 
			popupMenu.setOnMenuItemClickListener(menuItemListener);
		}
		else if(scanMode == ScanMode.ZIGBEE)
		{
			popupMenu.getMenuInflater().inflate(R.menu.menu_zigbeeaddotherway, popupMenu.getMenu()); 
			popupMenu.setOnMenuItemClickListener(menuItemListener);
		}
		
		//显示菜单图标
		Menu menu = popupMenu.getMenu();
		// Reflection makes MenuBuilder show item icons in the popup; if the hidden method is
		// missing, the stack trace is printed and the menu shows without icons.
		try
		{
			Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");    
			Method m = clazz.getDeclaredMethod("setOptionalIconsVisible", boolean.class);    
			m.setAccessible(true);    

			//MenuBuilder实现Menu接口，创建菜单时，传进来的menu其实就是MenuBuilder对象(java的多态特征)    
			      m.invoke(menu, true);    
		      } 
		catch (Exception e)
		{    
			e.printStackTrace();    
		}
		
		//注册消息处理回调
		finishReceiver=new WifiConfigAddDeviceFinishReceiver(this);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		filter=new IntentFilter("android.provider.Telephony.MSG_ACTION_DEVICE_ADD_FINISH");
		registerReceiver(finishReceiver, filter);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		Logger.log("CaptureActivity"," Activity_qrSreeen onResume ",false);
		/*
		 * SurfaceView的使用，通过SurfaceHolder加入到WindowsManager中，形成一个Surface,
		 * 它持有一个独立的绘图表面, 即它不与其宿主窗口共享同一个drawing surface。
		 * 由于Surface独立的特点，我们可以在独立的线程中进行绘图。
		 * 创建此Surface使用了双缓冲技术，当一个Surface更新的很快的时候，
		 * 可以创建一个SurfaceView的子类，并实现SurfaceHolder.Callback接口。
		 * 这样就可以在surfaceCreated()函数中启动渲染线程，
		 * 在surfaceDestroyed()中停止渲染线程。
		 * 另外我们也可以在surfaceChanged()得到surface的大小信息。
		 * 注意：只要所有操作都在渲染线程中，最好将渲染线程的优先级设置的比主线程低一些。
		 * 以前UI操作,其实都是在主线程里面完成的, 一般一个Activity就是一个主线程,
		 * 这也是为什么Activity不能大量计算,需要多线程Handler的原因，但是
		 * SurfaceView不是，它允许在子线程中更新画面。
		 */
		SurfaceView surfaceView = (SurfaceView)findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface)
		{
			initCamera(surfaceHolder);
		} 
		else
		{
			// 添加回调函数
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Both are reset to null on every resume before a new CaptureHandler can be built from
		// them.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = 
				(AudioManager)getSystemService(AUDIO_SERVICE);
		// Silent or vibrate ringer modes turn the beep off for this resume only; playBeep is set
		// back to true on each resume before this check.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
		{
			playBeep = false;
		}
		// The player is created once and kept across resumes; if loading the raw sound fails, it
		// stays null and handleDecode skips the beep.
		if (playBeep && beepPlayer == null)
		{
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try
			{
				beepPlayer.setDataSource(file.getFileDescriptor(),
						                 file.getStartOffset(), 
						                 file.getLength());
				file.close();
				// The beep plays at 10% of full volume on the music stream, which the volume keys
				// also control while this screen is shown.
				beepPlayer.setVolume(0.10f, 0.10f);
				beepPlayer.prepare();
			} catch (IOException e)
			{
				beepPlayer = null;
			}
		}
		vibrate = true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Quitting and nulling the handler before closing the camera means the next initCamera
		// builds a fresh CaptureHandler.
		if (captureHandler != null)
		{
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.get().closeCamera();
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			inactivityTimer.shutdown();
			unregisterReceiver(finishReceiver);
			if(handler != null)
			{
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
		finally
		{
			super.onDestroy();
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder)
	{
		try
		{
			// Any failure to open the camera returns early with no CaptureHandler, so the preview
			// shows but nothing is decoded.
			CameraManager.get().openCamera(surfaceHolder);
		} 
		catch (IOException ioe)
		{
			return;
		}
		catch (RuntimeException e)
		{
			return;
		}
		if (captureHandler == null)
		{
			captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder,
			int format, int width, int height)
	{

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		if (!hasSurface)
		{
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		hasSurface = false;
	}

	public final ViewfinderView getViewfinderView()
	{
		return viewfinderView;
	}

	/**
	 * Returns null before the camera has opened and after onPause.
	 */
	public final Handler getHandler()
	{
		return captureHandler;
	}

	public final void drawViewfinder()
	{
		viewfinderView.drawViewfinder();
	}

	/**
	 * 解析结果 
	 * @param rawResult
	 */
	public final void handleDecode(com.a.a.m rawResult)
	{
		// Feedback order on a hit: reset the inactivity timer, beep if enabled and loaded, vibrate
		// for 200 ms, then finish with the text.
		inactivityTimer.onActivity();

		if (playBeep && beepPlayer != null)
		{
			beepPlayer.start();
		}

		if (vibrate)
		{
			Vibrator vibrator = (Vibrator)getSystemService(Activity.VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}

		finishWithResult(rawResult.a());
	}

	final void finishWithResult(String result)
	{
		Logger.log("CaptureActivity","获取二维码数据成功" + result,true);
		Intent intent = new Intent();
		intent.putExtra("data", result);
		// Result code 100 with the text under "data" is what the calling screen receives after a
		// successful scan.
		setResult(100, intent);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			// Request code 100 is the one openImageChooser uses, so this branch handles the picked
			// picture.
			if (requestCode == 100 && resultCode == RESULT_OK) 
			{
				Log.i("CaptureActivity", "----path = " + data.getDataString());
				String path = null;
	
				//4.4
			    boolean isKitKat = Build.VERSION.SDK_INT >= 19;
			    Context context =this.getApplicationContext();
			    Uri contentUri = data.getData();
			    
			    if (isKitKat && DocumentsContract.isDocumentUri(context, contentUri)) 
			    {
			        // For example, document id "primary:DCIM/qr.jpg" becomes the external storage
			        // directory plus "/DCIM/qr.jpg"; other volumes leave path null.
			        if("com.android.externalstorage.documents".equals(contentUri.getAuthority()))
			        {
			            String[] split = DocumentsContract.getDocumentId(contentUri).split(":");
			            String type = split[0];
			            if ("primary".equalsIgnoreCase(type))
			            {
			            	path = Environment.getExternalStorageDirectory() + "/" + split[1]; 
			            }
			        }
			        else if ("com.android.providers.downloads.documents".equals(contentUri.getAuthority()))
			        {
			            String id = DocumentsContract.getDocumentId(contentUri);
			            // The Downloads document id is parsed as a long and appended to the public
			            // downloads Uri; an id that is not a number throws and is logged below.
			            Uri iuri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));	
			            path = FileUtils.queryPath(context, iuri, null, null);
			        }
			        else if ("com.android.providers.media.documents".equals(contentUri.getAuthority())) 
			        {
			            String id = DocumentsContract.getDocumentId(contentUri);
			            // For example, "image:42" selects the images table and queries the row
			            // with _ID 42; a type other than image, video or audio leaves iuri null.
			            String[] split = id.split(":");
			            String type = split[0];
	
			            Uri iuri = null;
			            if ("image".equals(type))
			            {
			                iuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			            } 
			            else if ("video".equals(type))
			            {
			                iuri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			            } 
			            else if ("audio".equals(type))
			            {
			                iuri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			            }	
			            String selection = MediaStore.Images.Media._ID + "=?";
			            String[] selectionArgs = new String[] { split[1] };
			            path = FileUtils.queryPath(context, iuri, selection, selectionArgs);
			        }
			    }
	
			    else if ("content".equalsIgnoreCase(contentUri.getScheme()))
			    {
			        path = FileUtils.queryPath(context, contentUri, null, null);
			    } 
			    else if ("file".equalsIgnoreCase(contentUri.getScheme())) 
			    {
			        path = contentUri.getPath();
			    }

				photoPath = path;
				
				//缩放图片
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 4;  
				BitmapFactory.decodeFile(photoPath, opts);
				
				Log.i("CaptureActivity", "----photo_path = " + photoPath);
				
				//打开扫描线程
				Thread thread = new Thread(new PhotoDecodeTask(this));
				thread.start();
			}
			else if(resultCode==200)
			{
				String cName=data.getStringExtra("customdata");
				String zID=data.getStringExtra("ziddata");
				Logger.log("CaptureActivity","得到添加设备cName:"+cName+",zID = "+ zID,true);
				Intent intent = new Intent();
				intent.putExtra("customdata", cName);
				intent.putExtra("ziddata", zID);
				setResult(resultCode, intent);
				finish();
			}
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
		finally
		{
			// Runs whether or not the branches above threw, since their exceptions are only
			// logged.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * [方法描述]	解析图片
	 * [功能详细描述]
	 */
	protected static com.a.a.m decodeImage(String imagePath)
	{
		com.a.a.m result = null;
		try
		{
			// An empty or null path returns null without reading anything.
			if (!TextUtils.isEmpty(imagePath))
			{
				Hashtable hints = new Hashtable();
				hints.put(e_2.e, "utf-8");

				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode reads only the size into options, so the height is known before
				// the pixels are loaded.
				options.inJustDecodeBounds = true;

				Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);
				options.inJustDecodeBounds = false;

				//加载、缩放图片
				int sampleSize = (int) (options.outHeight / (float) 200);
				if (sampleSize <= 0)
				{
					sampleSize = 1;
				}
				options.inSampleSize = sampleSize;

				bmp = BitmapFactory.decodeFile(imagePath, options);
				BitmapLuminanceSource source = new BitmapLuminanceSource(bmp);
				c_2 binaryBitmap = new c_2(new com.a.a.a.m(source));
				com.a.a.e.a_2 reader = new com.a.a.e.a_2();
				// Decoding failures and a null bitmap from an unreadable file are logged, and the
				// method then returns null.
				result = reader.a(binaryBitmap, hints);
			}
		} 
		catch (com.a.a.j e)
		{
			ErrorLogger.log(e);
		}
		catch(d_2 e)
		{
			ErrorLogger.log(e);
		}
		catch(com.a.a.g e)
		{
			ErrorLogger.log(e);
		}
		catch(NullPointerException e)
		{
			ErrorLogger.log(e);
		}
		return result;
	}

	/**
	 * Text whose every character fits ISO-8859-1 is turned back into those bytes and read again as
	 * GB2312; text that does not fit is returned unchanged.
	 */
	static String fixCharset(String data)
	{
		String stringExtra = "";
		CharsetEncoder ce;
		try
		{
			ce = Charset.forName("ISO-8859-1").newEncoder();

			boolean canEncode = ce.canEncode(data);
			if(canEncode) 
			{
				stringExtra =  new String(data.getBytes("ISO-8859-1"), "GB2312");
				Log.i("1234      ISO8859-1", stringExtra);
				return stringExtra;
			}
		}
		catch (UnsupportedEncodingException e) 
		{
			ErrorLogger.log(e);
			// If an encoding is unsupported, the empty string is returned instead of the input.
			return stringExtra;
		}

		Log.i("1234      stringExtra", data);

		return data;
	}

	/**
	 * 打开系统文件选择器选取二维码图片
	 */
	static void openImageChooser(Activity_QRScreen screen)
	{
		Intent intent = new Intent();
		// API levels below 19 use GET_CONTENT, and later ones use OPEN_DOCUMENT, which returns the
		// document Uris handled in onActivityResult.
		if(Build.VERSION.SDK_INT < 19)
		{
			intent.setAction("android.intent.action.GET_CONTENT");
		}
		else
		{
			intent.setAction("android.intent.action.OPEN_DOCUMENT");
		}
		intent.setType("image/*");
		intent.addCategory("android.intent.category.OPENABLE");
		try
		{
			// Request code 100 ties the result to the picked-picture branch of onActivityResult.
			screen.startActivityForResult(Intent.createChooser(intent,
					screen.getResources().getString(R.string.String_qrScreen_choosefile)), 100);
		}
		catch(ActivityNotFoundException e)
		{
			// When no app can handle the picker intent, only a short toast is shown.
			Toast.makeText(screen, screen.getResources().getString(R.string.String_qrScreen_noMangage), Toast.LENGTH_SHORT).show();
		}
	}
}
