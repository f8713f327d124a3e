/*
 * Encodes one network-settings change into a 128-byte UDP command, broadcasts it to port 10909 and
 * reports the outcome through DeviceSearcher. The constructor copies the request fields. run
 * executes on the searcher's thread pool and packs the MAC, address, mask, gateway, DNS, DHCP
 * flag, device number and three text fields at fixed offsets. When the address checks fail it
 * reports code 1 or 2 instead of sending, and after a send it reports code 3. Reports go out as
 * handler message 101 when changeIpUseHandler is set; otherwise they go straight to the listener
 * on the worker thread.
 */
package cn.fentevex.ipnc;

import android.os.Message;

import cn.fentevex.ipnc.model.ChangeIpParams;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

final class ChangeIpTask extends BaseTask {
	private String ipAddress = null;
	private String netMask = null; 
	private String gateway = null;
	private String dns = null;
	private String mac = null;
	private boolean dhcp = false;
	private String deviceNumber = null;
	private String deviceName = null;
	private ChangeIpParams changeIpInfo = null;

	ChangeIpTask(DeviceSearcher owner, ChangeIpParams changeIpInfo) {
		super(owner);
		ipAddress = changeIpInfo.ipAddress;
		netMask = changeIpInfo.netMask;
		gateway = changeIpInfo.gateway;
		dns = changeIpInfo.dns;
		mac = changeIpInfo.mac;
		dhcp = changeIpInfo.dhcp;
		deviceNumber = changeIpInfo.deviceNumber;
		deviceName = changeIpInfo.deviceName;
		this.changeIpInfo = new ChangeIpParams(changeIpInfo);
	}

