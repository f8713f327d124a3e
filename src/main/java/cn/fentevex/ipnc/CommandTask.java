/*
 * Runs one camera command on a worker thread and reports the outcome through the shared
 * DeviceCfgFactory's notifyResult, passing the request's device id, the command id, a status code
 * and an optional payload. Id 41 stands apart: it reads the camera's date, time and display
 * settings, compares them with the phone clock and writes the phone time back when they drift.
 * Every other id picks a transport: user info lookup, file download, raw URL query or parameter
 * query. On a 200 reply handleResponse parses the text for that id, a 401 becomes 101, and any
 * other failure becomes 102. Ids 45 to 47 work together through the factory's fileList and pending
 * counters.
 */
package cn.fentevex.ipnc;

import android.text.format.Time;

import cn.fentevex.ipnc.model.AlarmRecord;
import cn.fentevex.ipnc.model.Credentials;
import cn.fentevex.ipnc.model.DateTimeConfig;
import cn.fentevex.ipnc.model.DeviceInfo2;
import cn.fentevex.ipnc.model.DiskStatus;
import cn.fentevex.ipnc.model.KeyValue;
import cn.fentevex.ipnc.model.OperationResult;
import cn.fentevex.ipnc.model.PicFormatInfo;
import cn.fentevex.ipnc.model.StatusReply;
import cn.fentevex.ipnc.model.VersionInfo;
import cn.fentevex.ipnc.model.ZigbeeDevice;
import cn.fentevex.ipnc.util.CommonUtils;
import cn.fentevex.ipnc.util.DownloadProgressListener;
import cn.fentevex.ipnc.util.Logger;

import java.util.ArrayList;
import java.util.Locale;

final class CommandTask extends DeviceCfgTask {
	final DeviceCfgFactory operation;
	/**
	 * Set only by the four-argument constructor and passed to downloadFile for ids 44 and 46; it
	 * stays null when the three-argument constructor is used.
	 */
	private DownloadProgressListener callback;
	private int commandId;
	/**
	 * Holds a user lookup key for ids 43 and 12, a file path for ids 44 and 46, a path appended
	 * after host:port for ids 45 and 47, and a parameter string for every other id.
	 */
	private String command = null;

	public CommandTask(DeviceCfgFactory operation, int i, String s) {
		super(operation, (byte) 0);
		this.operation = operation;
		command = null;
		commandId = i;
		command = s;
	}

	public CommandTask(DeviceCfgFactory operation, int i, String s, DownloadProgressListener downloadprogresslistener) {
		super(operation, (byte) 0);
		this.operation = operation;
		command = null;
		commandId = i;
		command = s;
		callback = downloadprogresslistener;
	}

