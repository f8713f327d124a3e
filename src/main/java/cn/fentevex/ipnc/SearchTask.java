/*
 * Broadcasts a search command to port 10909, then listens on port 10908 for a reply whose session
 * byte and device ID both match. Sending and receiving alternate: if receiving fails or times out
 * while the search is still active, it sends again. This repeats until a match arrives or
 * SearchTimeoutTask clears the searching flag.
 */
package cn.fentevex.ipnc;

import android.os.Message;

import cn.fentevex.ipnc.util.ErrorLogger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

final class SearchTask extends BaseTask {
	private int sessionId = 0;

	SearchTask(DeviceSearcher owner) {
		super(owner);
	}

	@Override
	public final void run() {
		sendSearchPacket();
	}

	private void sendSearchPacket() {
		try {
			owner.sendSocket = new DatagramSocket();
			byte[] cmdBuf = new byte[128];
			cmdBuf[0] = (byte) 0xF0;
			// Byte 0 holds the command, and byte 1 holds a fresh session id from 1 to 254 that
			// replies must echo.
			sessionId = ((int) (254D * Math.random()) + 1);
			cmdBuf[1] = (byte) (sessionId & 0xFF);
			InetAddress ServerAddress = InetAddress
					.getByName(DeviceSearcher.broadcastAddress);
			DatagramPacket packet = new DatagramPacket(cmdBuf, 128,
					ServerAddress, 10909);
			owner.sendSocket.setBroadcast(true);
			owner.multicastLock.acquire();
			owner.sendSocket.send(packet);
		} catch (Exception e) {
			ErrorLogger.OutputException(e);
		} finally {
			// Listening starts even if sending failed; only a null sendSocket skips it, through
			// the caught NullPointerException.
			try {
				owner.sendSocket.close();
				receiveSearchReply();
			} catch (NullPointerException e_1) {
				ErrorLogger.OutputException(e_1);
			}
		}
	}

	private void receiveSearchReply() {
		try {
			owner.receiveSocket = new DatagramSocket(10908);
			// A 5-second gap without any packet throws, which ends this round.
			owner.receiveSocket.setSoTimeout(5000);
			byte[] buffer = new byte[128];
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			while (true) {
				owner.receiveSocket.receive(packet);
				byte[] data = packet.getData();
				int[] intData = new int[data.length];
				for (int i = 0; i < intData.length; i++) {
					intData[i] = (data[i] & 0xFF);
				}
				if (intData[1] == sessionId) {
					char[] cString = new char[13];
					StringBuffer deviceInfo = new StringBuffer(15);
					for (int i = 0; i < 12; i++) {
						if (intData[(i + 90)] == 0) {
							break;
						}
						cString[i] = (char) intData[(i + 90)];
						deviceInfo.append(cString[i]);
					}
					deviceInfo.append('\0');
					// The device ID is bytes 54-57, little-endian: 0x39, 0x30, 0, 0 gives 12345,
					// which is compared as text with the requested id.
					long DeviceID = intData[57] << 24 | intData[56] << 16
							| intData[55] << 8 | intData[54] << 0;
					String deviceId = String.valueOf(DeviceID);
					if (deviceId.equals(owner.deviceId)) {
						DeviceSearcher.deviceAddress = packet.getAddress().toString()
								.substring(1);
						owner.multicastLock.release();
						owner.receiveSocket.close();
						owner.searching = false;
						if (owner.postToHandler) {
							Message msg = owner.handler.obtainMessage();
							msg.what = 100;
							msg.obj = owner.deviceId;
							owner.sendMessage(msg);
						} else {
							owner.notifySearchResult(owner.deviceId);
						}
						return;
					}
					continue;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Still searching means there was no match yet, so this round's lock and socket are
			// released and the search is sent again.
			if (owner.searching) {
				owner.multicastLock.release();
				owner.receiveSocket.close();
				sendSearchPacket();
			}
		}
	}
}
