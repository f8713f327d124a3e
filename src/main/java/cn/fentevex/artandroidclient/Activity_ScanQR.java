/*
 * Runs a portrait camera preview that looks for QR codes, or lets the user pick an image, and
 * turns the decoded text into a device-add record. onResume builds a fresh camera manager and
 * opens it through initCamera, either at once or later from surfaceCreated. initCamera creates the
 * decode handler and maps the on-screen crop frame into camera pixels. Live results arrive in
 * handleDecode and go to processScanResult, which saves a DeviceAddInfo and opens the online-check
 * screen. decodeQrFile is a static helper that decodes a QR code from an image path, and onPause
 * tears everything down so the next onResume starts from scratch.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.model.DeviceAddInfo;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.qrcode.scan.UriPathUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Hashtable;

public final class Activity_ScanQR extends Activity implements SurfaceHolder.Callback
{
    private static final String tag = Activity_ScanQR.class.getSimpleName();
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to decide whether to
     * open the camera now or wait for the surface callback.
     */
    private boolean hasSurface;
    private cn.fentevex.qrcode.scan.BeepManager beepManager;
    private SurfaceView previewView = null;
    /**
     * Null until initCamera opens the camera, and reset to null in onPause and at the start of
     * onResume, so getHandler and restartPreviewAfterDelay must expect null.
     */
    private cn.fentevex.qrcode.scan.CaptureActivityHandler decodeHandler;
    private cn.fentevex.qrcode.scan.InactivityTimer inactivityTimer;
    private RelativeLayout captureContainer;
    private RelativeLayout cropView;
    private ImageView scanLine;
    private Button backButton, moreButton;
    private TextView titleView;
    PopupMenu popupMenu;
    /**
     * Crop frame in camera-resolution pixels; it stays null until initCamera finishes its mapping.
     */
    private Rect cropRect = null;
    /**
     * Replaced with a new instance on every onResume and closed in onPause.
     */
    private cn.fentevex.qrcode.camera.CameraManager cameraManager;
    /**
     * Filesystem path of the image picked through the chooser, assigned in onActivityResult before
     * the decode thread starts.
     */
    String imagePath;

    private cn.fentevex.prefs.AddInfoPrefs addDeviceManager;

    private View.OnClickListener clickListener = new ScanQrClickListener(Activity_ScanQR.this);

    private PopupMenu.OnMenuItemClickListener menuItemListener = new ScanQrMenuListener(Activity_ScanQR.this);

    /**
     * May return null while the camera is not running; see decodeHandler.
     */
    public final Handler getHandler() {
         return decodeHandler;
    }

    public final cn.fentevex.qrcode.camera.CameraManager getCameraManager()
    {
        return cameraManager;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Keeps the display awake for as long as the scanner is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);

        backButton = (Button) findViewById(R.id.btn_back);
        moreButton = (Button) findViewById(R.id.btn_done);
        titleView = (TextView) findViewById(R.id.title_detail);
        titleView.setText(R.string.String_qrScreen_title);
        moreButton.setBackgroundResource(R.drawable.btn_common_title_more_selector);
        backButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        popupMenu = new PopupMenu(Activity_ScanQR.this,moreButton);
        popupMenu.getMenuInflater().inflate(R.menu.menu_addotherway,popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(menuItemListener);

        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        captureContainer = (RelativeLayout) findViewById(R.id.capture_container);
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        inactivityTimer = new cn.fentevex.qrcode.scan.InactivityTimer(this);
        beepManager = new cn.fentevex.qrcode.scan.BeepManager(this);
        addDeviceManager=new cn.fentevex.prefs.AddInfoPrefs(Activity_ScanQR.this);
        // Moves the scan line from the top of its parent down to 90 percent of the parent's height
        // over 4.5 seconds, then jumps back and repeats; a repeat count of -1 means it never
        // stops.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Portrait is requested before the camera opens; initCamera swaps the resolution's axes to
        // match this layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A new manager on each resume means nothing carries over from the previous one, and
        // clearing decodeHandler makes initCamera build a handler bound to this manager.
        cameraManager = new cn.fentevex.qrcode.camera.CameraManager(getApplication());
        decodeHandler = null;
        if (hasSurface)
        {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(previewView.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            previewView.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    protected final void onPause()
    {
        // The decode handler is stopped before the camera driver closes, and it is cleared so that
        // delayed restart requests are ignored while paused.
        if (decodeHandler != null)
        {
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // The callback is only still registered while waiting for a surface; removing it keeps a
        // later surfaceCreated from opening the camera after pause.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected final void onDestroy()
    {
        // The timer is shut down only here, because onPause and onResume merely suspend and resume
        // it.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(tag,"*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag stops a repeated callback for the same surface from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
         // Clearing the flag makes the next onResume register the callback and wait, instead of
         // reusing a surface that is gone.
         hasSurface = false;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    /**
     * A valid barcode has been found, so give an indication of success and process the result.
     *
     * @param rawResult The contents of the barcode.
     */
    public final void handleDecode(Result rawResult, Bundle bundle) {
        // Resets the inactivity timer and gives sound and vibration feedback before the text is
        // parsed.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        processScanResult(rawResult.getText());
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // 100 is the request code used by openImageChooser and -1 is Activity.RESULT_OK, so
            // this branch handles a successfully picked image.
            if ((requestCode == 100) && (resultCode == -1))
            {
                try
                {
                    Uri selectedImage = data.getData();
                    // The picked content Uri is resolved to a file path, and that path is stored
                    // in the field before the decode thread is started.
                    this.imagePath = UriPathUtils.getPath(getApplicationContext(), selectedImage);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    BitmapFactory.decodeFile(this.imagePath, options);
                    // Decoding runs on its own thread so the UI thread is not blocked; any
                    // exception before this point is logged and the branch returns.
                    new Thread(new ScanQrDecodeRunnable(Activity_ScanQR.this)).start();
                }
                catch (Exception localException)
                {
                    ErrorLogger.OutputException(localException);
                }
                return;
            }
            else if (resultCode == 200)
            {
                try
                {
                    // A result code of 200, for any request code, carries the "customdata" and
                    // "ziddata" extras; null data or a bad camera list index lands in the catch
                    // and is only logged.
                    String customdata = data.getStringExtra("customdata");
                    String ziddata = data.getStringExtra("ziddata");
                    // The typed sub-device id goes to the current camera's add command.
                    MainActivity.cameraList.get(MainActivity.currentTab).sdk.SetDeviceParms(9, ziddata);
                    // Both extras are copied unchanged into this activity's own result; the
                    // activity is not finished here.
                    Intent i = new Intent();
                    i.putExtra("customdata", customdata);
                    i.putExtra("ziddata", ziddata);
                    setResult(resultCode, i);
                    return;
                }
                catch (Exception localException)
                {
                    ErrorLogger.OutputException(localException);
                    return;
                }
            }
        }
            finally
            {  super.onActivityResult(requestCode, resultCode, data);   }
    }

    /**
     * Decodes a QR code from an image file. A bounds-only pass reads the height, a sample size
     * brings the height to about 200 pixels, and the downsampled pixels go to ZXing's QR reader
     * with a UTF-8 hint. Returns null for an empty path or when no code is read; NotFound, Format,
     * Checksum and NullPointer exceptions are logged, and any other exception propagates to the
     * caller.
     */
    protected static Result decodeQrFile(String urlString)
    {
        Result result=null;
        if (TextUtils.isEmpty(urlString))
        {
            return result;
        }
        else
        {
            try
            {
                BitmapFactory.Options opts;
                float hh = 200.0F;
                int sampleSize;
                java.util.Map<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
                hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
                opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(urlString, opts);
                opts.inJustDecodeBounds = false;
                // Example: a 1600-pixel-tall image gives 1600 / 200 = 8, so every eighth row and
                // column is kept; a 150-pixel image gives 0, which is raised to 1 so the image is
                // read at full size.
                sampleSize = (int) (opts.outHeight / hh);
                opts.inSampleSize = (sampleSize <= 0) ? 1 : sampleSize;
                // decodeFile returns null for an unreadable file; the getWidth call that follows
                // then throws a NullPointerException, which the catch below turns into a null
                // result.
                Bitmap bi = BitmapFactory.decodeFile(urlString, opts);
                int width = bi.getWidth();
                int height = bi.getHeight();
                int[] pixels = new int[width * height];
                bi.getPixels(pixels, 0, bi.getWidth(), 0, 0, bi.getWidth(), bi.getHeight());
                // The whole bitmap becomes the luminance source; no crop frame is applied to
                // picked images.
                RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                QRCodeReader reader = new QRCodeReader();
                result = reader.decode(binaryBitmap, hints);
                return result;
            }
            catch (NotFoundException localNotFoundException)
            {
                ErrorLogger.OutputException(localNotFoundException);
            }
            catch(FormatException localFormatException)
            {
                ErrorLogger.OutputException(localFormatException);
            }
            catch (ChecksumException localChecksumException)
            {
                ErrorLogger.OutputException(localChecksumException);
            }
            catch (NullPointerException localNullPointerException)
            {
                ErrorLogger.OutputException(localNullPointerException);
            }
            return result;
        }
    }

    /**
     * Re-reads text whose characters all fit in ISO-8859-1 as raw bytes in GB2312, which recovers
     * Chinese text that was read one byte per character; any other text is returned unchanged. If
     * a charset is unsupported, the exception is logged and an empty string is returned.
     */
    static String fixGbkText(String stringExtra)
    {
        String st="";
        try
        {
            if (Charset.forName("ISO-8859-1").newEncoder().canEncode(stringExtra))
            {
                st = new String(stringExtra.getBytes("ISO-8859-1"), "GB2312");
                Log.i("1234      ISO8859-1", st);
                return st;
            }
            else
            {
                Log.i("1234      stringExtra", stringExtra);
                return stringExtra;
            }
        }
        catch (UnsupportedEncodingException e)
        {
              ErrorLogger.OutputException(e);
        }
        return st;
    }

    /**
     * Opens the camera for the given surface, creates the decode handler on first use, and
     * converts the crop view's window position into camera pixels for getCropRect. Any IOException
     * or RuntimeException ends in showCameraError, including the division by zero when the
     * container's width or height is still 0.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A second call while the driver is open is ignored, so the first handler and crop
        // rectangle are kept.
        if (cameraManager.isOpen()) {
            Log.w(tag,"initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (decodeHandler == null) {
                decodeHandler = new cn.fentevex.qrcode.scan.CaptureActivityHandler(this, cameraManager, 768);
            }
            // The axes are swapped for the portrait preview: the camera's y value maps to screen
            // width and its x value maps to screen height.
            int x = cameraManager.getCameraResolution().y;
             int y = cameraManager.getCameraResolution().x;

            int[] location = new int[2];
            cropView.getLocationInWindow(location);

            int cropL = location[0];
            // The location is in window coordinates, so the status bar height is subtracted to
            // bring the top into the container's coordinates.
            int cropT = location[1] -getStatusBarHeight();

            int cropW = cropView.getWidth();
            int cropH = cropView.getHeight();
            int containerW = captureContainer.getWidth();
            int containerH = captureContainer.getHeight();

            // Each crop edge is scaled by camera size over container size, using integer division.
            // Example: a 1280x720 camera gives x = 720 and y = 1280; in a 1080x1920 container, a
            // crop left of 240 becomes 240*720/1080 = 160 and a width of 600 becomes 400.
            int cropLeft = cropL * x / containerW;
            int cropTop = cropT  * y / containerH;
            int cropWidth = cropW * x / containerW;
            int cropHeight = cropH * y / containerH;

            cropRect = new Rect(cropLeft, cropTop,  cropLeft + cropWidth,
                   cropTop + cropHeight);
        } catch (IOException ioe) {
            Log.w(tag, ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(tag,"Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    /**
     * Shown on any camera-open failure; the OK button and cancelling both go to listeners that
     * receive this activity.
     */
    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Camera error");
        builder.setPositiveButton("OK", new ScanQrDialogClickListener(Activity_ScanQR.this));
        builder.setOnCancelListener(new ScanQrCancelListener(Activity_ScanQR.this));
        builder.show();
    }

    /**
     * Does nothing while decodeHandler is null, for example before the camera opens or while
     * paused; otherwise it posts a restart_preview message after the given delay in milliseconds.
     */
    public final void restartPreviewAfterDelay(long delayMS) {
        if (decodeHandler != null) {
            decodeHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    public final Rect getCropRect() {
        return cropRect;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Reads the framework's internal status_bar_height dimension id by reflection and converts
        // it to pixels. On any failure it prints the stack trace and returns 0, so the crop top
        // stays at its window top.
        int statusBarHeight=0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    // The scanned text is split on ':'; a single field is a bare id, otherwise the last field
    // must hold the number of fields.
    final void processScanResult(String rawmessage)
    {
        try
        {
            // Empty or null input is rejected; every rejection throws and is reported by the
            // catches at the end.
            if(TextUtils.isEmpty(rawmessage))
                throw new Exception("Scan failed,input is Empty!");
            String[] datas=rawmessage.split(":");
            if(datas==null)
            {
                throw new Exception("Scan failed,input length is short!");
            }
            // Text with more than one field must start with "ID"; a single field is accepted
            // whatever it holds.
            if(!datas[0].equals("ID")&&1!=datas.length)
                throw new Exception("Scan failed,input is not begin with ID");
            int k=datas.length;
            // The last field is parsed as the field count, and a non-number there throws
            // NumberFormatException. Example: "ID:abc:3" gives k = 3 and a count of 3, so it
            // matches; "ID:abc:4" fails because 3 != 4.
            int dataslength=(1==k)?0:Integer.parseInt(datas[k-1]);
            // Bare id: the whole text is the id, the Wi-Fi name is "ART_IPNC-" plus the id, and
            // the other values match the three-field form.
            if(1==datas.length)
            {
                String ziduuid=datas[0];
                String wifissid="ART_IPNC-"+ziduuid;
                DeviceAddInfo adi=new DeviceAddInfo(ziduuid,ziduuid,"admin","9999","4","1","0",wifissid,"123456789");
                saveAndOpenDevice(adi);
            }
            else if(k==dataslength)
            {
                // Only 3, 4, 5 and 7 fields are handled; "ID:2" matches its count of 2 but still
                // throws the length error.
                if(3==k)
                {
                    String ziduuid=datas[1];
                    String wifissid="ART_IPNC-"+ziduuid;
                    DeviceAddInfo adi=new DeviceAddInfo(ziduuid,ziduuid,"admin","9999","4","1","0",wifissid,"123456789");
                    saveAndOpenDevice(adi);
                }
                else if(4==k)
                {
                    // Four fields: devicepwd comes from the third field and takes the seventh
                    // constructor slot, and the sixth slot becomes "0".
                    String ziduuid=datas[1];
                    String devicepwd=datas[2];
                    String wifissid="ART_IPNC-"+ziduuid;
                    DeviceAddInfo adi=new DeviceAddInfo(ziduuid,ziduuid,"admin","9999","4","0",devicepwd,wifissid,"123456789");
                    saveAndOpenDevice(adi);
                }
                else if(5==k)
                {
                    // Five fields: parentuuid and parentpwd come from the third and fourth fields,
                    // in place of "9999" and the seventh slot.
                    String ziduuid = datas[1];
                    String parentuuid = datas[2];
                    String parentpwd = datas[3];
                    String wifissid = "ART_IPNC-" + ziduuid;
                    DeviceAddInfo adi = new DeviceAddInfo(ziduuid, ziduuid, "admin", parentuuid, "4", "0", parentpwd, wifissid, "123456789");
                    saveAndOpenDevice(adi);
                }
                else if (7==k)
                {
                    // Seven fields: the Wi-Fi name and password come from the fifth and sixth
                    // fields instead of the defaults.
                    String ziduuid=datas[1];
                    String wifissid=datas[4];
                    String wifipwd=datas[5];
                    DeviceAddInfo adi=new DeviceAddInfo(ziduuid,ziduuid,"admin","9999","4","1","0",wifissid,wifipwd);
                    saveAndOpenDevice(adi);
                }
                else
                    throw new Exception("Scan failed,input length is error");
            }
            else
                throw new Exception("Scan failed,input is not end with right length");
        }
        catch(NumberFormatException e)
        {
            // Both catches show the same scan-failed toast, log the exception and post it to
            // CrashReport; the preview is not restarted here.
            Toast.makeText(this,R.string.String_qrScreen_scanfailed,Toast.LENGTH_SHORT).show();
            ErrorLogger.OutputException(e);
            CrashReport.postCatchedException(e);

        }
        catch(Exception e)
        {
            Toast.makeText(this,R.string.String_qrScreen_scanfailed,Toast.LENGTH_SHORT).show();
            ErrorLogger.OutputException(e);
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * The record is saved before Activity_AddDeviceCheckOnline is started.
     */
    private void saveAndOpenDevice(DeviceAddInfo adi)
    {
        addDeviceManager.SaveAddInfo(adi);
        Intent i = new Intent(Activity_ScanQR.this, Activity_AddDeviceCheckOnline.class);
        startActivity(i);
    }

    /**
     * Request code 100 routes the chooser's answer to the image branch of onActivityResult; if no
     * app can handle the intent, a toast is shown instead.
     */
    void openImageChooser()
    {
        Intent intent = new Intent();
        int sdkVersion = Build.VERSION.SDK_INT;
        intent.setAction("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        intent.addCategory("android.intent.category.OPENABLE");
        try
        {
            startActivityForResult(Intent.createChooser(intent,
                    getResources().getString(R.string.String_qrScreen_choosefile)), 100);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, getResources().getString(R.string.String_qrScreen_noMangage), Toast.LENGTH_SHORT).show();
        }
    }
}
