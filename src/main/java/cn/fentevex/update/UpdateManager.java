/*
 * Public entry point for checking and installing updates. The constructor picks the version-file
 * URL and mode, and checkUpdate runs CheckVersionThread, whose result reaches the caller's
 * UpdateCallback through UpdateHandler. downloadApk must follow a successful check, because it
 * reads "url" and "name" from versionInfo. It either hands the download to the system
 * DownloadManager, tracked by DownloadReceiver through a stored id, or shows a progress dialog
 * driven by DownloadThread. The helper classes read and write the package-private fields directly,
 * so those fields are the state shared between the threads and the handler.
 */
package cn.fentevex.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.artandroidclient.Activity_AppStart;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.ipnc.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 下载工具类
 *
 */
public final class UpdateManager {

    Context context;
	/**
	 * Holds only the DownloadManager id, stored under "downloadId"; DownloadReceiver compares
	 * broadcasts against it and clears the file when a download fails.
	 */
	SharedPreferences prefs;
	DownloadManager downloadManager;
	
	// 更新URL
	String versionUrl = "http://www.update-server.example/PhoneVersionInfo/version.xml";
	// 处理对象
	UpdateCallback callback;
	// 返回值parameter
	String updateParam;
	// 检查更新线程标志
	private boolean checkRunning = false;
	
	
	// 升级包版本解析参数
	HashMap<String, String> versionInfo;
	// 无参模式(检查应用软件版本)
	boolean localMode;
	
	// FS版本
	int fsVersionNum;
	// 内核版本
	int kernelVersionNum;
	// SD卡下载路径
	String downloadDir;
	
	
	// 进度条
	int progress;
	/**
	 * Set only on the legacy dialog path, and updated by UpdateHandler on message 1.
	 */
	ProgressBar progressBar;
	TextView percentText;
	// 对话框
	Dialog dialog;
	// 取消下载标志
	boolean downloadCancelled = false;
	
	// 更新类型
	String updateNoteC = null;
	String updateNoteE = null;
	/**
	 * Depending on mode, holds either the server's dot-stripped version number or an update kind:
	 * 2 for kernel, 3 for file system, 4 for both.
	 */
	int updateType = 0;
	
    // 更新模式参数
    public static int defaultMode = UpdateMode.MODE_FIRST;

	
//	 =============================================
//	 ================ 第一层对外接口 ================
//	 =============================================
    
    /**
	 * 最新版本位于URL的/ipncVersionInfo/xxx.x.xx/version.xml路径下
     * 
     * @param context		上下文
     * @param callback		回调接口
     * @param curVersion	为null时检查应用软件版本; 只有一项时为版本文件地址; 否则为带xxx.x.xx格式参数的传入项，如"V001.0.12", " fsversionnum=", " kernelversionnum="
     */
    public UpdateManager(Context context, UpdateCallback callback, String [] curVersion) {
    	this.context = context;
    	this.callback = callback;
    	// Obtained here so that downloadApk and DownloadReceiver use the same system download
    	// service.
    	downloadManager = (DownloadManager) this.context.getSystemService(this.context.DOWNLOAD_SERVICE);
    	prefs = this.context.getSharedPreferences("apkId", Context.MODE_PRIVATE);

    	// 无参模式
		if(curVersion == null) {
			// OEM升级
			if (true == Activity_AppStart.isOem) {
				// Activity_AppStart.isOem chooses between two version files; in both cases the
				// app's own versionCode is what gets compared.
				versionUrl = "http://www.update-server.example/PhoneVersionInfo/UnbrandedPhoneVersionInfo/version.xml";
			}
			// 默认升级
			else {
				versionUrl = "http://www.update-server.example/PhoneVersionInfo/version.xml";
			}
			// Local mode makes CheckVersionThread compare the app's versionCode with the server's
			// "version" entry.
			localMode = true;
		}
		else {
			// 获取最新版本信息
			if(curVersion.length == 1) {
				// A single element only replaces the URL; localMode stays false, so the kernel and
				// fs numbers, still 0, are what get compared.
				versionUrl = curVersion[0];
			}
			// 解析版本号数据跳转到新URL
			else {
				localMode = false;
				// 升级包版本号
				String mCurVersion = curVersion[0]; 
				// Example: {"V001.0.12", " fsversionnum=15", " kernelversionnum=3"} gives fs 15
				// and kernel 3, and any other leftover text makes parseInt throw from the
				// constructor. Because 15 is at least 14, the URL then includes "V001.0.12"; below
				// 14 the default URL stays.
				fsVersionNum = Integer.parseInt(curVersion[1].replace(" fsversionnum=", ""));
				kernelVersionNum = Integer.parseInt(curVersion[2].replace(" kernelversionnum=", ""));
				// FS版本号大于等于14支持版本控制,映射到服务器新地址
				if(fsVersionNum >= 14)
					versionUrl = "http://www.update-server.example/ipncVersionInfo/" + mCurVersion + "/version.xml";
			}
		}
    }
    
