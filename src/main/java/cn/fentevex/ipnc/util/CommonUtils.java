/*
 * Helper routines: preparing an empty test recording file on external storage, computing the
 * great-circle distance between two coordinates, parsing integers with a zero fallback, and
 * turning three bracketed text formats into lists of ZigbeeDevice. The three list parsers share
 * one approach: they replace the delimiter pairs with '<', split on it and skip the first two
 * pieces. Each remaining piece is then split on commas, and its fields are read by position
 * through GetIntValue.
 */
package cn.fentevex.ipnc.util;

import android.os.Environment;

import cn.fentevex.ipnc.model.ZigbeeDevice;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class CommonUtils {

    public static String GetSDKTestFilePath() {
        String path = Environment.getExternalStorageDirectory().getPath()
                + "/ART/TestRecord" ;
        // Creates the directory tree if it is missing, then deletes and recreates test_1.avi so
        // each call returns the path of an empty file; if creation fails, the error is logged and
        // the path is still returned.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        String fileName = path + "/test_1.avi";
        file = new File(fileName);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            ErrorLogger.OutputException(e);
        }

        return fileName;
    }

    public static double GetDistance(double lat1, double lng1, double lat2,
                                     double lng2) {
        // Haversine formula with an earth radius of 6378137 metres; the inputs are degrees and are
        // converted to radians first.
        final int EARTH_RADIUS = 6378137;
        double radLat1 = lat1 * Math.PI / 180;
        double radLat2 = lat2 * Math.PI / 180;
        // 两点间经纬度相减的差,然后进行一系列的计算
        double decLat = radLat1 - radLat2;
        double decLng = (lng1 - lng2) * Math.PI / 180;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(decLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(decLng / 2), 2)));
        s = s * EARTH_RADIUS;
        // Math.round gives a long and dividing by 10000L is integer division, so the result is
        // whole metres: 1234.56789 m becomes 12345679 / 10000 = 1234.
        return Math.round(s * 10000) / 10000L;
    }

    public static int GetIntValue(String value) {
        int nIntValue = 0;
        try {
            // Parsing as a long and then narrowing keeps the low 32 bits, so "4294967297" yields
            // 1; null, empty or non-numeric text throws NumberFormatException and the method
            // returns 0.
            nIntValue = Long.valueOf(value).intValue();
        } catch (NumberFormatException e) {
            ErrorLogger.OutputException(e);
        }

        return nIntValue;

    }

    public static ArrayList<ZigbeeDevice> GetCamZigbeeList(String progress) {
        ArrayList<ZigbeeDevice> ZigbeeList = new ArrayList<ZigbeeDevice>();
        // Input without "ok" gives an empty list. Example: "ok,[a,b>],[cam,5,1>t,v>]" becomes
        // "ok<a,b<cam,5,1>t,v" after the replacements and splits into "ok", "a,b" and
        // "cam,5,1>t,v". Index 2 then yields name cam, id 5, online true, type t and version v.
        if (progress.contains("ok")) {
            String ReplacedString = progress.replace(">],[", "<")
                    .replace(",[", "<").replace(">]", "");
            String[] splitString = ReplacedString.split("<");
            if (splitString != null && splitString.length >= 3) {
                for (int i = 2; i < splitString.length; i++) {
                    String strInfoTemp = splitString[i];
                    // Each entry from index 2 on must contain '>' with at least two comma fields
                    // after it, since strInfo[1] and strInfoTwo[1] are read without a length
                    // check.
                    String[] strInfo = strInfoTemp.split(">");
                    String[] strInfoOne = strInfo[0].split(",");
                    String[] strInfoTwo = strInfo[1].split(",");
                    if (strInfoOne != null && strInfoOne.length >= 3) {
                        String strZigbeeName = strInfoOne[0];
                        int nZigbeeID = GetIntValue(strInfoOne[1]);
                        boolean bIsOnline = GetIntValue(strInfoOne[2]) == 1 ? true
                                : false;
                        Logger
                                .info("CommonOperatorUtils", "----bIsOnline = "
                                        + bIsOnline, false);
                        String strTypeID = strInfoTwo[0];
                        String strVersionCode = strInfoTwo[1];
                        // Entries in this format are always built with the admin flag true; the
                        // online flag comes from the third field.
                        ZigbeeList.add(new ZigbeeDevice(nZigbeeID,
                                strZigbeeName, true, bIsOnline, strTypeID,
                                strVersionCode));
                    }
                }
            }
        }
        return ZigbeeList;
    }

    public static ArrayList<ZigbeeDevice> GetServerZigbeeList(String progress) {
        ArrayList<ZigbeeDevice> ZigbeeList = new ArrayList<ZigbeeDevice>();
        // The same shape with parentheses: "ok,(h),(n,7,1,x,t,v)" becomes "ok<h<n,7,1,x,t,v", and
        // index 2 gives name n, id 7, admin true, type t and version v. The fourth field is not
        // read, and online is always false.
        if (progress.contains("ok")) {
            String ReplacedString = progress.replace("),(", "<").replace(",(",
                    "<").replace(")", "");
            String[] splitString = ReplacedString.split("<");
            if (splitString != null && splitString.length >= 3) {
                for (int i = 2; i < splitString.length; i++) {
                    String strInfoTemp = splitString[i];
                    String[] strInfo = strInfoTemp.split(",");
                    // Entries with fewer than six comma fields are skipped.
                    if (strInfo != null && strInfo.length >= 6) {
                        String strZigbeeName = strInfo[0];
                        int nZigbeeID = GetIntValue(strInfo[1]);
                        boolean bIsAdmin = GetIntValue(strInfo[2]) == 1 ? true
                                : false;
                        String strTypeID = strInfo[4];
                        String strVersionCode = strInfo[5];
                        ZigbeeList.add(new ZigbeeDevice(nZigbeeID,
                                strZigbeeName, bIsAdmin, false, strTypeID,
                                strVersionCode));
                    }
                }
            }
        }
        return ZigbeeList;
    }

    /**
     * 扫描Zigbee产生的杂波类型数据
     */
    public static ArrayList<ZigbeeDevice> DealZigbeeList(String strMSG) {
        ArrayList<ZigbeeDevice> listDevices = new ArrayList<ZigbeeDevice>();
        // Unlike the two parsers above, this one does not require "ok". Example:
        // "r,[h],[n,2,0,x,t,v]" becomes "r,<h<n,2,0,x,t,v", so index 2 gives name n, id 2 and
        // admin false.
        String strTempInfo = strMSG.replace("],[", "<").replace("[", "<")
                .replace("]", "");
        Logger.info("CommonOperatorUtils", "----splitString = " + strTempInfo,
                false);
        String[] strInfoTemp = strTempInfo.split("<");
        if (strInfoTemp != null && strInfoTemp.length >= 3) {
            for (int i = 2; i < strInfoTemp.length; i++) {
                String strInfo = strInfoTemp[i];
                Logger.info("CommonOperatorUtils", "----strInfo = " + strInfo,
                        false);
                String[] strDetailInfo = strInfo.split(",");
                // Fields are read as in GetServerZigbeeList: name, id and admin flag, then type
                // and version at positions 4 and 5.
                if (strDetailInfo != null && strDetailInfo.length >= 6) {
                    String strZigbeeName = strDetailInfo[0];
                    int nZigbeeID = GetIntValue(strDetailInfo[1]);
                    boolean bIsAdmin = GetIntValue(strDetailInfo[2]) == 1 ? true
                            : false;
                    Logger.info("CommonOperatorUtils", "----bIsAdmin = "
                            + bIsAdmin, false);
                    String strTypeID = strDetailInfo[4];
                    String strVersionCode = strDetailInfo[5];
                    ZigbeeDevice device = new ZigbeeDevice(nZigbeeID,
                            strZigbeeName, bIsAdmin, false, strTypeID,
                            strVersionCode);
                    listDevices.add(device);
                }
            }
        }
        return listDevices;
    }

}