	@Override
	public final void run() {
		if (commandId == 41) {
			// time parameter synchronise
			String queryPm = "paratest=dateformat&paratest=dateposition&paratest=tstampformat&paratest=timeposition&paratest=date&paratest=time";

			// All six settings are read in one request, and the reply comes back as concatenated
			// "OK name=value" pieces in query order.
			OperationResult input = CameraHttp.queryDeviceWithParams(operation.currentRequest.host,
					operation.currentRequest.port, operation.currentRequest.userName,
					operation.currentRequest.password, queryPm, false);

			if (input.statusCode == 200) {
				String strOut = input.resultData;
				// Each "OK name=" prefix becomes a comma, so a reply of six pieces turns into an
				// empty first field followed by six values. A value that itself contains a comma
				// changes the count and skips the sync.
				strOut = strOut.replace("OK dateformat=", ",").replace("OK dateposition=", ",")
						.replace("OK tstampformat=", ",").replace("OK timeposition=", ",").replace("OK date=", ",")
						.replace("OK time=", ",");
				String[] arrNum = strOut.split(",");
				if (7 == arrNum.length) {

					DateTimeConfig dtConf = new DateTimeConfig(arrNum[1], arrNum[2], arrNum[3], arrNum[4], arrNum[5],
							arrNum[6]);

					int camYear = 0, camMonth = 0, camDay = 0, camHour = 0, camMinute = 0, camSecond = 0;
					// The date is expected as year/month/day. If it does not split into three
					// parts the fields stay 0, which never matches the phone year, so a sync is
					// forced; a non-numeric part throws NumberFormatException instead.
					String[] times = dtConf.date.split("/");
					if (3 == times.length) {
						camYear = Integer.valueOf(times[0]);
						camMonth = Integer.valueOf(times[1]);
						camDay = Integer.valueOf(times[2]);
					}

					times = dtConf.time.split(":");
					if (3 == times.length) {
						camHour = +Integer.valueOf(times[0]);
						camMinute = +Integer.valueOf(times[1]);
						camSecond = +Integer.valueOf(times[2]);
					}

					Time t = new Time();
					t.setToNow();

					// year month day hour minute second
					int phoneYear = t.year;
					// Time.month is zero-based, so March is 2 and becomes 3 to match the camera's
					// month.
					int phoneMonth = t.month + 1;
					int phoneDay = t.monthDay;
					int phoneHour = t.hour;
					int phoneMinute = t.minute;
					int phoneSecond = t.second;

					boolean bNeedSyncTime = false;
					// The numbers are concatenated without separators, so these log lines are only
					// rough.
					Logger.info(DeviceCfgFactory.logTag, "----" + camYear + camMonth + camDay + camHour + camMinute
							+ camSecond, true);
					Logger.info(DeviceCfgFactory.logTag, "----" + phoneYear + phoneMonth + phoneDay + phoneHour
							+ phoneMinute + phoneSecond, true);
					// A different year, month, day or hour always forces a sync. Within the same
					// hour the difference in seconds is compared with timeoutSeconds.
					if (camYear != phoneYear || camMonth != phoneMonth || camDay != phoneDay || camHour != phoneHour) {
						bNeedSyncTime = true;
					} else {
						// Example: the camera shows 10:05:30 and the phone 10:06:10, so the span
						// is |370 - 330| = 40 seconds, and a sync happens only if 40 exceeds
						// timeoutSeconds. At 10:59:59 against 11:00:01 the hour differs, so the
						// sync is always forced.
						int timespan = Math.abs((phoneMinute * 60 + phoneSecond) - (camMinute * 60 + camSecond));

						bNeedSyncTime = timespan > operation.timeoutSeconds;
					}

					if (bNeedSyncTime) {
						// Locale.US keeps ASCII digits whatever the device locale is. Only the
						// date and time are replaced, and the camera's format and position
						// settings are written back as they were read.
						dtConf.date = String.format(Locale.US, "%04d/%02d/%02d", phoneYear, phoneMonth, phoneDay);
						dtConf.time = String.format(Locale.US, "%02d:%02d:%02d", phoneHour, phoneMinute, phoneSecond);

						String setPm = String.format(
								"newdate=%s&newtime=%s&dateformat=%s&tstampformat=%s&dateposition=%s&timeposition=%s",
								dtConf.date, dtConf.time, dtConf.dateFormat, dtConf.tstampFormat, dtConf.datePosition,
								dtConf.timePosition);

						// The reply to the set request is not inspected, and id 41 never calls
						// notifyResult on any path.
						CameraHttp.queryDeviceWithParams(operation.currentRequest.host, operation.currentRequest.port,
								operation.currentRequest.userName, operation.currentRequest.password, setPm, false);
					}

				}
			}
		} else {
			// The anonymous flag reaches only the queryUrl and queryDeviceWithParams calls. Id 12
			// goes to getPhoneUserInfo, which takes no flag.
			boolean banonymous = commandId == 30 || commandId == 42 || commandId == 12;
			OperationResult input = null;
			if (commandId == 43 || commandId == 12) {
				// Only the command string is used here; the camera host and credentials are not
				// passed.
				input = CameraHttp.getPhoneUserInfo(command);
			} else if (commandId == 44 || commandId == 46) {
				// A null host leaves input null, which is reported below as 102.
				if (operation.currentRequest.host != null) {
					input = CameraHttp.downloadFile(operation.currentRequest.host,
							operation.currentRequest.port, command, callback);
				}
			} else if (commandId == 45 || commandId == 47) {
				// The command is appended directly after "host:port", so it must carry its own
				// leading path and query.
				input = CameraHttp.queryUrl(
						(new StringBuilder("http://")).append(operation.currentRequest.host).append(":")
								.append(operation.currentRequest.port).append(command).toString(),
						operation.currentRequest.userName, operation.currentRequest.password, banonymous);
			} else {
				input = CameraHttp.queryDeviceWithParams(operation.currentRequest.host, operation.currentRequest.port,
						operation.currentRequest.userName, operation.currentRequest.password, command, banonymous);
			}

			// A null input, from the skipped download, falls through to 102 as well.
			if (input != null && input.statusCode == 200)
				handleResponse(input);
			else if (input != null && input.statusCode == 401)
				operation.notifyResult(operation.currentRequest == null ? null : operation.currentRequest.deviceId, commandId, 101, null);
			else
				operation.notifyResult(operation.currentRequest == null ? null : operation.currentRequest.deviceId, commandId, 102, null);
		}
	}