    /**
     * 检查版本更新
     * 检查结果参考callback.CheckUpdateFinished函数返回值
     * 
     */
    public final void checkUpdate() {
		// Each call starts a separate thread; nothing here prevents checks from overlapping.
		new CheckVersionThread(this).start();
	}
    
    /**
     * 升级包下载
     * 
     */
    public final void downloadApk() {
		// 判断系统版本, 如果低于10, 使用传统软件下载方式
		int sysVersion = Integer.parseInt(Build.VERSION.SDK);
		Logger.info("UpdateManager", "----sysVersion = " + sysVersion, false);
		
		// Build.VERSION.SDK is the API level as a string. Level 10 and above use the system
		// DownloadManager, and older systems use the in-app dialog with DownloadThread.
		if(sysVersion >= 10) {
			// versionInfo is null until a check has parsed a version file, so calling this earlier
			// throws.
			Uri resource=Uri.parse(versionInfo.get("url")); //下载地址.
			DownloadManager.Request request = new DownloadManager.Request(resource);
			//在通知栏中显示，默认就是显示的
			request.setShowRunningNotification(true);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			// Downloads may run on Wi-Fi or mobile data, but not while roaming.
			request.setAllowedOverRoaming(false);
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(versionInfo.get("url")));
			request.setMimeType(mimeString);
			request.setVisibleInDownloadsUi(true);
			Activity_AppStart.isOem.booleanValue();
			// 默认下载显示标题
			request.setTitle(this.context.getResources().getString(R.string.String_UpdateManager_update_title));
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				//判断是否挂载了SD卡
	            String storageDirectory = Environment.getExternalStorageDirectory() + "/";
	            downloadDir = storageDirectory + "ART/Download";
	            File file = new File(downloadDir);
	            if (!file.exists()) {
	                file.mkdir();
	            }
	            // A previous file with the same name is removed before the new download is
	            // enqueued.
	            file = new File(downloadDir, versionInfo.get("name"));
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                // Registered before enqueue so the completion broadcast is not missed;
                // UpdateHandler unregisters it on message 2.
                this.context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	            //设置下载后文件存放的位置
	            request.setDestinationInExternalPublicDir("ART/Download", versionInfo.get("name"));
	            long id = downloadManager.enqueue(request);
	          
	            // DownloadReceiver matches completion broadcasts against this stored id.
	            prefs.edit().putLong("downloadId", id).commit();
            }  
            else {
                // With no mounted card, nothing is enqueued and no receiver is registered.
                Toast.makeText(context, "未检测到SD卡", Toast.LENGTH_SHORT).show();
            }
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.String_UpdateManager_dailog_updating);
			View v = LayoutInflater.from(context).inflate(R.layout.dialog_softupdate, null);
			progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
			percentText = (TextView) v.findViewById(R.id.update_percent);
			builder.setView(v);
			builder.setNegativeButton(R.string.String_UpdateManager_dailog_cancel, new CancelClickListener(this));
			dialog = builder.create();
			// Outside touches do not close the dialog; the Cancel button sets the flag that stops
			// DownloadThread.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// The thread dismisses the dialog when it finishes.
			new DownloadThread(this).start();
		}
	}
	
	/**
	 * 本地升级
	 * 版本文件路径为构造时传入的地址
	 * @param fsVersionNum 当前FS版本号
	 */
	public final void localUpgrade(int fsVersionNum) {
		// Stores the current FS number for LocalUpgradeThread, which receives this manager.
		this.fsVersionNum = fsVersionNum;
		new LocalUpgradeThread(this).start();
	}
	
	
	
