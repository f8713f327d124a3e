/*
 * Device reports from the camera SDK or the data server pass through addCamZigbeeList, which adds
 * unknown devices through addZigbeeToDBAndArray, refreshes known ones only in mode 2, and then
 * drops every entry the report left out. Each lookup goes through findDeviceIndex, which must
 * match both camera ID and Zigbee ID. Updates and deletions also send the
 * MSG_ACTION_ZIGBEE_MANGAGER broadcast with command 96. For share changes, the fields cameraId,
 * zigbeeId and openShare hold the latest request until ZigbeeLoginListener applies its result to
 * the list.
 */
package cn.fentevex.devicebind;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

import cn.fentevex.artandroidclient.Activity_AppStart;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.model.ZigbeeDeviceInfo;
import cn.fentevex.model.ZigbeeInfo;
import cn.fentevex.database.DeviceDbHelper;
import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.ipnc.BindOperation;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.UserLoginListener;
import cn.fentevex.ipnc.model.DeviceInfo;
import cn.fentevex.ipnc.model.ZigbeeDevice;
import cn.fentevex.ipnc.model.ZigbeeListRequest;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.javabean.GetDeviceInfoFromDataServer;
import cn.fentevex.javabean.GetDeviceInfoFromDataServer.IpnclistEntity.ZblistEntity;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the in-memory Zigbee list of each camera entry (DeviceEntry.zigbeeList) in step with
 * the local database, and forwards share changes to the server through its own IpncSdk client.
 */
public final class ZigbeeDeviceManager
{
	/**
	 * Package-private because ZigbeeLoginListener reads it to show its failure toast.
	 */
	Context context = null;
	/**
	 * Used only by modifySmartModelSetting, and CloseDB does not close it.
	 */
	private DeviceDbHelper smartModelDatabase = null;
	private DeviceDbHelper database = null;	
    private IpncSdk client = null;    
    private UserLoginListener loginListener = null;
    /**
     * Written by zigbeeSetOperator before the bind call and read by ZigbeeLoginListener when the
     * call completes. A second call made before the first completes overwrites them.
     */
    String cameraId,zigbeeId,openShare;
    
    public ZigbeeDeviceManager(Context context)
    {
      this.context = context;
      this.smartModelDatabase = new DeviceDbHelper(context);
      this.database = new DeviceDbHelper(context);
      this.client = new IpncSdk();
      this.loginListener = new ZigbeeLoginListener(this);
      // Results of every userLoginbindDevice call made on this client arrive in
      // ZigbeeLoginListener.
      this.client.SetOnUserLoginBindCompletionListener(this.loginListener, true);

    }
    
    /**
     * Closes only database. Any failure is logged and not rethrown.
     */
    public final void CloseDB()
    {
      try
      {
        this.database.close();
        return;
      }
      catch (Exception localException)
      {
        ErrorLogger.OutputException(localException);
      }
    }


    /**
     * Returns true once both SDK calls are issued. It returns false after a toast when the camera
     * has no sdk or the (cameraId, zigbeeId) pair is not in its list. Neither the list nor the
     * database is changed here.
     */
    public final boolean deleteZigbeeDevice(DeviceEntry camera, String cameraId, String zigbeeId)
    {
      boolean bool = false;
      try
      {
        if (!(isClientReady(camera)))
        {
          Toast.makeText(context, "\u5f88\u62b1\u6b49,\u8f6f\u4ef6\u53d1\u751f\u672a\u77e5\u9519\u8bef,\u8bf7\u91cd\u542f\u8f6f\u4ef6!", Toast.LENGTH_LONG).show();
          throw new Exception("AddBindZigbeeDevice,\u4f20\u5165\u4fe1\u606f\u9519\u8bef,\u672a\u77e5\u9519\u8bef!");
          
        }
        else if (findDeviceIndex(camera.zigbeeList, cameraId, zigbeeId) < 0)
        {
          Toast.makeText(context, "\u5f88\u62b1\u6b49,\u8f6f\u4ef6\u53d1\u751f\u672a\u77e5\u9519\u8bef,\u8bf7\u91cd\u542f\u8f6f\u4ef6!", Toast.LENGTH_LONG).show();
          throw new Exception("AddBindZigbeeDevice,\u66f4\u65b0Zigbee\u8bbe\u5907\u65f6,Array\u4e2d\u8bbe\u5907\u4e0d\u5b58\u5728!");
          

        }
        else
        {          
          // Parameter 12 is first set to the Zigbee ID, and then a get for 12 is sent with a query
          // string built from the user phone, camera ID and Zigbee ID.
          camera.sdk.SetDeviceParms(12, zigbeeId);
          String str = "clienttype=deletezigbeelist&phonenumber=" + Activity_AppStart.userPhone + "&ipncid=" + cameraId + "&zigbeeid=" + zigbeeId + "&" + "username=" + "phoneclient" + "&password=" + "PASSWORD_PLACEHOLDER";
          camera.sdk.GetDeviceParms(12, str);
          bool = true;
        }
      }
      catch (Exception localException)
      {
        // The exceptions thrown above land here as well, so both guard failures are reported to
        // Bugly and end with false.
        CrashReport.postCatchedException(localException);
        ErrorLogger.OutputException(localException);
        bool = false;
      }
      
      return bool;
    }
    
