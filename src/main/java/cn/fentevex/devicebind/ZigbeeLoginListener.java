package cn.fentevex.devicebind;

import android.widget.Toast;

import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.model.ZigbeeDeviceInfo;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.ipnc.BindOperation;
import cn.fentevex.ipnc.ResultCode;
import cn.fentevex.ipnc.UserLoginListener;

import java.util.Iterator;

final class ZigbeeLoginListener
  implements UserLoginListener
{
  final ZigbeeDeviceManager owner;

  ZigbeeLoginListener(ZigbeeDeviceManager paramZigbeeDeviceManager)
  {
    owner = paramZigbeeDeviceManager;
  }

  /**
   * A completed result updates the Zigbee share state; other results show a failure message.
   */
  @Override
  public final void OnUserLoginCompletion(String paramString, int paramInt1, int paramInt2, Object paramObject)
  {
	  if (paramInt2 == ResultCode.SUCCESS) {
		  if (paramInt1 == BindOperation.ZIGBEE_SHARE) {
		      // Store the new share state on the matching Zigbee device of the camera
		      for (int i = 0; i < MainActivity.cameraList.size(); i++)
		      {
		        DeviceEntry localDeviceEntry = MainActivity.cameraList.get(i);
		        if (!localDeviceEntry.info.get("CameraID").equals(owner.cameraId))
		          continue;
		        Iterator<ZigbeeDeviceInfo> iterator = localDeviceEntry.zigbeeList.iterator();
		        do
		        {
		          if (!iterator.hasNext())
		            return;
		          ZigbeeDeviceInfo localZigbeeDeviceInfo = iterator.next();
		          if (localZigbeeDeviceInfo.properties.get("zigbeeID").equals(owner.zigbeeId))
		          {
		            localZigbeeDeviceInfo.properties.put("zigbeeOpenShare", owner.openShare);
		            return;
		          }
		        }
		        while (true);
		      }
		      return;
		  }
	  } else {
		  // Reached for any result other than a completed one.
		  Toast.makeText(owner.context, R.string.String_AddBindDevice_failedtimeout, Toast.LENGTH_SHORT).show();
	  }
  }
}
