/*
 * Sends one setting command to the camera and reports success, refusal or failure through the
 * factory, always returning the caller's tag as the payload. Id 13 sends nothing: it waits five
 * seconds and then reports 100. Other ids run one parameter query and compare a 200 reply with the
 * exact acknowledgement expected for that id: a match gives 100, a reply containing "UW" gives
 * 103, and anything else gives 102. A 401 gives 101.
 */
package cn.fentevex.ipnc;

import cn.fentevex.ipnc.model.OperationResult;
import cn.fentevex.ipnc.util.ErrorLogger;

final class DelayedCommandTask extends DeviceCfgTask {

	public DelayedCommandTask(DeviceCfgFactory operation, int i, String s, String s1) {
		super(operation, (byte) 0);
		this.operation = operation;
		command = null;
		commandId = i;
		command = s;
		tag = s1;
	}

	@Override
	public final void run() {
		// Outcome flag: 1 for the expected acknowledgement, -1 for a reply containing "UW", and 0
		// for anything else, which maps to 102.
		int i = 0;
		if (commandId == 13) {
			try {
				Thread.sleep(5000L);
			} catch (InterruptedException ex) {
				ErrorLogger.OutputException(ex);
			} finally {
				// Sitting in finally, the notification is sent even when the wait is interrupted.
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, tag);
			}
		} else {
			boolean banonymous = commandId == 4 || commandId == 9 || commandId == 10 || commandId == 11
					|| commandId == 12;

			OperationResult input = CameraHttp.queryDeviceWithParams(operation.currentRequest.host,
					operation.currentRequest.port, operation.currentRequest.userName,
					operation.currentRequest.password, command, banonymous);

			if (input.statusCode == 200) {
				String strInput = input.resultData;
				switch (commandId) {
				// Ids without their own case, and ids 7 and 9, count any 200 reply as success.
				default:
					i = 1;
					break;
				case 18: // '\022'
				case 17: // '\021'
				case 16: // '\020'
					// The comparison is exact, so extra whitespace gives 102. Multi-parameter sets
					// are acknowledged as concatenated pieces, such as "OK wifimodeOK wifienable".
					if (strInput.equals("OK internetupgrade")) {
						i = 1;
					} else if (strInput.contains("UW")) {
						i = -1;
					}
					break;

				case 1: // '\001'
					if (strInput.equals("OK wifimodeOK wifienable")) {
						i = 1;
					} else if (strInput.contains("UW")) {
						i = -1;
					}
					break;

				case 2: // '\002'
					if (strInput.equals("OK extalarmOK exttriggeroutput")) {
						i = 1;
					} else if (strInput.contains("UW")) {
						i = -1;
					}
					break;

				case 3: // '\003'
					if (strInput.equals("OK exttriggeroutput")) {
						i = 1;
					} else if (strInput.contains("UW")) {
						i = -1;
					}
					break;

				case 4: // '\004'
					if (strInput.equals("OK setzigbeegio")) {
						i = 1;
					} else if (strInput.contains("UW")) {
						i = -1;
					}
					break;

				case 5: // '\005'
					if (strInput.equals("OK adduser")) {
						i = 1;
					} else if (strInput.contains("UW")) {
						i = -1;
					}
					break;

				case 6: // '\006'
					if (strInput.equals("OK framerate1OK bitrate1")) {
						i = 1;
					} else if (strInput.contains("UW")) {
						i = -1;
					}
					break;

				case 7: // '\007'
					i = 1;
					break;

				case 9: // '\t'
					i = 1;
					break;

				case 10: // '\n'
					if (strInput.equals("OK zigbeecmd")) {
						i = 1;
					} else if (strInput.contains("UW")) {
						i = -1;
					}
					break;

				case 11: // '\013'
					if (strInput.equals("OK zigbeecmd")) {
						i = 1;
					} else if (strInput.contains("UW")) {
						i = -1;
					}
					break;

				case 12: // '\f'
					if (strInput.equals("OK zigbeecmd")) {
						i = 1;
					} else if (strInput.contains("UW")) {
						i = -1;
					}
					break;

				case 8: // '\b'
					if (strInput.equals("OK wifiapname")) {
						i = 1;
					} else if (strInput.contains("UW")) {
						i = -1;
					}
					break;

				case 15: // '\017'
					if (strInput.equals("OK alarmjpgformart")) {
						i = 1;
					} else if (strInput.contains("UW")) {
						i = -1;
					}
					break;
				}
				if (i == 1) {
					operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, tag);
				} else if (i == -1) {
					operation.notifyResult(operation.currentRequest.deviceId, commandId, 103, tag);
				} else {
					operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, tag);
				}
			} else if (input.statusCode == 401) {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 101, tag);
			} else {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, tag);
			}
		}
	}

	final DeviceCfgFactory operation;
	private int commandId;
	private String command;
	/**
	 * An opaque string from the caller, passed back unchanged with every notification.
	 */
	private String tag;
}
