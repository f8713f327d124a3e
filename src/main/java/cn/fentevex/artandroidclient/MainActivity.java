/*
 * Main tabbed screen hosting three fragments (device list, web, more) in a ViewPager; tab clicks
 * and page changes go to listener classes given this activity. onCreate starts ReceiveMsgService
 * and resets and fills the static camera and ringtone lists. It also registers a broadcast
 * receiver, sizes and decodes the shared play background, starts an update check and broadcasts
 * that start-up has finished. The static fields are process-wide state: cameraList backs the
 * device list, ringtoneList is the sound list with the saved choice marked checked, and the
 * picture size and background bitmap are shared.
 */
package cn.fentevex.artandroidclient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.fentevex.AdapterEX.MyFragmentPagerAdapter;
import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.CommonOperatorFuction.ReleaseFlags;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.prefs.AppPrefs;
import cn.fentevex.sound.RingtoneProvider;
import cn.fentevex.sound.SoundItem;
import cn.fentevex.update.UpdateCallback;
import cn.fentevex.update.UpdateManager;
import cn.fentevex.update.UpdateMode;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {
    /**
     * Static, so it outlives this activity; onCreate clears it before the device fragment loads
     * into it.
     */
    public static ArrayList<DeviceEntry> cameraList = new ArrayList();
    public static ArrayList<SoundItem> ringtoneList = new ArrayList();
    public static String defaultIp = "192.168.8.1";
    public static String defaultPort = "9003";
    public static String defaultUser = "admin";
    public static String defaultPassword = "9999";
    public static int currentTab = 0;
    /**
     * Set in onCreate from the screen width; see the worked sizes there.
     */
    public static int pictureHeight;
    public static int pictureWidth;
    public static Bitmap background = null;
    private ImageView newMsgMyIcon;
    ImageView newMsgMoreIcon;
    ViewPager tabPager;
    ImageView tabMyIcon;
    ImageView tabWebIcon;
    ImageView tabMoreIcon;
    ImageView refreshMsgIcon;
    ImageView addMsgIcon;
    private GuideManager guideHelper;
    private RelativeLayout myTab;
    private RelativeLayout webTab;
    private RelativeLayout moreTab;
    private Intent serviceIntent;
    private ArrayList<Fragment> fragments;
    private MyFragmentPagerAdapter pagerAdapter;
    private Fragment_My myFragment;
    private Fragment_Web webFragment;
    private Fragment_More moreFragment;
    private MainActivityReceiver msgReceiver;
    private IntentFilter receiverFilter;
    private RingtoneProvider ringtoneManager;
    UpdateManager updateChecker;
    AppPrefs settingsManager;
    private View.OnClickListener messageClickListener;
    private View.OnClickListener tabClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private UpdateCallback updateCallback;

    public MainActivity() {
        messageClickListener = new MainMessageClickListener(this);
        tabClickListener = new MainTabClickListener(this);
        pageChangeListener = new MainPageChangeListener(this);
        updateCallback = new MainUpdateCheckListener(this);
    }

    static void showUpdateDialog(MainActivity activity, String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.String_UpdateManager_dailog_title);
        if (s != null) {
            // Update notes mark line breaks as "(n)"
            builder.setMessage(s.toString().trim().replace("(n)", "\n"));
        }
        // The "update" label sits on the negative button with UpdateConfirmListener, and the "not
        // update" label on the positive button with MainDialogDismissListener.
        builder.setNegativeButton(R.string.String_UpdateManager_dailog_update, new UpdateConfirmListener(activity));
        builder.setPositiveButton(R.string.String_UpdateManager_dailog_notupdate, new MainDialogDismissListener(activity));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_activity_tabs);
        tabPager = (ViewPager) findViewById(R.id.tabpager);
        myTab = (RelativeLayout) findViewById(R.id.relay_tab_my);
        webTab = (RelativeLayout) findViewById(R.id.relay_tab_web);
        moreTab = (RelativeLayout) findViewById(R.id.relay_tab_more);
        tabMyIcon = (ImageView) findViewById(R.id.img_tab_my);
        tabWebIcon = (ImageView) findViewById(R.id.img_tab_web);
        tabMoreIcon = (ImageView) findViewById(R.id.img_tab_more);
        newMsgMyIcon = (ImageView) findViewById(R.id.new_msg_my);
        newMsgMoreIcon = (ImageView) findViewById(R.id.new_msg_more);
        refreshMsgIcon = (ImageView) findViewById(R.id.img_refresh_message);
        addMsgIcon = (ImageView) findViewById(R.id.img_add_message);
        serviceIntent = new Intent();
        ComponentName componentName = new ComponentName(this, ReceiveMsgService.class);
        serviceIntent.setComponent(componentName);
        // Started explicitly by component name and stopped again in onDestroy.
        startService(serviceIntent);
        myFragment = new Fragment_My();
        webFragment = new Fragment_Web();
        moreFragment = new Fragment_More();
        fragments = new ArrayList();
        fragments.add(myFragment);
        fragments.add(webFragment);
        fragments.add(moreFragment);
        // Page order is 0 device list, 1 web, 2 more; page 0 is shown first with only its tab icon
        // selected.
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        tabPager.setAdapter(pagerAdapter);
        tabPager.setOnPageChangeListener(pageChangeListener);
        tabPager.setCurrentItem(0);
        tabMyIcon.setSelected(true);
        tabWebIcon.setSelected(false);
        tabMoreIcon.setSelected(false);
        myTab.setOnClickListener(tabClickListener);
        webTab.setOnClickListener(tabClickListener);
        moreTab.setOnClickListener(tabClickListener);
        refreshMsgIcon.setOnClickListener(messageClickListener);
        addMsgIcon.setOnClickListener(messageClickListener);
        // Must exist before loadRingtones, which reads the saved sound settings from it.
        settingsManager = new AppPrefs(this);
        // For OEM builds the web tab icon takes no space.
        if (Activity_AppStart.isOem)
            tabWebIcon.setVisibility(View.GONE);
        // The badge keeps its space but is hidden.
        newMsgMoreIcon.setVisibility(View.INVISIBLE);
        // The static lists survive a recreated activity, so they are emptied first to avoid
        // duplicated ringtones and stale cameras.
        cameraList.clear();
        ringtoneList.clear();
        loadRingtones();
        background = null;
        msgReceiver = new MainActivityReceiver(this, (byte) 0);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("android.provider.Telephony.MSG_ACTION_MAINACTIVITY");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(msgReceiver, receiverFilter);
        // Picture size is the screen width minus 10 px at a 5:3 ratio with integer division: a
        // 1080 px wide screen gives 1070 x 642.
        pictureWidth = getResources().getDisplayMetrics().widthPixels;
        pictureWidth -= 10;
        pictureHeight = pictureWidth * 3;
        pictureHeight /= 5;
        background = DeviceOperatorUtil.decodeSampledbitmapWithDrawable(this, R.drawable.play_background, pictureWidth, pictureHeight);
        // The static mode is set before the manager is built and checkUpdate runs; results come
        // back through updateCallback.
        UpdateManager.defaultMode = UpdateMode.MODE_FIRST;
        updateChecker = new UpdateManager(this, updateCallback, null);
        updateChecker.checkUpdate();
        Intent intentStartFinish = new Intent("android.provider.Telephony.MSG_ACTION_APP_START_FINISH");
        intentStartFinish.putExtra("MSG_CMD_APP_START_FINISH", 113);
        sendBroadcast(intentStartFinish);
        if (ReleaseFlags.getIsRelease())
            CrashReport.setUserId(Activity_AppStart.userPhone);
    }

    /**
     * Builds the sound list in a fixed order: index 0 is the platform default notification sound,
     * 1 to 5 are the bundled alarm resources, and RingtoneProvider's entries follow. Saved indexes
     * refer to this order.
     */
    private void loadRingtones() {
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        SoundItem defaultRingtone = new SoundItem("\u7cfb\u7edf\u901a\u77e5\u97f3", defaultUri, false);
        ringtoneList.add(defaultRingtone);
        // Bundled sounds are addressed as android.resource URIs built from the package name and
        // the raw resource id.
        Uri alarmUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarmone);
        SoundItem alarm1 = new SoundItem("alarmone", alarmUri, false);
        ringtoneList.add(alarm1);
        alarmUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarmtwo);
        SoundItem alarm2 = new SoundItem("alarmtwo", alarmUri, false);
        ringtoneList.add(alarm2);
        alarmUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarmthird);
        SoundItem alarm3 = new SoundItem("alarmthird", alarmUri, false);
        ringtoneList.add(alarm3);
        alarmUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarmfour);
        SoundItem alarm4 = new SoundItem("alarmfour", alarmUri, false);
        ringtoneList.add(alarm4);
        alarmUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarmfive);
        SoundItem alarm5 = new SoundItem("alarmfive", alarmUri, false);
        ringtoneList.add(alarm5);
        ringtoneManager = new RingtoneProvider(this);
        ArrayList<SoundItem> systemRingtones = ringtoneManager.getRingtoneList(7);
        for (SoundItem ringtone : systemRingtones) {
            ringtoneList.add(ringtone);
        }
        // Copies the saved sound switch and index into ReceiveMsgService's static fields.
        ReceiveMsgService.soundEnabled = settingsManager.Get_IsUseSound();
        ReceiveMsgService.soundIndex = settingsManager.Get_currentUsesoundIndex();
        // A saved index beyond the list size falls back to the system notification sound.
        if (ReceiveMsgService.soundIndex >= ringtoneList.size())
            ReceiveMsgService.soundIndex = 0;
        // Example: with 6 fixed entries and 10 from the provider, a saved index of 20 becomes 0,
        // so the default notification sound is checked.
        ringtoneList.get(ReceiveMsgService.soundIndex).checked = true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = true;
        // The first back press sends the task to the background instead of finishing, so the
        // activity and its service keep running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            moveTaskToBack(true);
        else
            isHandled = super.onKeyDown(keyCode, event);
        return isHandled;
    }

    protected void onResume() {
        super.onResume();
        // Recomputed on every resume so the badge reflects counts that changed while the screen
        // was away.
        updateNewMessageBadge();
        if (settingsManager.getIsFirstLoad()) {
            // The flag is saved before the guide is started, so the guide is attempted at most
            // once.
            settingsManager.saveIsFirstLoad(false);
            guideHelper = GuideManager.getInstance();
            guideHelper.initGuide(this, R.drawable.add_guide);
        }
    }

    protected void onDestroy() {
        // Drops the guide handler's pending message 1 so it is not handled after this activity is
        // gone.
        if (guideHelper != null)
            guideHelper.handler.removeMessages(1);
        // Failures are logged rather than thrown, so super.onDestroy always runs.
        try {
            stopService(serviceIntent);
            unregisterReceiver(msgReceiver);
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
        super.onDestroy();
    }

    /**
     * Sums each camera's MessageNumber string; an unparsable value throws NumberFormatException
     * out of this method. Example: counts "0" and "3" total 3 and show the badge; all zeros or an
     * empty list hide it with INVISIBLE, keeping its space.
     */
    final void updateNewMessageBadge() {
        int totalNewMessages = 0;
        for (int i = 0; i < cameraList.size(); i++) {
            totalNewMessages += Integer.parseInt(cameraList.get(i).info.get("MessageNumber"));
        }
        if (totalNewMessages > 0)
            newMsgMyIcon.setVisibility(View.VISIBLE);
        else
            newMsgMyIcon.setVisibility(View.INVISIBLE);
    }
}
