/*
 * Static helpers for a camera client: lookups of cameras and their Zigbee sub-devices over the
 * shared MainActivity.cameraList, per-camera storage folders under ReceiveMsgService.storagePath,
 * bitmap loading and scaling, and parsing of firmware version text into capability flags. The
 * single-item lookups compare string values from each DeviceEntry's info map or each
 * ZigbeeDeviceInfo's properties map and return the first match or null. Path helpers build on one
 * another: camera folder, then a subfolder such as picture or alarmLog, then a day folder or file,
 * each level created on demand. For that reason storagePath must be set and cameraList filled
 * before they run. getDeviceViewBitmap joins two parts: findLatestFile picks the newest entry in a
 * folder and getBitmapByFilePath decodes and stretches it.
 */
package cn.fentevex.CommonOperatorFuction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.format.Time;

import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.model.CountryCode;
import cn.fentevex.model.ZigbeeDeviceInfo;
import cn.fentevex.ipnc.model.VersionInfo;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class DeviceOperatorUtil
{
	//根据SerialID查找Zigbee设备
	public static ZigbeeDeviceInfo GetZigbeeDeviceInfo(String strSerialId, DeviceEntry device)
	{
		// Linear scan of the camera's zigbeeList that returns the first entry whose zigbeeID
		// property equals strSerialId, or null. equals is called on the stored value, so an entry
		// without a zigbeeID key throws a NullPointerException instead of being skipped.
		for (ZigbeeDeviceInfo zigbeeinfo : device.zigbeeList)
		{
			String strtemp =zigbeeinfo.properties.get("zigbeeID");
			if(strtemp.equals(strSerialId))
			{
				return zigbeeinfo;
			}
		}
		return null;
	}
	
	//获取具备某一SerialID的摄像头设备列表
	/** 返回结果是所有集合所包含的摄像头列表 */
	public static ArrayList<DeviceEntry> GetAllDevice(String strSerialId)
	{
		ArrayList<DeviceEntry> deviceArray=new ArrayList<DeviceEntry>();
		// Collects every camera whose zigbee list holds the serial id, in cameraList order. A
		// sub-device registered on several cameras yields each of them, and no match gives an
		// empty list, never null.
		for (int i=0;i<MainActivity.cameraList.size();i++)
		{
			DeviceEntry device=MainActivity.cameraList.get(i);
			ZigbeeDeviceInfo zigbeeinfo=  GetZigbeeDeviceInfo(strSerialId, device);
			if(zigbeeinfo!=null)
			{
				deviceArray.add(device);
			}
		}
		return deviceArray;
	}
	
	//根据摄像头数据库ID获取包含ZigBee信息的DeviceEntry
	public static DeviceEntry getDeviceAndZigbeeInfoByID(String deviceID)
	{
		// Matches on the "_ID" entry of info, unlike the next two lookups, which match "CameraID".
		// The first match wins.
		for(DeviceEntry device : MainActivity.cameraList)
		{
			if(device.info.get("_ID").equals(deviceID))
			{
				return device;
			}
		}
		return null;
	}
	//根据摄像头ID获取包含ZigBee信息的DeviceEntry
	public static DeviceEntry getDeviceAndZigbeeInfoByDeviceID(String strDeviceId)
	{
		// Same scan keyed on "CameraID". GetDeviceHashMap below performs the identical lookup.
		for(DeviceEntry device : MainActivity.cameraList)
		{
			if(device.info.get("CameraID").equals(strDeviceId))
			{
				return device;
			}
		}
		return null;
	}
	
	//根据摄像头id获取对应的摄像头信息
	public static DeviceEntry GetDeviceHashMap(String CamIs)
	{
		for (DeviceEntry device : MainActivity.cameraList)
		{
			if (device.info.get("CameraID").equals(CamIs))
			{
				return device;
			}
		}
		return null;
	}
	//根据摄像头和ZigbeeID获取ZigbeeInfo
	public static ZigbeeDeviceInfo getZigbeeHashMap(DeviceEntry camEntry,String zigbeeID)
	{
		// Null entries in zigbeeList are skipped here. An entry whose properties lack zigbeeID
		// still makes equals be called on null.
		for (ZigbeeDeviceInfo device : camEntry.zigbeeList)
		{
			if (device!=null&&device.properties.get("zigbeeID").equals(zigbeeID))
			{
				return device;
			}
		}
		return null;
	}
	//获取摄像头目录
	private static String getDeviceDirectory(String deviceID)
	{
		// Resolves the folder name from the camera whose _ID matches: IsPublic "0" maps to the
		// shared "WIFI" folder, and any other value maps to that camera's CameraID. If no camera
		// matches, strFolder stays null and concatenation produces a path ending in "/null", which
		// is then created like any other.
		String strFolder = null;
		for (int i = 0; i < MainActivity.cameraList.size(); i++)
		{
			HashMap<String, String> attr_temp = ((DeviceEntry) MainActivity.cameraList.get(i)).info;
			if (((String)attr_temp.get("_ID")).equals(deviceID))
			{
				if (((String)attr_temp.get("IsPublic")).equals("0"))
				{
					strFolder = "WIFI";
				}
				else
				{
					strFolder = (String) attr_temp.get("CameraID");
				}
				break;
			}			
		}
		// Example: storagePath "/sdcard/app", IsPublic "1" and CameraID "C1" give
		// "/sdcard/app/C1". Every path helper that takes a database id builds on this result.
		String strpath = ReceiveMsgService.storagePath + "/"+strFolder;		
		File directory = new File(strpath);
		if (!directory.exists())
		{
			// The mkdirs result is not checked, so the path is returned even when the folder could
			// not be created.
			directory.mkdirs();
		}
		return strpath;
	}
	//获取摄像头抓拍保存文件目录
	public static String GetdevicePicturePath(String deviceID)
	{
		// Returns "<camera folder>/picture" and creates it. On any exception it logs and returns
		// null, so callers must null-check.
		String strdevicePicturePath = "";
		try
		{
			 String strdeviceDirectory = getDeviceDirectory(deviceID);
			 strdevicePicturePath = strdeviceDirectory + "/picture";
			
			File picturepath = new File(strdevicePicturePath);
			if (!picturepath.exists())
			{
				picturepath.mkdirs();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
			strdevicePicturePath = null;
		}
		return strdevicePicturePath;
	}
	//获取设备当天抓图保存路径
	public static String getDeviceDateDirectory(String deviceID)
	{
		String strDeviceDate = "";
		try
		{
			 // If GetdevicePicturePath returned null, concatenation yields a path starting with
			 // "null/" rather than an exception.
			 String strdevicePicturePath = GetdevicePicturePath(deviceID);
			 strDeviceDate = strdevicePicturePath + "/" + DeviceOperatorUtil.getDateFolderName();
			
			File picturepath = new File(strDeviceDate);
			if (!picturepath.exists())
			{
				picturepath.mkdirs();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
			strDeviceDate = null;
		}
		return strDeviceDate;
	}
	
	//获取设备当天抓图保存路径
	public static String getDeviceDateDirectoryByDeviceID(String deviceID)
	{
		String strDeviceDate = "";
		try
		{
		    // Uses deviceID directly as the folder name, with no cameraList lookup and no IsPublic
		    // check, giving storagePath/<deviceID>/picture/<day>. The caller must therefore pass
		    // the folder name itself, such as a CameraID or "WIFI".
		    String strEntityDirectory = ReceiveMsgService.storagePath + "/" +deviceID+"/"+"picture/";
		    strDeviceDate = strEntityDirectory+ DeviceOperatorUtil.getDateFolderName();
			
			File picturepath = new File(strDeviceDate);
			if (!picturepath.exists())
			{
				picturepath.mkdirs();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
			strDeviceDate = null;
		}
		return strDeviceDate;
	}
	
	//获取摄像头特征体验保存文件目录
	public static String GetdeviceChartPath(String deviceID)
	{
		// Same pattern with the "chart" subfolder: the folder is created if absent, and null is
		// returned on exception.
		String strdeviceChartPath = "";
		try
		{
			 String strdeviceDirectory = getDeviceDirectory(deviceID);
			 strdeviceChartPath = strdeviceDirectory + "/chart";
			
			File picturepath = new File(strdeviceChartPath);
			if (!picturepath.exists())
			{
				picturepath.mkdirs();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
			strdeviceChartPath = null;
		}
		return strdeviceChartPath;
	}
	//获取摄像头录像保存文件目录
	public static String GetdeviceftpRecordPath(String deviceID)
	{
		// Same pattern with the "record" subfolder.
		String strdeviceftpRecordPath = "";
		try
		{
			 String strdeviceDirectory = getDeviceDirectory(deviceID);
			 strdeviceftpRecordPath = strdeviceDirectory + "/record";
			
			File picturepath = new File(strdeviceftpRecordPath);
			if (!picturepath.exists())
			{
				picturepath.mkdirs();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
			strdeviceftpRecordPath = null;
		}
		return strdeviceftpRecordPath;
	}
	//获取摄像头二维码数据保存文件目录
	public static String GetdeviceQRPath(String deviceID)
	{
		// Same pattern with the "QR" subfolder.
		String strdeviceQRPath = "";
		try
		{
			 String strdeviceDirectory = getDeviceDirectory(deviceID);
			 strdeviceQRPath = strdeviceDirectory + "/QR";
			
			File picturepath = new File(strdeviceQRPath);
			if (!picturepath.exists())
			{
				picturepath.mkdirs();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
			strdeviceQRPath = null;
		}
		return strdeviceQRPath;
	}
	
	//获取要导出的特征体验数据的Excel文件根目录
	private static String getXlsChartDirectory(String deviceID)
	{
		// Base folder for exported .xls files. Within this class only GetnewdeviceXlsChartPath
		// uses it.
		String strdeviceXlsChartPath = "";
		try
		{
			 String strdeviceDirectory = getDeviceDirectory(deviceID);
			 strdeviceXlsChartPath = strdeviceDirectory + "/xlschart";
			
			File picturepath = new File(strdeviceXlsChartPath);
			if (!picturepath.exists())
			{
				picturepath.mkdirs();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
			strdeviceXlsChartPath = null;
		}
		return strdeviceXlsChartPath;
	}
	//获取要导出的特征体验数据的Excel文件路径，包含子目录
	public static String GetnewdeviceXlsChartPath(String deviceID)
	{
		String strdeviceXlsChartPath=null;
		String xlspath=DeviceOperatorUtil.getXlsChartDirectory(deviceID);
		if (xlspath != null)
		{
			// The file is named after the current time to the second, for example
			// "<year>_<month>_<day>_<hour>_<minute>_<second>.xls". Two calls in the same second
			// therefore map to the same file, and createNewFile is skipped when that file already
			// exists.
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			String datename = dateformat.format(new Date(System.currentTimeMillis()));
			try
			{				
				strdeviceXlsChartPath=xlspath+"/"+datename+".xls";
				File mycaptureFile = new File(strdeviceXlsChartPath);
				if (!mycaptureFile.exists())
				{
					mycaptureFile.createNewFile();
				}
			}
			catch (IOException e)
			{
				// Unlike the folder helpers, this keeps the path after an IOException, so a
				// non-null return does not guarantee that the file exists. A null xlspath yields
				// null.
				ErrorLogger.OutputException(e);
			}
		}
		return strdeviceXlsChartPath;
	}

	//获取摄像头告警log保存文件目录
	public static String GetdevicealarmLogPath(String deviceID)
	{
		// Same pattern with the "alarmLog" subfolder. GetDevicealarmLogDatePath adds a day level
		// beneath it.
		String strdevicealarmLogPath = "";
		try
		{
			 String strdeviceDirectory = getDeviceDirectory(deviceID);
			 strdevicealarmLogPath = strdeviceDirectory + "/alarmLog";
			
			File picturepath = new File(strdevicealarmLogPath);
			if (!picturepath.exists())
			{
				picturepath.mkdirs();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
			strdevicealarmLogPath = null;
		}
		return strdevicealarmLogPath;
	}
	//获取摄像头告警log当天保存文件目录
	public static String GetDevicealarmLogDatePath(String deviceID)
	{
		String strDevicealarmLogPath = "";
		try
		{
			String strdevicealarmLogPath = GetdevicealarmLogPath(deviceID);
			// Nests the day folder under alarmLog, so each day's alarm files are kept apart.
			String strdevicealarmLogDatePath=strdevicealarmLogPath+"/"+getDateFolderName();
			strDevicealarmLogPath=strdevicealarmLogDatePath;
			File picturepath = new File(strDevicealarmLogPath);
			if (!picturepath.exists())
			{
				picturepath.mkdirs();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
			strDevicealarmLogPath = null;
		}
		return strDevicealarmLogPath;
	}
	
	//获取摄像头告警log保存文件路径
	public static String GetDevicealarmLogDateZidFilepath(String deviceID,String zigbeeID)
	{
		String strDevicealarmLogZidPath=null;
		try
		{
			// One XML file per sub-device per day, alarmLog_<zigbeeID>.xml inside the day folder,
			// created empty if absent. Only IOException is caught here, because the folder helper
			// already handles its own exceptions.
			String filename="alarmLog"+"_"+zigbeeID+".xml";
			strDevicealarmLogZidPath=DeviceOperatorUtil.GetDevicealarmLogDatePath(deviceID)+"/"+filename;
			File mycaptureFile = new File(strDevicealarmLogZidPath);
			if (!mycaptureFile.exists())
			{
				mycaptureFile.createNewFile();
			}
		}
		catch (IOException e)
		{
			ErrorLogger.OutputException(e);
			strDevicealarmLogZidPath = null;
		}
		return strDevicealarmLogZidPath;
	}

	
	//获取当天日期
	private static String getDateFolderName()
	{
		// android.text.format.Time months run 0 to 11, so one is added. Values are printed without
		// zero padding: month index 2 with monthDay 9 gives "<year>_3_9". Folder names therefore
		// do not sort by date as plain text.
		Time nowtime = new Time();
		nowtime.setToNow();
		Integer localInteger = Integer.valueOf(nowtime.year);
		Integer localInteger1 = Integer.valueOf(nowtime.month + 1);
		Integer localInteger2 = Integer.valueOf(nowtime.monthDay);
		String time = String.format("%d_%d_%d", new Object[] { localInteger, localInteger1, localInteger2 });
		return "" + time;
	}	
	//将文件生成Bitmap
	 private static Bitmap loadBitmapFromFile(String path)
	 {
		 Bitmap bitmap = null;
		 try
		 {
			 File localFile = new File(path);
			 if ((localFile.exists()) && (localFile.isFile()))
			 {
				 BitmapFactory.Options options = new BitmapFactory.Options();
				 // A sample size of 1 decodes at full resolution. A missing path, a directory, or
				 // an undecodable file all end in null.
				 options.inSampleSize = 1;
				 options.inJustDecodeBounds = false;

				 bitmap = BitmapFactory.decodeFile(path, options);
			 }
			 return bitmap;
			} catch (Exception localException)
			{
				ErrorLogger.OutputException(localException);
			}
		 return null;
	 }
	//将Bitmap，缩放到指定大小。
	 public static Bitmap getBitmapByFilePath(String strFilePath,int width,int height)
	 {
		 try
		 {
			 // The file is decoded twice: fully here, then bounds-only below to read its size.
			 // Each axis is scaled on its own, so the aspect ratio is not kept. Example: a 640x480
			 // image with width and height of 320 scales x by 0.5 and y by about 0.667, giving
			 // 320x320.
			 Bitmap result=DeviceOperatorUtil.loadBitmapFromFile(strFilePath);
			 if(result==null)
			 {
				 return null;
			 }
			 else
			 {
				 //开始计算图像真实宽高，准备拉伸
				 BitmapFactory.Options options=new BitmapFactory.Options();
				 // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
				 options.inJustDecodeBounds = true;  
				 BitmapFactory.decodeFile(strFilePath, options);  
				 //图像真实宽度  
				 int bmpWidth=options.outWidth;  
				 //图像真实高度  
				 int bmpHeight=options.outHeight;
				 Matrix matrix = new Matrix();
				 matrix.postScale((float)width/(float)bmpWidth, (float)height/(float)bmpHeight);
				 // Passing true for the filter argument smooths the result while it is scaled.
				 Bitmap resizebmp=Bitmap.createBitmap(result, 0, 0, bmpWidth,bmpHeight,matrix,true);
				 return resizebmp;
			 }
		 }
		 catch(Exception ex)
		 {
			 ErrorLogger.OutputException(ex);
		 }
		 return null;
	 }
	 //读取本地Drawable资源并修改Bitmap到指定大小
	 public static Bitmap decodeSampledbitmapWithDrawable(Context context,int resId, int width, int height)
	 {
		 try 
		 { 
			 // Scales a drawable resource the same way, using the decoded bitmap's own size. If
			 // decodeResource returns null, getWidth throws, and the catch turns that into a null
			 // result.
			 Bitmap bmp=BitmapFactory.decodeResource(context.getResources(),resId); 
	
			 int bmpWidth=bmp.getWidth(); 
			 int bmpHeight=bmp.getHeight();
			 Matrix matrix = new Matrix(); 
			 matrix.postScale((float)width/(float)bmpWidth, (float)height/(float)bmpHeight); 
			 Bitmap resizebmp=Bitmap.createBitmap(bmp, 0, 0, bmpWidth,bmpHeight,matrix,true); 
			 return resizebmp; 
		 } 
		 catch(Exception ex) 
		 { 
			 ErrorLogger.OutputException(ex); 
		 } 
		 return null; 		 
	}
	
	//获取文件夹中最新的图片
	public static Bitmap getDeviceViewBitmap(String deviceID)
	{
		// deviceID is used as a folder path here: findLatestFile lists that directory. Its newest
		// entry is scaled to MainActivity.pictureWidth by pictureHeight.
		String des=DeviceOperatorUtil.findLatestFile(deviceID);
		if(des==null)
		{
			return null;
		}
		else if(des!=null)
		{
			return DeviceOperatorUtil.getBitmapByFilePath(des,MainActivity.pictureWidth,MainActivity.pictureHeight);
		}
		return null;
	}
	//在某个文件夹中寻找最新修改的文件或子目录
	private static String findLatestFile(String folder)
	{
		try
		{
			// listFiles returns null for a missing or non-directory path. The exception on
			// arrayfile.length is then swallowed, and the method returns null.
			File flatnum = new File(folder);
			File[] arrayfile = flatnum.listFiles();
			// arrangeFileCount为文件夹中文件和子目录的数量
			int arrangeFileCount = 0;
			long lastmodifyTime = 0;
			int latestNumber = 0;
			int i = 0;
			int j = arrayfile.length;
			if (j != 0)
			{
				while (i < j)
				{
					File cl = arrayfile[i];
					// Files and subdirectories are treated alike, and the newest lastModified
					// wins. Because the compare is strict, the earlier index keeps ties, and if
					// every entry reports 0, index 0 is chosen.
					if (cl.isDirectory())
					{
						arrangeFileCount++;
						// 使用lastModified()方法返回了系统文件被修改的最后时间
						long mytime = cl.lastModified();
						if (mytime > lastmodifyTime)
						{
							lastmodifyTime = mytime;
							latestNumber = i;
						}
					}
					else if (cl.isFile())
					{
						arrangeFileCount++;
						// 使用lastModified()方法返回了系统文件被修改的最后时间
						long mytime = cl.lastModified();
						if (mytime > lastmodifyTime)
						{
							lastmodifyTime = mytime;
							latestNumber = i;
						}
					}
					i++;
				}
			}

			// An empty folder returns null. A newest subdirectory can be returned, and
			// getBitmapByFilePath then answers it with null, since it only decodes regular files.
			if (arrangeFileCount>0)
			{
				return folder + "/" + arrayfile[latestNumber].getName();
			}	
		}
		catch (Exception e)
		{
		}
		return null;
	}
	//升级文件的本地存放路径

	public static String getLocalUpgradePath()
	{
		String strUpgradePath = "";
		try
		{
			// A single upgrade folder, storagePath/UpgradeFiles, shared by all cameras rather than
			// kept per camera.
			strUpgradePath = ReceiveMsgService.storagePath + "/UpgradeFiles";
			File path = new File(strUpgradePath);
			if (!path.exists())
			{
				path.mkdirs();
			}
			return strUpgradePath;
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
			strUpgradePath = null;
		}
		return strUpgradePath;
	}
	
	//获取国家区码
	public static ArrayList<CountryCode>  GetCountryData()
	{
		// Builds a fresh list on each call, in display order. Codes are not unique keys, because
		// "1", "7" and "971" each appear with more than one label, so select entries by position
		// or label.
		ArrayList<CountryCode>  mdataArry = new ArrayList<CountryCode> ();
	        mdataArry.add(new CountryCode("86","中国大陆 +86"));
	        mdataArry.add(new CountryCode("852","Hongkong +852"));
	        mdataArry.add(new CountryCode("853","Macao +853"));
	        mdataArry.add(new CountryCode("886","Taiwan +886"));
	        mdataArry.add(new CountryCode("1","U.S.A +1"));	
	        mdataArry.add(new CountryCode("1","Canada +1"));	
	        mdataArry.add(new CountryCode("65","Singapore +65"));	
	        mdataArry.add(new CountryCode("60","Malaysia +60"));	
	        mdataArry.add(new CountryCode("82","Korea +82"));	
	        mdataArry.add(new CountryCode("81","Japan +81"));
	        mdataArry.add(new CountryCode("66","Thailand +66"));	
	        mdataArry.add(new CountryCode("63","Philippines +63"));
	        mdataArry.add(new CountryCode("62","Indonesia +62"));
	        mdataArry.add(new CountryCode("855","Cambodia +855"));
	        mdataArry.add(new CountryCode("673","Brunei Darussalam +673"));
	        mdataArry.add(new CountryCode("94","SRILANKA +94"));
	        mdataArry.add(new CountryCode("976","Mongolia +976"));
	        mdataArry.add(new CountryCode("856","Laos +856"));
	        mdataArry.add(new CountryCode("680","Palau +680"));
	        mdataArry.add(new CountryCode("677","Solomon Islands +677"));
	        mdataArry.add(new CountryCode("95","MYANMAR +95"));
	        mdataArry.add(new CountryCode("84","Vietnam +84"));
	        mdataArry.add(new CountryCode("92","Pakistan +92"));
	        mdataArry.add(new CountryCode("91","India +91"));
	        mdataArry.add(new CountryCode("880","Bangladesh +880"));
	        mdataArry.add(new CountryCode("93","Afghanistan +93"));
	        mdataArry.add(new CountryCode("977","Nepal +977"));
	        mdataArry.add(new CountryCode("996","Kyrgyz Public +996"));
	        mdataArry.add(new CountryCode("992","Tajikistan +992"));
	        mdataArry.add(new CountryCode("993","Turkmenistan +993"));
	        mdataArry.add(new CountryCode("998","Uzbekistan +998"));
	        mdataArry.add(new CountryCode("994","Azerbaijan +994"));
	        mdataArry.add(new CountryCode("971","Dubai +971"));	
	        mdataArry.add(new CountryCode("966","Saudi Arabia +966"));	
	        mdataArry.add(new CountryCode("971","U.A.E +971"));	
	        mdataArry.add(new CountryCode("963","Syria +963"));
	        mdataArry.add(new CountryCode("974","Qatar +974"));	
	        mdataArry.add(new CountryCode("965","Kuwait +965"));
	        mdataArry.add(new CountryCode("98","Iran +98"));	
	        mdataArry.add(new CountryCode("964","Iraq +964"));
	        mdataArry.add(new CountryCode("962","Jordan +962"));
	        mdataArry.add(new CountryCode("970","Palestine +970"));
	        mdataArry.add(new CountryCode("972","Israel +972"));
	        mdataArry.add(new CountryCode("61","Australia +61"));
	        mdataArry.add(new CountryCode("64","New Zealand +64"));
	        mdataArry.add(new CountryCode("44","United Kiongdom +44"));
	        mdataArry.add(new CountryCode("33","France +33"));
	        mdataArry.add(new CountryCode("49","Germany +49"));
	        mdataArry.add(new CountryCode("34","Spain +34"));
	        mdataArry.add(new CountryCode("46","Sweden +46"));
	        mdataArry.add(new CountryCode("41","Switzerland +41"));
	        mdataArry.add(new CountryCode("39","Italy +39"));
	        mdataArry.add(new CountryCode("43","Austria +43"));
	        mdataArry.add(new CountryCode("32","Belgium +32"));
	        mdataArry.add(new CountryCode("45","Denmark +45"));
	        mdataArry.add(new CountryCode("358","Finland +358"));
	        mdataArry.add(new CountryCode("31","Netherlands +31"));
	        mdataArry.add(new CountryCode("47","Norway +47"));
	        mdataArry.add(new CountryCode("36","Hungray +36"));
	        mdataArry.add(new CountryCode("40","Romania +40"));
	        mdataArry.add(new CountryCode("48","Poland +48"));
	        mdataArry.add(new CountryCode("380","Ukraine +380"));
	        mdataArry.add(new CountryCode("30","Greece +30"));
	        mdataArry.add(new CountryCode("7","Russia +7"));
	        mdataArry.add(new CountryCode("90","Turky +90"));
	        mdataArry.add(new CountryCode("420","Czech Republic +420"));
	        mdataArry.add(new CountryCode("359","Bulgaria +359"));
	        mdataArry.add(new CountryCode("385","Croatia +385"));
	        mdataArry.add(new CountryCode("357","Cyprus +357"));
	        mdataArry.add(new CountryCode("353","Ireland +353"));
	        mdataArry.add(new CountryCode("30","Greece +30"));
	        mdataArry.add(new CountryCode("370","Lithuania +370"));
	        mdataArry.add(new CountryCode("352","Luxembourg +352"));
	        mdataArry.add(new CountryCode("212","Morocco +212"));
	        mdataArry.add(new CountryCode("351","Portugal +351"));
	        mdataArry.add(new CountryCode("377","Monaco +377"));
	        mdataArry.add(new CountryCode("381","Serbia +381"));
	        mdataArry.add(new CountryCode("421","Slovakia +421"));
	        mdataArry.add(new CountryCode("371","Latvia +371"));
	        mdataArry.add(new CountryCode("386","SLOVENIA +386"));
	        mdataArry.add(new CountryCode("376","Andorra +376"));
	        mdataArry.add(new CountryCode("213","Algeria +213"));
	        mdataArry.add(new CountryCode("375","Belarus +375"));
	        mdataArry.add(new CountryCode("7","Kazakhstan +7"));
	        mdataArry.add(new CountryCode("350","Gibraltar +350"));
	        mdataArry.add(new CountryCode("55","Brazil +55"));
	        mdataArry.add(new CountryCode("52","Mexico +52"));
	        mdataArry.add(new CountryCode("1809","Dominican Republic +1809"));
	        mdataArry.add(new CountryCode("593","Ecuador +593"));
	        mdataArry.add(new CountryCode("56","Chile +56"));
	        mdataArry.add(new CountryCode("57","Colombia +57"));
	        mdataArry.add(new CountryCode("51","PERU +51"));
	        mdataArry.add(new CountryCode("53","Cuba +53"));
	        mdataArry.add(new CountryCode("54","Argentina +54"));
	        mdataArry.add(new CountryCode("58","Venezuela +58"));
	        mdataArry.add(new CountryCode("1242","Bahamas +1242"));
	        mdataArry.add(new CountryCode("973","Bahrain +973"));
	        mdataArry.add(new CountryCode("502","Guatemala +502"));
	        mdataArry.add(new CountryCode("504","Honduras +504"));
	        mdataArry.add(new CountryCode("599","Netherlands Antilles +599"));
	        mdataArry.add(new CountryCode("505","Nicaragua +505"));
	        mdataArry.add(new CountryCode("507","Panama +507"));
	        mdataArry.add(new CountryCode("675","Papua New Guinea +675"));
	        mdataArry.add(new CountryCode("595","Paraguay +595"));
	        mdataArry.add(new CountryCode("591","Bolivia +591"));
	        mdataArry.add(new CountryCode("598","Uruguay +598"));
	        mdataArry.add(new CountryCode("503","El Salvador +503"));
	        mdataArry.add(new CountryCode("506","Costa Rica +506"));
	        mdataArry.add(new CountryCode("27","South Africa +27"));
	        mdataArry.add(new CountryCode("20","Egypt +20"));
	        mdataArry.add(new CountryCode("255","Tanzania +255"));
	        mdataArry.add(new CountryCode("249","Sudan +249"));
	        mdataArry.add(new CountryCode("260","Zambia +260"));
	        mdataArry.add(new CountryCode("227","Niger +227"));
	        mdataArry.add(new CountryCode("254","Kenya +254"));
	        mdataArry.add(new CountryCode("251","Ethiopia +251"));
	        mdataArry.add(new CountryCode("237","Cameroon +237"));
	        mdataArry.add(new CountryCode("244","Angola +244"));
	        mdataArry.add(new CountryCode("256","Uganda +256"));
	        mdataArry.add(new CountryCode("242","Congo +242"));
	        mdataArry.add(new CountryCode("243","Congo Rep +243"));
	        mdataArry.add(new CountryCode("255","Tanzania +255"));
	        mdataArry.add(new CountryCode("267","Botswana +267"));
	        mdataArry.add(new CountryCode("265","Malawi +265"));
	        mdataArry.add(new CountryCode("258","Mozambique +258"));
	        mdataArry.add(new CountryCode("233","Ghana +233"));
	        mdataArry.add(new CountryCode("234","Nigeria +234"));
	        mdataArry.add(new CountryCode("230","Mauritius +230"));
	        mdataArry.add(new CountryCode("250","Rwanda +250"));
	        mdataArry.add(new CountryCode("221","Senegal +221"));
	        mdataArry.add(new CountryCode("232","Sierra Leone +232"));
	        mdataArry.add(new CountryCode("260","Zambia +260"));
	        mdataArry.add(new CountryCode("263","Zimbabwe +263"));
	        mdataArry.add(new CountryCode("967","Yemen +967"));
	        mdataArry.add(new CountryCode("256","Uganda +256"));
	        mdataArry.add(new CountryCode("229","Benin +229"));
	        mdataArry.add(new CountryCode("236","Central African Republic +236"));
	        mdataArry.add(new CountryCode("225","Ivory Coast +225"));
	        mdataArry.add(new CountryCode("261","Madagascar +261"));
	        mdataArry.add(new CountryCode("223","Mali +223"));
	        mdataArry.add(new CountryCode("679","Fiji +679"));
	        mdataArry.add(new CountryCode("253","DJIBOUTI +253"));
	        mdataArry.add(new CountryCode("264","Namibia +264"));
	        mdataArry.add(new CountryCode("509","Haiti +509"));
	        return mdataArry;
	 }
	public static double stringTodouble(String data)
	{
		double ldata;
		try
		{
			// A non-numeric string logs and returns -1, which cannot be told apart from a real -1.
			// A null argument throws a NullPointerException, which this catch does not handle.
			ldata=Double.valueOf(data);
			return ldata;
		}
		catch (NumberFormatException e)
		{
			ErrorLogger.OutputException(e);
		}
		return -1;
	}
	//在zigbeearray中查询是否包含该设备
	public static boolean IsExistInZigbeeArray(ArrayList<ZigbeeDeviceInfo> zigbeeDevices,String zigbeeID)
	{
		for(ZigbeeDeviceInfo temp:zigbeeDevices)
		{
			// equals is called on the search id, so an entry without zigbeeID is simply skipped. A
			// null zigbeeID argument throws.
			String strzigbeeID=temp.properties.get("zigbeeID");
			if(zigbeeID.equals(strzigbeeID))
				return true;
		}
		return false;
	}
	//更新版本号到摄像头信息
	public static void UpdateHashMapVersionInfo(HashMap<String, String> hashmap, int action, Object getObject)
	{
		// Actions 101 to 103 only set IsGetVersionSuccessful to "0". Action 100 carries a
		// VersionInfo and derives capability flags from it. Any other action changes nothing.
		switch (action)
		{
		case 103:
			hashmap.put("IsGetVersionSuccessful", "0");
			break;
		case 102:
			hashmap.put("IsGetVersionSuccessful", "0");
			break;
		case 101:
			hashmap.put("IsGetVersionSuccessful", "0");
			break;
		case 100:
			VersionInfo VersionObject = (VersionInfo) getObject;
			try
			{
				String StrData_temp2 = VersionObject.softwareVersion;
				// Only the text before the first "(" is used. With no "(" the split has one
				// element, so no flags are written, yet IsGetVersionSuccessful still becomes "1".
				String strdata[] = StrData_temp2.split("\\(");
				String strversion = "";
				if (strdata.length >= 2)
				{
					 strversion = strdata[0];
					Logger.info("CommonOperator", "----strVersion="+ strversion, false);
					// Text containing "VERSION" turns every feature flag off and takes the fifth
					// space-separated token as Version. With fewer than five tokens the index
					// throws, the catch logs it, and IsGetVersionSuccessful is left unchanged.
					if (strversion.contains("VERSION"))
					{
						hashmap.put("IsCanUsePersonChart", "0");
						hashmap.put("IsCanControlPTZ", "0");
						hashmap.put("IsCanAddSubDevice", "0");
						hashmap.put("IsNewZigbeeDevice", "0");
						hashmap.put("IsCanControlLED", "0"); // LED灯
						strdata = strversion.split(" ");
						strversion = strdata[4];
						hashmap.put("Version", strversion);
					}
					else
					{
						String version[] = strversion.split(" ");
						if (version.length >= 4)
						{
							String myversion = version[3];
							String Ver = myversion.substring(0, 3);
							String Versionshot = myversion.substring(0, 8);

							hashmap.put("Version", Versionshot);// 版本号
							String[] Version = Versionshot.split("\\.");
							int mainVersion = Integer.parseInt(Version[0]);
							int minorVersion = Integer.parseInt(Version[1]);
							int revisionVersion = Integer.parseInt(Version[2]);
							int buildVersion = Integer.parseInt(Version[3]);
							// LED
							if (Ver.equals("1.2"))
							{
								hashmap.put("IsCanControlLED", "1");
							}
							else
							{
								hashmap.put("IsCanControlLED", "0");
							}
							// Only revision and build are compared, against 6.4: revision.build
							// 6.40 passes, while 6.3 and 5.9 do not. The major and minor numbers
							// are ignored.
							if (revisionVersion > 6 || revisionVersion == 6 && buildVersion >= 4)
							{
								hashmap.put("IsHttpDown", "1");
							}
							else
							{
								hashmap.put("IsHttpDown", "0");
							}
							// F, P and Z anywhere in the token switch the person chart, PTZ and
							// sub-device flags. A letter that is absent sets its flag to "0".
							if (myversion.contains("F")|| myversion.contains("P")|| myversion.contains("Z"))
							{
								String myversion2 = myversion.substring(4);
								if (myversion.contains("F"))
								{
									hashmap.put("IsCanUsePersonChart", "1");
								}
								else
								{
									hashmap.put("IsCanUsePersonChart", "0");
								}
								if (myversion.contains("P"))
								{
									hashmap.put("IsCanControlPTZ", "1");
								}
								else
								{
									hashmap.put("IsCanControlPTZ", "0");
								}
								if (myversion.contains("Z"))
								{
									hashmap.put("IsCanAddSubDevice", "1");
									// revision.build (the part after "a.b.") compared as numbers with 5.0.
									if (revisionVersion >= 5)
									{
										hashmap.put("IsNewZigbeeDevice", "1");
									}
									else
									{
										hashmap.put("IsNewZigbeeDevice", "0");
									}
								}
								else
								{
									hashmap.put("IsCanAddSubDevice", "0");
									hashmap.put("IsNewZigbeeDevice", "0");
								}
							}
							else
							{
								// The same numeric compare of revision.build, with 4.5. Only builds
								// with none of F, P or Z reach it, and one below 4.5 turns every
								// feature flag on.
								if (revisionVersion > 4 || revisionVersion == 4 && buildVersion >= 5)
								{
									hashmap.put("IsCanUsePersonChart", "0");
									hashmap.put("IsCanControlPTZ", "0");
									hashmap.put("IsCanAddSubDevice", "0");
									hashmap.put("IsNewZigbeeDevice", "0");
								}
								else
								{
									hashmap.put("IsCanUsePersonChart", "1");
									hashmap.put("IsCanControlPTZ", "1");
									hashmap.put("IsCanAddSubDevice", "1");
									hashmap.put("IsNewZigbeeDevice", "1");
								}
							}
						}
					}
				}
				// Reached only when no exception occurred. A parse that fails midway keeps the
				// flags already written and leaves IsGetVersionSuccessful at its previous value.
				hashmap.put("IsGetVersionSuccessful", "1");
			}
			catch (Exception e)
			{
				ErrorLogger.OutputException(e);
			}
			break;
		}
	}
	//获取zigbeearray 中该zigbee信息的下标
	public static int getRowInZigbeeArray(ArrayList<ZigbeeDeviceInfo> zigeearray,String zid)
	{
		// Returns the index of the first match, or -1. An entry without zigbeeID throws, as in the
		// lookups above.
		for(int i=0;i<zigeearray.size();i++)
		{
			ZigbeeDeviceInfo zig=zigeearray.get(i);
			if (zig.properties.get("zigbeeID").equals(zid))
			{
				return i;
			}
		}
		return -1;
	}
	
	//获取zigbeearray 拷贝关系
	public static void CopyToZigbeeArray(ArrayList<ZigbeeDeviceInfo> sourcearray, ArrayList<ZigbeeDeviceInfo> z_zigbeeDevices)
	{
		// Clears the destination, then appends the same element references, so both lists share
		// ZigbeeDeviceInfo objects. Passing one list as both arguments leaves it empty.
		z_zigbeeDevices.clear();
		for (ZigbeeDeviceInfo temp3 : sourcearray)
		{
			z_zigbeeDevices.add(temp3);
		}
	}
	//Android获取本应用ClientCode
	public static String GetClientCode(Context context)
	{
		// Returns the version code as text: versionCode 12 gives "12".
		String appVer = "" + getVersionCode(context);
		String platfrom = "android";
		String country = "0";
		String ClientCode = platfrom + "_" + appVer + "_" + country;
		return appVer;
	}
	public static int getVersionCode(Context packageContent)
	{
		// Falls back to 1 when the package lookup throws.
		int verCode = 1;
		try
		{
			verCode = packageContent.getPackageManager().getPackageInfo(
					packageContent.getPackageName(), 0).versionCode;
		}
		catch (Exception e)
		{
			verCode = 1;
		}
		return verCode;
	}
	
	public static int GetIntValue(String data)
	{
		int result=0;		
		try
		{
			// Parses as a long and then narrows to int, so values beyond int range wrap:
			// "4294967297" gives 1. Non-numeric text logs and returns 0, which looks the same as a
			// real 0.
			result = (int) Long.valueOf(data).longValue();
		}
		catch (NumberFormatException e)
		{
			ErrorLogger.OutputException(e);
		}
		return result;
	}
}