//	 =============================================
//	 ================ 内部使用组件 ================
//	 =============================================

    // 版本更新Handler
	Handler handler = new UpdateHandler(this);
	
	// DownloadManager下载通知
	BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

	/**
	 *  解析版本文件
	 *  
	 *  @param is 	更新文件		
	 */
	HashMap parseVersionInfo(InputStream is) throws IOException, ParserConfigurationException, SAXException {
		// Keys are stored only for recognised child elements of the root; other elements are
		// skipped.
		HashMap<String, String> hashMap = new HashMap<String, String>();
				
		DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
		// 不展开实体引用
		dbfactory.setExpandEntityReferences(false);
		DocumentBuilder builder = dbfactory.newDocumentBuilder();
		// 装载指定的XML文档并返回内存中的Document对象
		Document doc = builder.parse(is);
		// 返回此Document的根元素的Element子节点的列表
		Element rootElement = doc.getDocumentElement();
		// 列出此节点的所有子节点, 返回所有子节点的集合
		NodeList childNodes = rootElement.getChildNodes();
		Logger.info("UpdateManager", "----childNodes.getLength() = " + childNodes.getLength(), false);
		
		// Only direct children of the root are read; text nodes between elements are skipped by
		// the type check below.
		for(int i = 0; i < childNodes.getLength(); i++) {
			// 每一个节点
			Node childNode = childNodes.item(i);
			Logger.info("UpdateManager", "----childNode.getNodeType() = " + childNode.getNodeType(), false);

			// 通过节点的NodeType判断是否符合条件
			if(childNode.getNodeType() == Node.ELEMENT_NODE) {
	            Element childElement = (Element) childNode;
	            Logger.info("UpdateManager", "----childElement.getNodeName() = " + childElement.getNodeName(), false);
		
	            // 软件版本
	            if("version".equals(childElement.getNodeName())) {
	            	// Dots are removed so the version compares as an integer; for example,
	            	// "1.0.12" becomes "1012".
	            	hashMap.put("version", childElement.getFirstChild().getNodeValue().replace(".", ""));
	            }
	            // 文件名称
	            else if("name".equals(childElement.getNodeName())) {
	            	// An element with no text has no first child, so getNodeValue throws
	            	// NullPointerException, which CheckVersionThread reports as an error.
	            	hashMap.put("name", childElement.getFirstChild().getNodeValue());
	            }
	            // 文件URL
	            else if("url".equals(childElement.getNodeName())) {
	            	hashMap.put("url", childElement.getFirstChild().getNodeValue());
	            }
	            // 内核版本参数
	            else if("kernelversionnum".equals(childElement.getNodeName())) {
	            	hashMap.put("kernelversionnum", childElement.getFirstChild().getNodeValue());
	            }
	            // 内核文件路径
	            else if("kernelparam".equals(childElement.getNodeName())) {
	            	hashMap.put("kernelparam", childElement.getFirstChild().getNodeValue());
	            }
	            // FS版本号
	            else if("fsversionnum".equals(childElement.getNodeName())) {
	            	hashMap.put("fsversionnum", childElement.getFirstChild().getNodeValue());
	            }
	            // FS文件路径
	            else if("fsparam".equals(childElement.getNodeName())) {
	            	hashMap.put("fsparam", childElement.getFirstChild().getNodeValue());
	            }
	            // 更新信息(中文)
	            else if("updateC".equals(childElement.getNodeName())) {
	            	updateNoteC = childElement.getFirstChild().getNodeValue();
	            	// updateC and updateE share the "update" key, so whichever comes later in the
	            	// document is the one left in the map; both notes are also kept in their own
	            	// fields.
	            	hashMap.put("update", updateNoteC);
	            }
	            // 更新信息(英文)
	            else if("updateE".equals(childElement.getNodeName())) {
	            	updateNoteE =  childElement.getFirstChild().getNodeValue();
	            	hashMap.put("update", updateNoteE);
	            }
			}
		}
		
		// updateNoteC and updateNoteE are also left set, for the callback to receive.
		return hashMap;
	}
	
}