	/**
	 * 该函数用于解析不同指令所返回的数据
	 * 
	 * @param input
	 */
	private void handleResponse(OperationResult input) {
		// Each branch strips that id's known "OK name=" prefixes, splits the text and checks the
		// field count before reporting 100 with a parsed model; a wrong count reports 102. Ids
		// without a branch here, such as 12 and 44, report nothing on success.
		String strInput = "";
		strInput = input.resultData;
		if (commandId == 32) {
			// The three prefixes become commas, so a well-formed reply splits into an empty field
			// plus three version strings, which makes four.
			strInput = strInput.replace("OK kernelversion=", ",").replace("OK biosversion=", ",")
					.replace("OK softwareversion=", ",");
			String[] arrNum = strInput.split(",");
			if (arrNum != null && 4 == arrNum.length) {
				VersionInfo verInfo = new VersionInfo(arrNum[1], arrNum[2], arrNum[3]);

				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, verInfo);
			} else {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, null);
			}
		} else if (commandId == 51) {
			if (strInput.contains("OK")) {
				strInput = strInput.replace("OK localupgrade port=", "");
				// Example: "OK localupgrade port=8080" leaves "8080". Any other leftover text
				// makes parseInt throw NumberFormatException.
				int i = Integer.parseInt(strInput);

				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, Integer.valueOf(i));
			} else {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, null);
			}
		} else if (commandId == 50) {
			strInput = strInput.replace("OK getupgradepos=", "");

			// A position of -1 from the device is reported as 102, not as a percentage.
			int percent = Integer.parseInt(strInput);
			if (percent != -1)
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, Integer.valueOf(percent));
			else
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, null);
		} else if (commandId == 49) {
			// The reply starts with "OK", so element 0 is empty. Element 1 keeps its leading
			// space, so " a b c" splits into "", "a", "b", "c", and index 2 picks the second word.
			String arrStrings[] = strInput.split("OK");
			if (arrStrings.length >= 4) {
				String arrReturn[] = { arrStrings[1].split(" ")[2], arrStrings[2].replace(" fsversionnum=", ""),
						arrStrings[3].replace(" kernelversionnum=", "") };
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, arrReturn);
			} else {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, null);
			}
		} else if (commandId == 33) {
			strInput = strInput.replace("OK wifienable=", ",").replace("OK wifimode=", ",");
			String[] arrNum = strInput.split(",");
			if (arrNum != null && 3 == arrNum.length) {
				KeyValue kv = new KeyValue(arrNum[1], arrNum[2]);
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, kv);
			} else {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, null);
			}

		} else if (commandId == 34) {
			strInput = strInput.replace("OK extalarm=", ",").replace("OK exttriggeroutput.home=", ",");
			String[] arrNum = strInput.split(",");
			if (arrNum != null && 3 == arrNum.length) {
				// Bit 0x80 of the trigger value decides on: 0x81 (129) is on, 0x01 is off. The
				// result is kept in operation.alarmConfig, so it outlives this task.
				boolean on = (CommonUtils.GetIntValue(arrNum[2]) & 0x80) == 128;

				operation.alarmConfig = new StatusReply(on, arrNum[1], arrNum[2]);
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, operation.alarmConfig);
			} else {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, null);
			}

		} else if (commandId == 35) {
			// Dashes are used as separators here, so a value that contains '-' changes the count
			// and yields 102. Only the first frame-rate name before ';' is kept.
			strInput = strInput.replace("OK frameratenameall1=", "-").replace("OK framerate1=", "-")
					.replace("OK bitrate1=", "-");

			String[] arrNum = strInput.split("-");
			if (arrNum != null && 4 == arrNum.length) {
				String[] arrFrameRate = arrNum[1].split(";");

				int birate = CommonUtils.GetIntValue(arrNum[2]);

				DeviceInfo2 dev = new DeviceInfo2(arrFrameRate[0], birate, arrNum[3]);

				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, dev);
			} else {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, null);

			}

		} else if (commandId == 48) {
			strInput = strInput.replace("OK alarmjpgformartname=", "-").replace("OK alarmjpgformart=", "-");
			String[] arrNum = strInput.split("-");
			if (arrNum != null && 3 == arrNum.length) {
				String[] arrFormatName = arrNum[1].split(";");

				// This is the selected entry's index within the ';'-separated name list handed to
				// PicFormatInfo.
				int formatIndex = CommonUtils.GetIntValue(arrNum[2]);

				PicFormatInfo pic = new PicFormatInfo(arrFormatName, formatIndex);

				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, pic);
			} else {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, null);
			}

		} else if (commandId == 37) {
			strInput = strInput.replace("OK wifiapname=", ",").replace("OK wifiappas=", ",");
			String[] arrNum = strInput.split(",");
			if (arrNum != null && 3 == arrNum.length) {
				Credentials creds = new Credentials(arrNum[1], arrNum[2]);
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, creds);
			} else {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, null);
			}

		} else if (commandId == 36) {
			strInput = strInput.replace("OK ipncid=", ",");
			String[] arrNum = strInput.split(",");
			if (arrNum != null && 2 == arrNum.length) {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, arrNum[1]);
			} else {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, null);
			}

		} else if (commandId == 40) {
			strInput = strInput.replace("OK sdinsert=", ",").replace("OK sdleft=", ",").replace("OK sdused=", ",");
			String[] arrNum = strInput.split(",");

			if (arrNum != null && 4 == arrNum.length) {
				String state = arrNum[1];
				String freeSize = arrNum[2];
				String useSize = arrNum[3];

				int sum = CommonUtils.GetIntValue(state);
				// 0xF0 & 0x40 is just 0x40, so only bit 6 matters, while recording needs both bits
				// 0 and 1. Example: 0x43 (67) gives disallowFormat true and recording true; 0x41
				// gives recording false.
				boolean disallowFormat = ((sum & 0xF0 & 0x40) == 64);
				boolean recording = ((sum & 0xF & 3) == 3);

				DiskStatus status = new DiskStatus(disallowFormat, recording, freeSize, useSize);

				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, status);
			} else {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, null);
			}

		} else if (commandId == 31) {
			// The reply must contain exactly one '=', giving the name and its value.
			String[] arrNum = strInput.split("=");
			if (arrNum != null && 2 == arrNum.length) {

				int controlFlag = CommonUtils.GetIntValue(arrNum[1]);

				// Bit 0x80 marks the value as usable and bit 1 gives the state. Example: 0x82
				// gives "1", 0x80 gives "0", and 0x02 gives 103.
				if ((controlFlag & 0x80) == 128) {
					String status = (controlFlag & 2) == 2 ? "1" : "0";
					operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, status);
				} else {
					operation.notifyResult(operation.currentRequest.deviceId, commandId, 103, null);
				}
			} else {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, null);
			}
		} else if (commandId == 30) {
			String[] arrNum = strInput.split("=");
			if (arrNum != null && 2 == arrNum.length) {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, arrNum[1]);
			} else {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, null);
			}

		} else if (commandId == 42) {
			String[] arrNum = strInput.split("=");
			if (arrNum != null && 2 == arrNum.length) {
				// The single '=' check guards the whole list. The prefix is then replaced with
				// "ok," so that GetCamZigbeeList receives the form it parses.
				strInput = strInput.replace("OK zigbeelist=", "ok,");
				ArrayList<ZigbeeDevice> devices = CommonUtils.GetCamZigbeeList(strInput);

				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, devices);
			} else {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 102, null);
			}

		} else if (commandId == 43) {
			ArrayList<ZigbeeDevice> devices = CommonUtils.GetServerZigbeeList(strInput);
			// The device id is null because this list comes from the user lookup, not from a
			// camera.
			operation.notifyResult(null, commandId, 100, devices);

		} else if (commandId == 45) {
			// The reply is treated as a series of A("...") entries, split on the regex for 'A("'.
			// Element 0 is the text before the first entry.
			String[] arrNum = strInput.split("A\\(\"");

			for (int i = 1; i < arrNum.length; i++) {
				// Removing ");" and the quotes leaves comma-separated fields: name, two date
				// parts, time and type. Parsing stops at the first entry with fewer than five
				// fields.
				String[] arrFileInfo = arrNum[i].replace(");", "").replace("\"", "").split(",");

				if (arrFileInfo.length < 5) {
					break;
				}

				int fileType = arrFileInfo[4].contains("Flod") ? cn.fentevex.ipnc.model.ModeType.typeOne
						: cn.fentevex.ipnc.model.ModeType.typeTwo;
				String fileName = arrFileInfo[0];
				String date = arrFileInfo[1] + arrFileInfo[2];
				String time = arrFileInfo[3];

				AlarmRecord record = new AlarmRecord(fileType, fileName, time, date, false, 0L);
				// Entries are appended to the shared fileList, and this method never clears it.
				operation.fileList.add(record);
			}

			operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, operation.fileList);

		} else if (commandId == 46) {
			// Only a 200 response reaches this point, so a failed download is reported from run
			// with 101 or 102 and does not decrement the count. The list is reported once, when
			// the count reaches zero.
			operation.pendingDownloads--;
			if (operation.pendingDownloads == 0) {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, operation.fileList);
			}
		} else if (commandId == 47) {
			operation.pendingDeletes--;
			if (operation.pendingDeletes == 0) {
				operation.notifyResult(operation.currentRequest.deviceId, commandId, 100, operation.fileList);
			}
		}
	}
}
