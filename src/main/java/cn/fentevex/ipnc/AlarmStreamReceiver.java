package cn.fentevex.ipnc;

import cn.fentevex.ipnc.model.AlarmFile;
import cn.fentevex.ipnc.model.ZigbeeRecord;
import cn.fentevex.ipnc.util.Logger;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

/**
 * Alarm stream receiver thread.
 * Handles incoming alarm push messages, file transfers, and keep-alive.
 */
final class AlarmStreamReceiver extends ConnectionTask {

    private boolean dualFileMode = true;
    private long file1Length = 0;
    private long file2Length = 0;
    private String oldFileName = null;
    private String newFile1Name = null;
    private String newFile2Name = null;
    private String oldFilePath = null;
    private String file1Path = null;
    private String file2Path = null;
    private String currentSavePath = null;

    private InputStream input;
    Timer heartbeatTimer;

    byte[] messageBuffer = new byte[256];
    byte[] fileInfoBuffer = new byte[100];
    byte[] dataBuffer = new byte[512];
    boolean serverVerified = false;
    boolean newVersion = false;
    boolean file1Pending = false;
    boolean file2Pending = false;
    boolean receivingFiles = false;
    private int deviceId;
    private String savePath;
    final CameraClient client;

    public AlarmStreamReceiver(CameraClient device, int deviceId,
                               InputStream inputStream, String savePath) {
        super(device, (byte) 0);
        this.client = device;
        this.deviceId = deviceId;
        this.input = inputStream;
        this.savePath = savePath;
        this.heartbeatTimer = new Timer();

        try {
            client.autoReconnect = true;
            serverVerified = client.loginInfo.serverFlag.equals("1");

            String version = client.loginInfo.ipcSerial;
            if (!version.equals("")) {
                if (version.contains("VERSION")) {
                    newVersion = false;
                } else {
                    String[] parts = version.split(" ");
                    if (parts.length >= 4) {
                        String ver = parts[3];
                        if (ver.substring(4).compareTo("4.5") >= 0) {
                            newVersion = true;
                        }
                        if (ver.compareTo("2.2.6.10") >= 0) {
                            CameraClient.markReady(client);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public final void run() {
        if (client.ready && newVersion) {
            heartbeatTimer.schedule(new ConnectionCheckTask(this), 0L, 120000L);
        }

        do {
            file1Pending = false;
            file2Pending = false;
            receivingFiles = false;

            try {
                if (input.read(messageBuffer) == -1) {
                    throw new IOException("alarm stream closed");
                }
                if (client.ready) {
                    client.autoReconnect = true;
                }

                // Process alarm messages
                synchronized ("RECV_CIRTION") {
                    if (deviceId == messageBuffer[0]) {

                        if (messageBuffer[1] == (byte) 0x09) {
                            // Alarm picture push
                            if (client.enableAlarm) {
                                if (!client.retryOnFail || !client.alarmActive || !client.verbose) {
                                    if (messageBuffer[11] == '2') {
                                        // Picture list sent as text
                                        sendAlarmPictures(new String(messageBuffer, 11, 245).trim());
                                    } else {
                                        readFileHeader();
                                        if (dualFileMode) {
                                            if (newFile1Name == null || newFile1Name.equals("") ||
                                                newFile2Name == null || newFile2Name.equals("")) {
                                                newFile1Name = (new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss"))
                                                        .format(new Date(System.currentTimeMillis())) + "_1.jpg";
                                                newFile2Name = (new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss"))
                                                        .format(new Date(System.currentTimeMillis())) + "_2.jpg";
                                            }

                                            receiveTwoFiles();

                                            AlarmFile alarm1 = new AlarmFile(
                                                    client.loginInfo.serial, newFile1Name, currentSavePath);
                                            CameraClient.notifyAlarmResult(client, 9, client.loginInfo.serial);
                                            AlarmFile alarm2 = new AlarmFile(
                                                    client.loginInfo.serial, newFile2Name, currentSavePath);
                                            CameraClient.notifyAlarmResult(client, 9, client.loginInfo.serial);

                                        } else {
                                            if (oldFileName == null) {
                                                oldFileName = (new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss"))
                                                        .format(new Date(System.currentTimeMillis())) + ".jpg";
                                            }

                                            receiveSingleFile();

                                            AlarmFile alarm = new AlarmFile(
                                                    client.loginInfo.serial, oldFileName, oldFilePath);
                                            CameraClient.notifyAlarmResult(client, 9, client.loginInfo.serial);
                                        }
                                    }
                                }
                            } else {
                                Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                                        "----IsReceivePictureMsg=false,不接收推送图片", false);
                            }
                        }
                        // Sensor alarm push
                        else if (messageBuffer[1] == (byte) 0x0C) {
                            if (client.enableAlarm) {
                                int[] unsignedBuf = new int[256];
                                for (int i = 0; i < 256; i++) {
                                    unsignedBuf[i] = CameraClient.toUnsignedByte(messageBuffer[i]);
                                }
                                int zigbeeId = (unsignedBuf[17] << 24) |
                                               (unsignedBuf[16] << 16) |
                                               (unsignedBuf[15] << 8) |
                                               unsignedBuf[14];
                                int alarmState = unsignedBuf[18];

                                boolean isDuplicate = false;
                                if (client.retryOnFail && client.verbose) {
                                    for (int j = 0; j < client.trackedIds.size(); j++) {
                                        if (zigbeeId == client.trackedIds.get(j).intValue()) {
                                            isDuplicate = true;
                                            break;
                                        }
                                    }
                                }

                                if (!isDuplicate) {
                                    ZigbeeRecord zigbee = new ZigbeeRecord(
                                            String.valueOf(zigbeeId),
                                            alarmState == 1,
                                            client.loginInfo.serial,
                                            savePath);
                                    CameraClient.notifyAlarmResult(client, 10, zigbee);
                                }
                            } else {
                                Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                                        "----IsReceivePictureMsg=false,不接收推送图片", false);
                            }
                        }
                    }
                }

                // Reset buffers for next iteration
                messageBuffer = new byte[256];
                fileInfoBuffer = new byte[100];
                dataBuffer = new byte[512];

            } catch (Exception ex) {
                // Connection error - handle cleanup

                if (receivingFiles) {
                    if (file1Pending) {
                        File f = new File(file1Path);
                        if (f.exists() && f.isFile()) f.delete();
                    } else {
                        AlarmFile alarm = new AlarmFile(
                                client.loginInfo.serial, newFile1Name, file1Path);
                        CameraClient.notifyAlarmResult(client, 9, client.loginInfo.serial);
                    }

                    if (file2Pending) {
                        File f = new File(file2Path);
                        if (f.exists() && f.isFile()) f.delete();
                    } else {
                        AlarmFile alarm = new AlarmFile(
                                client.loginInfo.serial, newFile2Name, file2Path);
                        CameraClient.notifyAlarmResult(client, 9, client.loginInfo.serial);
                    }
                }

                try {
                    heartbeatTimer.cancel();
                    heartbeatTimer = null;
                    input.close();
                } catch (Exception ex2) {
                    Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                            "----CloseStream Exception:" + ex2.toString(), true);
                }

                Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                        "报警关闭", true);
                CameraClient.notifyLoginResult(client, 8, client.loginInfo);
                return;
            }
        } while (true);
    }

    /**
     * Read the picture header from the input stream: the two file lengths
     * and names when the length check matches, otherwise a single file name.
     */
    private void readFileHeader() throws IOException {
        input.read(fileInfoBuffer);
        if (fileInfoBuffer[0] == 0) {
            int unsigned1 = CameraClient.toUnsignedByte(fileInfoBuffer[1]);
            Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                    "----filelength = " + unsigned1, true);

            int[] unsignedInfo = new int[100];
            for (int i = 2; i < 100; i++) {
                unsignedInfo[i - 2] = CameraClient.toUnsignedByte(fileInfoBuffer[i]);
            }

            // File 1 data length (4 bytes, big-endian)
            file1Length = (long) ((unsignedInfo[0] << 24) |
                                  (unsignedInfo[1] << 16) |
                                  (unsignedInfo[2] << 8) |
                                  (unsignedInfo[3] << 0));
            // File 2 data length (4 bytes, big-endian)
            file2Length = (long) ((unsignedInfo[4] << 24) |
                                  (unsignedInfo[5] << 16) |
                                  (unsignedInfo[6] << 8) |
                                  (unsignedInfo[7] << 0));

            boolean hasDualFiles = false;
            if ((int) (file1Length + file2Length) % 254 == unsigned1) {
                hasDualFiles = true;
            }

            if (hasDualFiles) {
                // First file name runs up to ':'
                char[] dateBuf = new char[50];
                int nameLen = 0;
                StringBuffer nameBuilder = new StringBuffer(50);
                for (int i = 0; i < 50 && unsignedInfo[i + 8] != ':'; i++) {
                    dateBuf[i] = (char) unsignedInfo[i + 8];
                    nameBuilder.append(dateBuf[i]);
                    nameLen++;
                }
                nameBuilder.append('\u0000');
                newFile1Name = nameBuilder.toString().trim();
                Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                        "----new_file1_name = " + newFile1Name, true);

                int offset = 8 + nameLen + 1;
                char[] nameBuf2 = new char[50];
                StringBuffer nameBuilder2 = new StringBuffer(50);
                for (int i = 0; i < 50 && unsignedInfo[offset + i] != 0; i++) {
                    nameBuf2[i] = (char) unsignedInfo[offset + i];
                    nameBuilder2.append(nameBuf2[i]);
                }
                nameBuilder2.append('\u0000');
                newFile2Name = nameBuilder2.toString().trim();
                Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                        "----new_file2_name = " + newFile2Name, true);
                dualFileMode = true;
            } else {
                // Single file name format
                int[] unsignedInfo2 = new int[100];
                for (int i = 1; i < 100; i++) {
                    unsignedInfo2[i - 1] = CameraClient.toUnsignedByte(fileInfoBuffer[i]);
                }
                char[] dateBuf2 = new char[50];
                StringBuffer nameBuilder3 = new StringBuffer(50);
                for (int i = 0; i < 50; i++) {
                    if (unsignedInfo2[i] == 0) break;
                    dateBuf2[i] = (char) unsignedInfo2[i];
                    nameBuilder3.append(dateBuf2[i]);
                }
                nameBuilder3.append('\u0000');
                oldFileName = nameBuilder3.toString().trim();
                Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                        "----old_file_name = " + oldFileName, true);
                dualFileMode = false;
            }
        }
    }

    /**
     * Build the path of a received file in the save folder; the name must
     * not lead outside that folder.
     */
    private String pathInSaveFolder(String name) throws IOException {
        String base = String.valueOf(savePath);
        String path = base + "/" + name;
        String dirPath = new File(base.length() == 0 ? "/" : base).getCanonicalPath();
        String targetPath = new File(path).getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        if (!targetPath.startsWith(prefix) || targetPath.length() == prefix.length()) {
            throw new IOException("invalid file name: " + name);
        }
        return path;
    }

    /**
     * Receive a single file from the stream.
     */
    private void receiveSingleFile() throws IOException {
        Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                "----savepath = " + savePath, true);

        oldFilePath = pathInSaveFolder(oldFileName);
        File f = new File(oldFilePath);
        if (!f.exists()) {
            f.createNewFile();
        }

        Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                "----" + oldFilePath, true);
        FileOutputStream fos = new FileOutputStream(oldFilePath);
        do {
            int bytesRead = input.read(dataBuffer);
            if (bytesRead == 256) {
                fos.write(dataBuffer, 0, bytesRead);
                fos.flush();
                fos.close();
                return;
            }
            fos.write(dataBuffer, 0, bytesRead);
        } while (true);
    }

    /**
     * Receive two files from the stream, one after the other, using the
     * lengths from the header. An incomplete file is deleted and an
     * exception is thrown. Returns true if both files were received.
     */
    private boolean receiveTwoFiles() throws Exception {
        file1Path = pathInSaveFolder(newFile1Name);
        File f1 = new File(file1Path);
        if (!f1.exists()) {
            f1.createNewFile();
        }
        Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                "文件1路径=" + file1Path, true);

        FileOutputStream fos1 = new FileOutputStream(file1Path);

        file2Path = pathInSaveFolder(newFile2Name);
        File f2 = new File(file2Path);
        if (!f2.exists()) {
            f2.createNewFile();
        }
        Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                "文件2路径=" + file2Path, true);

        FileOutputStream fos2 = new FileOutputStream(file2Path);
        receivingFiles = true;
        file1Pending = true;
        file2Pending = true;
        long totalRead1 = 0L;
        long totalRead2 = 0L;
        int byteRead;

        // Receive file 1
        do {
            byteRead = input.read();
            totalRead1++;
            if (byteRead == -1 || byteRead == 256)
                break; // EOF
            if (totalRead1 >= file1Length) {
                // File 1 complete
                fos1.write(byteRead);
                fos1.flush();
                fos1.close();
                Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                        "文件1接收完成,total_1=" + totalRead1 + ",file1_length=" + file1Length, true);
                file1Pending = false;

                // Receive file 2
                int byteRead2;
                do {
                    byteRead2 = input.read();
                    totalRead2++;
                    if (byteRead2 == -1 || byteRead == 256)
                        break;
                    if (totalRead2 >= file2Length) {
                        // File 2 complete
                        fos2.write(byteRead2);
                        fos2.flush();
                        fos2.close();
                        Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                                "文件2接收完成,total_2=" + totalRead2 + ",file2_length=" + file2Length, true);
                        file2Pending = false;
                        receivingFiles = false;
                        return true;
                    }
                    fos2.write(byteRead2);
                } while (true);

                // File 2 incomplete - delete
                fos2.flush();
                fos2.close();
                File f2cleanup = new File(file2Path);
                if (f2cleanup.exists() && f2cleanup.isFile()) {
                    f2cleanup.delete();
                }
                Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                        "文件1接收异常,c_2=" + byteRead2, true);
                throw new Exception("file_2_receiver_error");
            }
            fos1.write(byteRead);
        } while (true);

        // File 1 incomplete - cleanup and abort
        fos1.flush();
        fos1.close();
        fos2.flush();
        fos2.close();
        File f1cleanup = new File(file1Path);
        if (f1cleanup.exists() && f1cleanup.isFile()) {
            f1cleanup.delete();
        }
        Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                "文件1接收异常,c_1=" + byteRead, true);
        throw new Exception("file_1_receiver_error");
    }

    /**
     * Process a pushed list of alarm pictures ("name,...;name,...").
     */
    private boolean sendAlarmPictures(String data) {
        String[] pictures = data.split(";");
        for (int i = 0; i < pictures.length; i++) {
            String[] fields = pictures[i].split(",");
            String filename = fields[0];
            currentSavePath = savePath;

            new AlarmFile(client.loginInfo.deviceId, filename, currentSavePath);

            String combinedPath = filename + "\\" + currentSavePath;
            client.taskScheduler.sendRequest(44,
                    CameraSdk.connections.get(client.loginInfo.serial),
                    combinedPath);

            try {
                Thread.sleep(3000L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            CameraClient.notifyAlarmResult(client, 9, client.loginInfo.serial);
        }
        return true;
    }
}
