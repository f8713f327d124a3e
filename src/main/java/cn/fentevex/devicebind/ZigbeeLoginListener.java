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

  ZigbeeLoginListener(ZigbeeDeviceManager manager)
  {
    owner = manager;
  }

  /**
   * A completed result updates the Zigbee share state; other results show a failure message.
   */
  @Override
  public final void OnUserLoginCompletion(String phone, int operation, int result, Object data)
  {
	  if (result == ResultCode.SUCCESS) {
		  if (operation == BindOperation.ZIGBEE_SHARE) {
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