	@Override
	public final void run() {
		boolean canIpChange = true;
		try {
			byte[] cmdBuf = new byte[128];
			cmdBuf[0] = (byte) 0xF;
			// Byte 1 is a random value from 1 to 254: because + binds tighter than &, this
			// computes 0xFF & (0..253 + 1).
			cmdBuf[1] = (byte) (0xFF & (int) (254.0D * Math.random()) + 1);
			cmdBuf[2] = 0;
			cmdBuf[3] = 0;
			cmdBuf[4] = 0;
			Logger.info("IPNCSDKSearchDeviceFactory", "----device_MAC = " + mac, true);
			String[] MAC_array = ((mac.trim()).split(":"));
			int MAC_array_length = MAC_array.length;
			// The MAC must split on ':' into six decimal numbers. Any other count leaves bytes
			// 5-10 zero. A non-decimal part throws, and the outer catch only logs it, so nothing
			// is sent or reported.
			if (MAC_array_length == 6) {
				for (int i = 0; i < MAC_array.length; i++) {
					int z = (Integer.valueOf(MAC_array[i])).intValue();
					if (z < 128) {
						cmdBuf[(i + 5)] = (byte) (z & 0xFF);
					} else {
						cmdBuf[(i + 5)] = (byte) (z - 128 | 0x80);
					}
				}
			}
			Logger.info("IPNCSDKSearchDeviceFactory", "----device_IP = " + ipAddress, true);
			String[] IP_array = ((ipAddress.trim()).split("\\."));
			Logger.info("IPNCSDKSearchDeviceFactory", "----IP_array.length = " + IP_array.length, true);
			// Octets go to bytes 15-18, most significant first. The mask, gateway and DNS follow
			// the same pattern at bytes 19, 23 and 27. A wrong octet count leaves those four bytes
			// zero.
			if (IP_array.length == 4) {
				for (int i = 0; i < IP_array.length; i++) {
					int z = (Integer.valueOf(IP_array[i])).intValue();
					if (z < 128) {
						cmdBuf[(i + 15)] = (byte) (z & 0xFF);
					} else {
						cmdBuf[(i + 15)] = (byte) (z - 128 | 0x80);
					}
				}
			}
			Logger.info("IPNCSDKSearchDeviceFactory", "----device_NetMask = " + netMask, true);
			String[] Mask_array = ((netMask.trim()).split("\\."));
			if (Mask_array.length == 4) {
				for (int i = 0; i < Mask_array.length; i++) {
					int z = (Integer.valueOf(Mask_array[i])).intValue();
					if (z < 128) {
						cmdBuf[(i + 19)] = (byte) (z & 0xFF);
					} else {
						cmdBuf[(i + 19)] = (byte) (z - 128 | 0x80);
					}
				}
			}
			Logger.info("IPNCSDKSearchDeviceFactory", "----device_GateWay = " + gateway, true);
			String[] GateWay_array = ((gateway.trim()).split("\\."));
			if (GateWay_array.length == 4) {
				for (int i = 0; i < GateWay_array.length; i++) {
					int z = (Integer.valueOf(GateWay_array[i])).intValue();
					if (z < 128) {
						cmdBuf[(i + 23)] = (byte) (z & 0xFF);
					} else {
						cmdBuf[(i + 23)] = (byte) (z - 128 | 0x80);
					}
				}
			}
			Logger.info("IPNCSDKSearchDeviceFactory", "----device_DNS = " + dns, true);
			String[] DNS_array = ((dns.trim()).split("\\."));
			if (DNS_array.length == 4) {
				for (int i = 0; i < DNS_array.length; i++) {
					int z = (Integer.valueOf(DNS_array[i])).intValue();
					if (z < 128) {
						cmdBuf[(i + 27)] = (byte) (z & 0xFF);
					} else {
						cmdBuf[(i + 27)] = (byte) (z - 128 | 0x80);
					}
				}
			}
			if (dhcp) {
				cmdBuf[31] = 1;
			} else {
				cmdBuf[31] = 0;
			}
			// Only the low two bytes of the device number are sent, little-endian: 300 gives byte
			// 32 = 44 and byte 33 = 1.
			long deviceId = Integer.valueOf(deviceNumber).longValue();
			cmdBuf[32] = (byte) (int) (0xFF & deviceId);
			cmdBuf[33] = (byte) (int) (0xFF & deviceId >> 8);
			// The text fields start at bytes 35, 70 and 105. A device name longer than 58 bytes
			// runs past the 128-byte buffer, and the exception skips the send.
			byte[] userName = DeviceSearcher.toBytes("admin");
			for (int i = 0; i < userName.length; i++) {
				cmdBuf[(i + 35)] = userName[i];
			}
			byte[] deviceName = DeviceSearcher.toBytes(this.deviceName);
			for (int i = 0; i < deviceName.length; i++) {
				cmdBuf[(i + 70)] = deviceName[i];
			}
			byte[] userType = DeviceSearcher.toBytes("eth0");
			for (int i = 0; i < userType.length; i++) {
				cmdBuf[(i + 105)] = userType[i];
			}
			int ip = (cmdBuf[15] & 0xFF) << 24 | (cmdBuf[16] & 0xFF) << 16
					| (cmdBuf[17] & 0xFF) << 8 | (cmdBuf[18] & 0xFF);
			int mask = (cmdBuf[19] & 0xFF) << 24 | (cmdBuf[20] & 0xFF) << 16
					| (cmdBuf[21] & 0xFF) << 8 | (cmdBuf[22] & 0xFF);
			int wan = (cmdBuf[23] & 0xFF) << 24 | (cmdBuf[24] & 0xFF) << 16
					| (cmdBuf[25] & 0xFF) << 8 | (cmdBuf[26] & 0xFF);
			// Code 1: a zero address, mask or gateway blocks the send. This includes a field whose
			// octet count check failed above.
			if ((ip == 0) || (mask == 0) || (wan == 0)) {
				try {
					if (owner.changeIpUseHandler) {
						Message msg = owner.handler.obtainMessage();
						msg.what = 101;
						msg.arg1 = 1;
						msg.obj = changeIpInfo;
						owner.sendMessage(msg);
					} else {
						owner.notifyChangeIpResult(1, changeIpInfo);
					}
				} catch (Exception e) {
					ErrorLogger.OutputException(e);
				}
				canIpChange = false;
			}
			if ((ip & mask) != (mask & wan)) {
				try {
					if (owner.changeIpUseHandler) {
						Message msg = owner.handler.obtainMessage();
						msg.what = 101;
						msg.arg1 = 2;
						msg.obj = changeIpInfo;
						owner.sendMessage(msg);
					} else {
						owner.notifyChangeIpResult(2, changeIpInfo);
					}
				} catch (Exception e) {
					ErrorLogger.OutputException(e);
				}
				canIpChange = false;
			}
			if (canIpChange) {
				owner.sendSocket = new DatagramSocket();
				InetAddress ServerAddress = InetAddress
						.getByName(DeviceSearcher.broadcastAddress);
				DatagramPacket packet = new DatagramPacket(cmdBuf, 128,
						ServerAddress, 10909);
				owner.sendSocket.setBroadcast(true);
				owner.sendSocket.send(packet);
				try {
					if (owner.changeIpUseHandler) {
						Message msg = owner.handler.obtainMessage();
						msg.what = 101;
						msg.arg1 = 3;
						msg.obj = changeIpInfo;
						owner.sendMessage(msg);
					} else {
						owner.notifyChangeIpResult(3, changeIpInfo);
					}
				} catch (Exception e) {
					ErrorLogger.OutputException(e);
				}
			}
		} catch (Exception e_1) {
			ErrorLogger.OutputException(e_1);
		} finally {
			// sendSocket is a DeviceSearcher field, so this closes whatever socket it currently
			// holds. When it is null, the NullPointerException is caught and logged.
			try {
				owner.sendSocket.close();
			} catch (NullPointerException e_2) {
				ErrorLogger.OutputException(e_2);
			}
		}
	}
}