    /**
     * Looks up the (camwanID, zigbeeID) pair in the database. It inserts a row when none exists,
     * or loads the existing row by the key that isExistsInDB returned. It then appends a list
     * entry that combines the stored fields with the online, value and type passed in. It appends
     * without checking the list, so addCamZigbeeList calls it only when findDeviceIndex returned
     * -1.
     */
    public final boolean addZigbeeToDBAndArray(DeviceEntry camera, ZigbeeInfo zigbeeInfo, String online, String value, String type)
    {
      boolean bool = false;
      try
      {
    	// Type 0 keeps the customName the caller supplied. Any other type replaces it with
    	// getZigbeeName(type).
    	if (zigbeeInfo.type != 0)		
          zigbeeInfo.customName = zigbeeInfo.getZigbeeName(zigbeeInfo.type);
        

        String str1 = zigbeeInfo.camwanID;
        String str2 = zigbeeInfo.zigbeeID;
        String str3 = this.database.isExistsInDB(str1, str2);
        if (str3 == null)
        {
          this.database.insertZigbeeInfoRowData(zigbeeInfo);
          // Re-reads the row, so the list entry is built from what the database holds rather than
          // from the caller's object.
          zigbeeInfo = this.database.GetZigbeeInfoInDB(zigbeeInfo);
        }
        else
          zigbeeInfo = this.database.GetZigbeeInfoInDB(str3);
        // A null read-back becomes an SQLiteException, which is caught by the first handler below.
        if (zigbeeInfo == null)
        {
          Toast.makeText(context, "\u5f88\u62b1\u6b49,\u6570\u636e\u5e93\u6dfb\u52a0\u5931\u8d25,\u8bf7\u91cd\u542f\u8f6f\u4ef6\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
          throw new SQLiteException("AddBindZigbeeDevice,\u6570\u636e\u5e93\u6dfb\u52a0\u5931\u8d25");
         
        }
        else
        {
          HashMap<String,String> localHashMap = new HashMap<String,String>();
          // These keys are read elsewhere. findDeviceIndex uses camwanID and zigbeeID, the
          // id-based deleteZigbeeDevice uses _ID, and setDeviceValues rewrites IsOnlie,
          // currentValue and currentType.
          localHashMap.put("_ID", zigbeeInfo.id);
          localHashMap.put("camwanID", zigbeeInfo.camwanID);
          localHashMap.put("customName", zigbeeInfo.customName);
          localHashMap.put("zigbeeID", zigbeeInfo.zigbeeID);
          localHashMap.put("IsOnlie", online);
          localHashMap.put("currentValue", value);
          localHashMap.put("currentType", type);
          localHashMap.put("zigbeeOpenShare", zigbeeInfo.zigbeeOpenShare);
          localHashMap.put("zigbeeSmartModel", zigbeeInfo.zigbeeSmartModel);
          ZigbeeDeviceInfo localZigbeeDeviceInfo = new ZigbeeDeviceInfo(localHashMap, new ArrayList<Object>());
          camera.zigbeeList.add(localZigbeeDeviceInfo);
          camera.zigbeeList.size();
          bool = true;
        }
      }
      catch (SQLiteException localSQLiteException)
      {
        ErrorLogger.OutputException(localSQLiteException);
        CrashReport.postCatchedException(localSQLiteException);
        bool = false;
      }
      catch (Exception localException)
      {
        CrashReport.postCatchedException(localException);
        ErrorLogger.OutputException(localException);
        bool = false;
      }
      return bool;
    }
    
    /**
     * Runs the same two guards as deleteZigbeeDevice and then writes the row. Only the four name
     * and ID keys of the list entry are patched, so the online, value, type and share keys stay as
     * they were. Errors are only logged, and there is no return value.
     */
    public final void updateZigbeeDevice(DeviceEntry camera, ZigbeeInfo zigbeeInfo)
    {
      try
      {
        if (!isClientReady(camera))
        {
          Toast.makeText(context, "\u5f88\u62b1\u6b49,\u8f6f\u4ef6\u53d1\u751f\u672a\u77e5\u9519\u8bef,\u8bf7\u91cd\u542f\u8f6f\u4ef6!", Toast.LENGTH_LONG).show();
          throw new Exception("AddBindZigbeeDevice,\u4f20\u5165\u4fe1\u606f\u9519\u8bef,\u672a\u77e5\u9519\u8bef!");
         
        }
        else if (findDeviceIndex(camera.zigbeeList, zigbeeInfo.camwanID, zigbeeInfo.zigbeeID) < 0)
        {
          Toast.makeText(context, "\u5f88\u62b1\u6b49,\u8f6f\u4ef6\u53d1\u751f\u672a\u77e5\u9519\u8bef,\u8bf7\u91cd\u542f\u8f6f\u4ef6!", Toast.LENGTH_LONG).show();
          throw new Exception("AddBindZigbeeDevice,\u66f4\u65b0Zigbee\u8bbe\u5907\u65f6,Array\u4e2d\u8bbe\u5907\u4e0d\u5b58\u5728!");
          

        }
        else
        {
          this.database.updateZigbeeInfoRowData(zigbeeInfo);
          // The index is looked up again. The guard above ensures it is at least 0 as long as the
          // list has not changed in between.
          HashMap<String, String> map = camera.zigbeeList.get(findDeviceIndex(camera.zigbeeList, zigbeeInfo.camwanID, zigbeeInfo.zigbeeID)).properties;
          map.put("_ID", zigbeeInfo.id);
          map.put("camwanID", zigbeeInfo.camwanID);
          map.put("customName", zigbeeInfo.customName);
          map.put("zigbeeID", zigbeeInfo.zigbeeID);
          Intent str2 = new Intent("android.provider.Telephony.MSG_ACTION_ZIGBEE_MANGAGER");
          str2.putExtra("MSG_CMD_ZIGBEE_MANGAGER", 96);
          context.sendBroadcast(str2);
          Toast.makeText(context, "\u667a\u80fd\u8bbe\u5907\u66f4\u65b0\u6210\u529f", Toast.LENGTH_LONG).show();
        }
      }
      catch (Exception localException)
      {
        ErrorLogger.OutputException(localException); 
      }
    }
    
    
    /**
     * Linear scan that returns the first index matching both IDs, or -1 if none does. For example,
     * with list [(A,1),(B,1)] and the query (B,1), index 0 fails on camwanID and index 1 is
     * returned.
     */
    private static int findDeviceIndex(ArrayList<ZigbeeDeviceInfo> list, String cameraId, String zigbeeId)
    {
      String str2, str3;
      int i = -1;
      for (int j=0;j< list.size();j++)
      {

          HashMap<String, String> localHashMap = list.get(j).properties;
          str2 = localHashMap.get("camwanID");
          str3 = localHashMap.get("zigbeeID");
          boolean std = str2.equals(cameraId);
          if (std) 
        	  if (str3.equals(zigbeeId))
            {
              i=j;
              break;
              
            } 
      }
      return i;
    }    

    
    /**
     * index must be a valid index from findDeviceIndex.
     */
    private static void setDeviceValues(DeviceEntry camera, int index, String online, String value, String type)
    {
      // Mutates the shared map in place. No database write happens, so these values live only in
      // memory.
      HashMap<String, String> localHashMap = camera.zigbeeList.get(index).properties;
      localHashMap.put("IsOnlie", online);
      localHashMap.put("currentValue", value);
      localHashMap.put("currentType", type);
    }
    
    /**
     * Checks only that camera.sdk is non-null.
     */
    private static boolean isClientReady(DeviceEntry camera)
    {
      boolean b= false;
      if(camera.sdk!=null)b=true;
      return b;
    }

    /**
     * Deletes by database _ID, first from the database and then the first list entry with that
     * _ID. The broadcast is sent even when no entry matched.
     */
    public final void deleteZigbeeDevice(DeviceEntry camera, String id)
    {
      this.database.deleteZigbeeInfoData(id);
      Iterator<ZigbeeDeviceInfo> iterator = camera.zigbeeList.iterator();
      ZigbeeDeviceInfo localZigbeeDeviceInfo;
      while (iterator.hasNext())
      {
        localZigbeeDeviceInfo = iterator.next();
        if (localZigbeeDeviceInfo.properties.get("_ID").equals(id))
        {
          iterator.remove();
          break;
        }
      }
      
      Intent localIntent = new Intent("android.provider.Telephony.MSG_ACTION_ZIGBEE_MANGAGER");
      localIntent.putExtra("MSG_CMD_ZIGBEE_MANGAGER", 96);
      context.sendBroadcast(localIntent);
    }    
    
	  /**
	   * With parameterOnly true the two IDs are ignored and parameter 42 is fetched instead of list
	   * request 43.
	   */
	  public final void getRefreshZigbeeList(IpncSdk sdk, String ipncId, String phoneNumber, boolean parameterOnly)
	  {
			// The request object is built even when parameterOnly is true, although in that case
			// it is not used.
			ZigbeeListRequest zb = new ZigbeeListRequest(ipncId, phoneNumber);
			if (!parameterOnly)
			  sdk.getZigbeeList(43,zb);
			else
			  sdk.GetDeviceParms(42,null);  }
	  
	  /**
	   * Syncs the list with a device report: unknown devices are added, known ones get new values
	   * only when mode is 2, and any device absent from the report is removed afterwards.
	   */
	  public final void addCamZigbeeList(DeviceEntry camera, ArrayList<ZigbeeDevice> devices, int mode)
	  {
	    // Collects every reported Zigbee ID so that removeMissingDevices can run after the loop.
	    ArrayList ArrayList = new ArrayList();
	    String str1 = camera.info.get("CameraID");
	    Iterator<ZigbeeDevice> iterator = devices.iterator();
	    while (iterator.hasNext())
	    {
	      ZigbeeDevice localZigbeeDevice = iterator.next();
	      ArrayList.add(localZigbeeDevice.zigbeeId);
	      String str2 = localZigbeeDevice.zigbeeId;
	      // Online is encoded as "1" or "0".
	      String str3 = "0";
	      if (localZigbeeDevice.online)
	        str3 = "1";
	      String str4 = getCurrentValue(localZigbeeDevice);
	      // The numeric type is stored as its decimal string.
	      String str5 = "" + localZigbeeDevice.type;
	      int int1 = findDeviceIndex(camera.zigbeeList, str1, str2);
	      if (int1 < 0)
	      {
	        ZigbeeInfo localZigbeeInfo = new ZigbeeInfo();
	        // The id "0" is set before any row exists. addZigbeeToDBAndArray builds the list entry
	        // from the row it reads back.
	        localZigbeeInfo.id = "0";
	        localZigbeeInfo.camwanID = str1;
	        localZigbeeInfo.type = localZigbeeDevice.type;
	        localZigbeeInfo.zigbeeID = localZigbeeDevice.zigbeeId;
	        String determineOpenShare = "0";
	        if(localZigbeeDevice.share==false)
	        	determineOpenShare = "0";
	        else
	        	determineOpenShare = "1";
	        		
	        localZigbeeInfo.zigbeeOpenShare = determineOpenShare;
	        localZigbeeInfo.zigbeeSmartModel = "0";
	        addZigbeeToDBAndArray(camera, localZigbeeInfo, str3, str4, str5);
	      }
	      else if(mode == 2)
	        setDeviceValues(camera, int1, str3, str4, str5);

 
	      
	    }
	    // Runs after all additions, so devices added in this pass are kept. An empty report
	    // removes every entry for this camera from both the list and the database.
	    removeMissingDevices(camera, ArrayList);
	  }
	  
	  /**
	   * Same sync for a data-server entry. IDs, type and share are turned into strings, and the
	   * value is the first element of getZbvalues, so an empty value list throws.
	   */
	  public final void addCamZigbeeList(DeviceEntry camera, List<GetDeviceInfoFromDataServer.IpnclistEntity.ZblistEntity> devices, int mode)
	  {
	    ArrayList ArrayList = new ArrayList();
	    String str1 = camera.info.get("CameraID");
	    Iterator<ZblistEntity> iterator = devices.iterator();
	    while (iterator.hasNext())
	    {
	    	ZblistEntity localZigbeeDevice = iterator.next();
	      
	      ArrayList.add(String.valueOf(localZigbeeDevice.getZbid()));
	      String str2 = String.valueOf(localZigbeeDevice.getZbid());
	      // The server entry supplies no online flag here, so the device is always recorded as
	      // offline.
	      String str3 = "0";
	      String str4 = String.valueOf(localZigbeeDevice.getZbvalues().get(0));
	      String str5 = String.valueOf(localZigbeeDevice.getZbtype());
	      int int1 = findDeviceIndex(camera.zigbeeList, str1, str2);
	      if (int1 < 0)
	      {
	        ZigbeeInfo localZigbeeInfo = new ZigbeeInfo();
	        localZigbeeInfo.id = "0";
	        localZigbeeInfo.camwanID = str1;
	        localZigbeeInfo.type = localZigbeeDevice.getZbtype();
	        localZigbeeInfo.zigbeeID = String.valueOf(localZigbeeDevice.getZbid());
	        String determineOpenShare = String.valueOf(localZigbeeDevice.getZbshare());
	        		
	        localZigbeeInfo.zigbeeOpenShare = determineOpenShare;
	        localZigbeeInfo.zigbeeSmartModel = "0";
	        addZigbeeToDBAndArray(camera, localZigbeeInfo, str3, str4, str5);
	      }
	      else if(mode == 2)
	        setDeviceValues(camera, int1, str3, str4, str5);

 
	      
	    }
	    removeMissingDevices(camera, ArrayList);
	  }
	  
	  // Removes devices (from the database and the list) whose Zigbee ID is no longer reported
	  private void removeMissingDevices(DeviceEntry camera, ArrayList<String> reportedIds)
	  {
	    // Uses iterator.remove so that entries can be dropped while the loop walks the list.
	    Iterator<ZigbeeDeviceInfo> iterator = camera.zigbeeList.iterator();
	    while (iterator.hasNext())
	    {
	    	ZigbeeDeviceInfo localZigbeeDeviceInfo = iterator.next();
	    	String str2 = localZigbeeDeviceInfo.properties.get("zigbeeID");
	    	String str3 = localZigbeeDeviceInfo.properties.get("_ID");
	    	boolean contain=false;
	    	// Comparison uses exact strings, so the reported ID "07" does not match the stored
	    	// "7".
	    	Iterator<String> sd = reportedIds.iterator();
	    	while(sd.hasNext()) {
	    		if(sd.next().equals(str2)) { contain=true; break; }
	    	}
	    	if(!contain)
	       {
	         // The row is deleted by its _ID, while the decision to delete was made on zigbeeID.
	         this.database.deleteZigbeeInfoData(str3);
	         iterator.remove();
	       }
	    }
	  }
	  
	  /**
	   * The raw device value goes through DeviceOperatorUtil.GetIntValue and is returned as a
	   * decimal string.
	   */
	  public final String getCurrentValue(ZigbeeDevice device)
	  {
	    return String.valueOf(DeviceOperatorUtil.GetIntValue(device.value));
	  }   
	  
	  public final ArrayList<String> getIDDeviceZigbeeData(String cameraId)
	  {
	    return this.database.getIDDeviceZigbeeData(cameraId);
	  }
	  
	  /**
	   * Stores the request in the shared fields and sends a ZIGBEE_SHARE bind with flag 1 or 0.
	   * The database is written at once, while the list entry changes only when
	   * ZigbeeLoginListener sees a success.
	   */
	  public final void zigbeeSetOperator(String cameraId, String zigbeeId, boolean share)
	  {
	    this.cameraId = cameraId;
	    this.openShare = "1";
	    if (!share)
	        this.openShare = "0";
	      
	    this.zigbeeId = zigbeeId;
	    if(share)
	    	this.client.userLoginbindDevice(BindOperation.ZIGBEE_SHARE, new DeviceInfo("",Activity_AppStart.userPhone, zigbeeId, cameraId, 1, 0.0, 0.0));
	    else
	    	this.client.userLoginbindDevice(BindOperation.ZIGBEE_SHARE, new DeviceInfo("",Activity_AppStart.userPhone, zigbeeId, cameraId, 0, 0.0, 0.0));
	    	
	    // Only zigbeeOpenShare and zigbeeID are filled in before the row update.
	    ZigbeeInfo localZigbeeInfo = new ZigbeeInfo();
	    localZigbeeInfo.zigbeeOpenShare = this.openShare;
	    localZigbeeInfo.zigbeeID = zigbeeId;
	    this.database.updateZigbeeInfoRowData(localZigbeeInfo);
	  }

	  
	  /**
	   * index is not used.
	   */
	  public final void modifySmartModelSetting(ZigbeeInfo zigbeeInfo, int index)
	  {
	    // Writes through smartModelDatabase rather than database, and leaves the in-memory list
	    // unchanged.
	    this.smartModelDatabase.updateZigbeeInfoRowData(zigbeeInfo);
	  }
}
