/*
 * Keeps the user's camera devices and their Zigbee accessories in a local SQLite database,
 * device_db, with two tables: Device_info holds one row per device, and Zigbee_info holds rows
 * tied to a camera through camwanID, the same value getIDDeviceZigbeeData takes as a camera's
 * public ID. Writers copy the non-empty String fields of a DeviceInfo or ZigbeeInfo into
 * ContentValues, so omitted columns fall back to their table DEFAULT on insert or keep their
 * stored value on update. Readers bind the key as a parameter, take the first matching row (or
 * every match for the Zigbee ID list) and copy columns by name into a new model object, returning
 * null when nothing matches. onCreate and onUpgrade both build tables through the same two static
 * builders, so a fresh install and a migrated one share one column definition.
 */
package cn.fentevex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.fentevex.artandroidclient.Application_Start;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;
import cn.fentevex.model.DeviceInfo;
import cn.fentevex.model.ZigbeeInfo;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

/**
 * 数据库帮助类，封装插入、删除、查找、修改的操作.<br>
 * 
 * Device_info:客户新添加的设备信息. customName->用户所添加的设备自定义名称,
 * IsPublic->标志是局域网接入还是公网接入, lanIP/lanPort->局域网接入的地址和端口, CameraID->公网Camera的ID,
 * channel->设备包含摄像头个数, Is_SmartModel ->标志位，是否打开智能模式.
 * camUser->用户名, camPwd->密码, Is_ReceivePicture->是否接收图片报警,
 * ReceivePicture_StartTime->开始接收时间段(从0时0点开始计算总分钟), ReceivePicture_EndTime->结束接收时间点.
 */
public final class DeviceDbHelper extends SQLiteOpenHelper {
  /**
   * The 21 passed here is what SQLiteOpenHelper compares with the version stored in device_db: a
   * database with no schema goes to onCreate, and a lower stored version goes to onUpgrade with
   * that number as oldVersion, so a schema change needs both a higher number and a matching case.
   */
  public DeviceDbHelper(Context context) {
    super(context, "device_db", null, 21);
  }

  /**
   * Builds both tables on first open; an SQLiteException is logged and reported instead of being
   * thrown to the code that opened the helper.
   */
  @Override
  public final void onCreate(SQLiteDatabase db) {
    try {
      createDeviceTable(db);
      createZigbeeTable(db);
    } catch (SQLiteException se) {
      ErrorLogger.OutputException(se);
      CrashReport.postCatchedException(se);
    }
  }

  /**
   * Each migration step renames the table, creates the current schema, copies rows with an
   * explicit column list and drops the copy, which lets an old column such as wanID land in the
   * new CameraID column.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    try {
      // The whole chosen path runs in one transaction: setTransactionSuccessful is only reached
      // when the switch finishes, so the endTransaction in finally keeps every step on success and
      // rolls all of them back after any caught exception.
      db.beginTransaction();
      // Set before any migration step, so it holds whether or not the steps below succeed.
      Application_Start.isLoggedIn = true;
      // The switch keys on oldVersion. Cases fall through, so entering at an earlier label runs
      // every later step in order, up to the break after case 18 or after the rebuild of case 20.
      switch (oldVersion) {
      // Starting at 14 throws away every device row: the table is recreated empty, then the case
      // 15 step renames that empty table and copies from it, reading CameraID because oldVersion
      // is not 15.
      case 14:
        db.execSQL("DROP TABLE IF EXISTS Device_info;");
        createDeviceTable(db);
      case 15:
        // Renaming frees the name Device_info, so createDeviceTable's IF NOT EXISTS really creates
        // a fresh table instead of doing nothing.
        final String TEMP_TABLE = "Device_info_temp";
        final String alter_sql = "ALTER TABLE Device_info RENAME TO " + TEMP_TABLE;
        db.execSQL(alter_sql);

        createDeviceTable(db);

        // Only the listed columns are copied; Is_SmartModel, IsUsecustomSound, fsvernum and
        // customSoundpostition take their DEFAULTs of 0, 1, 1 and 0, while _ID values are kept so
        // existing ids stay the same.
        String insert_sql = "INSERT INTO Device_info(_ID,customName,IsPublic,lanIP,lanPort,CameraID,camUser,camPwd,channel,"
            + "Is_ReceivePicture,ReceivePicture_StartTime,ReceivePicture_EndTime) SELECT _ID,customName,IsPublic,lanIP,"
            + "lanPort," + (oldVersion == 15 ? "wanID" : "CameraID")
            + ",camUser,camPwd,channel,Is_ReceivePicture,ReceivePicture_StartTime,ReceivePicture_EndTime"
            + " FROM " + TEMP_TABLE + ";";
        db.execSQL(insert_sql);

        // The temp table must be gone before the next step reuses the same name, because renaming
        // onto an existing table fails.
        final String drop_sql = "DROP TABLE IF EXISTS " + TEMP_TABLE + ";";
        db.execSQL(drop_sql);
      // Reached directly from 18 or by fall-through from 14 and 15, and runs the same rebuild once
      // more on whatever Device_info the earlier steps left.
      case 18:
        final String TEMP_TABLE_c = "Device_info_temp";
        final String alter_sql_c = "ALTER TABLE Device_info RENAME TO " + TEMP_TABLE_c;
        db.execSQL(alter_sql_c);

        createDeviceTable(db);

        // Example: from oldVersion 15, case 15 copies wanID into CameraID, so this copy reads
        // CameraID from the table case 15 just built; from oldVersion 18 no earlier step ran, so
        // it reads wanID.
        String insert_sql_c = "INSERT INTO Device_info(_ID,customName,IsPublic,lanIP,lanPort,CameraID,camUser,camPwd,channel,"
            + "Is_ReceivePicture,ReceivePicture_StartTime,ReceivePicture_EndTime) SELECT _ID,customName,IsPublic,lanIP,"
            + "lanPort," + (oldVersion == 18 ? "wanID" : "CameraID")
            + ",camUser,camPwd,channel,Is_ReceivePicture,ReceivePicture_StartTime,ReceivePicture_EndTime"
            + " FROM " + TEMP_TABLE_c + ";";
        db.execSQL(insert_sql_c);

        final String drop_sql_c = "DROP TABLE IF EXISTS " + TEMP_TABLE_c + ";";
        db.execSQL(drop_sql_c);

        // zigbee 表更新
        final String alter_zigbeeInfo_sql = "ALTER TABLE Zigbee_info RENAME TO " + "Zigbee_info_temp";
        // Zigbee_info is rebuilt only on the paths through 14, 15 and 18, with the same rename,
        // create, copy and drop order as the device table.
        db.execSQL(alter_zigbeeInfo_sql);

        createZigbeeTable(db);

        // zigbeeOpenShare is not in the copy list, so every copied row gets its DEFAULT of '0'.
        String insert_zigbeeInfo_sql = "INSERT INTO Zigbee_info(_ID,camwanID,customName,zigbeeID,zigbeeSmartModel)"
            + " SELECT _ID,camwanID,customName,zigbeeID,zigbeeSmartModel FROM " + "Zigbee_info_temp" + ";";
        db.execSQL(insert_zigbeeInfo_sql);

        final String drop_zigbeeInfo_sql = "DROP TABLE IF EXISTS " + "Zigbee_info_temp" + ";";
        db.execSQL(drop_zigbeeInfo_sql);
        // Ends the 14, 15 and 18 paths here, so they skip the 19 and 20 rebuilds and the case 21
        // column step.
        break;

      // From 19 the copy always reads wanID and also keeps IsUsecustomSound and
      // customSoundpostition; Is_SmartModel and fsvernum take their DEFAULTs, and control then
      // falls into case 20.
      case 19:
        final String TEMP_TABLE_cc = "Device_info_temp";
        final String alter_sql_cc = "ALTER TABLE Device_info RENAME TO " + TEMP_TABLE_cc;
        db.execSQL(alter_sql_cc);

        createDeviceTable(db);
        // WAN地址改名为CameraID
        String insert_sql_cc = "INSERT INTO Device_info(_ID,customName,IsPublic,lanIP,lanPort,CameraID,camUser,camPwd,"
            + "channel,Is_ReceivePicture,ReceivePicture_StartTime,ReceivePicture_EndTime,IsUsecustomSound,"
            + "customSoundpostition) SELECT _ID,customName,IsPublic,lanIP,lanPort,wanID,camUser,camPwd,channel,"
            + "Is_ReceivePicture,ReceivePicture_StartTime,ReceivePicture_EndTime,IsUsecustomSound,customSoundpostition"
            + " FROM " + TEMP_TABLE_cc + ";";

        db.execSQL(insert_sql_cc);

        final String drop_sql_cc = "DROP TABLE IF EXISTS " + TEMP_TABLE_cc + ";";
        db.execSQL(drop_sql_cc);
      // Reached from 19 or directly from 20; the copy reads CameraID, so after case 19 it copies
      // the table that step just built, and Is_SmartModel and fsvernum are reset to 0 and 1 again.
      case 20:
        final String TEMP_TABLE_ccc = "Device_info_temp";
        final String alter_sql_ccc = "ALTER TABLE Device_info RENAME TO " + TEMP_TABLE_ccc;
        db.execSQL(alter_sql_ccc);

        createDeviceTable(db);
        String insert_sql_ccc = "INSERT INTO Device_info(_ID,customName,IsPublic,lanIP,lanPort,CameraID,camUser,camPwd,"
            + "channel,Is_ReceivePicture,ReceivePicture_StartTime,ReceivePicture_EndTime,IsUsecustomSound,"
            + "customSoundpostition) SELECT _ID,customName,IsPublic,lanIP,lanPort,CameraID,camUser,camPwd,channel,"
            + "Is_ReceivePicture,ReceivePicture_StartTime,ReceivePicture_EndTime,IsUsecustomSound,customSoundpostition"
            + " FROM " + TEMP_TABLE_ccc + ";";

        db.execSQL(insert_sql_ccc);

        final String drop_sql_ccc = "DROP TABLE IF EXISTS " + TEMP_TABLE_ccc + ";";
        db.execSQL(drop_sql_ccc);
        // The rebuild above already declares fsvernum, so the column step below must not follow.
        break;
      // Adds fsvernum in place rather than rebuilding, so existing rows keep all other values and
      // get 1 in the new column.
      case 21:
        db.execSQL("ALTER TABLE Device_info ADD COLUMN fsvernum integer DEFAULT 1");
      }
      // An oldVersion with no case label, such as 16 or 17, runs no step and reaches this line
      // with nothing changed.
      db.setTransactionSuccessful();
    } catch (SQLiteException se) {
      CrashReport.postCatchedException(se);
      ErrorLogger.OutputException(se);
    } catch (SQLException se) {
      ErrorLogger.OutputException(se);
      CrashReport.postCatchedException(se);
    } catch (Exception se) {
      CrashReport.postCatchedException(se);
      ErrorLogger.OutputException(se);
    } finally {
      // Commits if the transaction was marked successful and rolls it back otherwise.
      db.endTransaction();
    }
  }

  /**
   * 创建device表.<br>
   */
  private static void createDeviceTable(SQLiteDatabase db) {
    // IF NOT EXISTS makes this a no-op while a Device_info table exists, which is why every
    // upgrade step renames the old table before calling it; readers look up columns by name, so
    // their order here does not affect them.
    final StringBuilder SqlBuilder = new StringBuilder(
        "Create table IF NOT EXISTS Device_info("
        // 数据库自增长唯一_ID
            + "_ID integer primary key autoincrement,"
            // 自定义设备标识
            + "customName text DEFAULT 'IPNC',"
            // 当前设备以什么方式接入 ，1:公网,0:局域网
            + "IsPublic integer DEFAULT 1,"
            // 局域网接入的地址
            + "lanIP text DEFAULT '0',"
            // 局域网接入的端口
            + "lanPort text DEFAULT '9003',"
            // 公网Camera的公网ID
            + "CameraID text DEFAULT '0',");

    // 公网接入需要的用户名
    SqlBuilder.append("camUser text DEFAULT 'admin',");
    // 公网接入需要的密码
    SqlBuilder.append("camPwd text DEFAULT '9999',");
    // 公网接入的摄像头通道个数
    SqlBuilder.append("channel integer DEFAULT 4,");
    // 智能模式标志
    SqlBuilder.append("Is_SmartModel integer DEFAULT 0,");
    // 是否允许接收图片
    SqlBuilder.append("Is_ReceivePicture integer DEFAULT 1,");

    // Both times count minutes from midnight: 0 is 00:00 and 1439 = 23 * 60 + 59 is 23:59, so the
    // default window covers the whole day.
    SqlBuilder.append("ReceivePicture_StartTime integer DEFAULT 0,");
    SqlBuilder.append("ReceivePicture_EndTime integer DEFAULT 1439,");
    // 是否使用自定义上下线提示音。
    SqlBuilder.append("IsUsecustomSound integer DEFAULT 1,");
    // 固件版本
    SqlBuilder.append("fsvernum integer DEFAULT 1,");
    // 自定义提示音位置
    SqlBuilder.append("customSoundpostition integer DEFAULT 0");

    // Closes the column list; the last column appended has no trailing comma, so a new column
    // added after it needs one.
    SqlBuilder.append(");");
    db.execSQL(SqlBuilder.toString());
  }

  /**
   * 插入一条 客户的新添加信息.<br>
   * 
   * @return （整型）返回插入结果(正数为插入成功 , -1为失败).<br>
   */
  public final long insertRowData(DeviceInfo mDevice_DBInfo) {
    Logger.info("DeviceInfodbHelper", "----mDevice_DBInfo=" + mDevice_DBInfo, false);
    // TextUtils.isEmpty is true for both null and "", and such fields are left out, so the column
    // takes its DEFAULT: a DeviceInfo with empty camUser and camPwd is stored with 'admin' and
    // '9999'. Numeric text for integer columns is converted by SQLite's column affinity.
    final ContentValues deviceInfo = new ContentValues();
    if (!TextUtils.isEmpty(mDevice_DBInfo.customName)) {
      deviceInfo.put("customName", mDevice_DBInfo.customName);
    }
    if (!TextUtils.isEmpty(mDevice_DBInfo.isPublic)) {
      deviceInfo.put("IsPublic", mDevice_DBInfo.isPublic);
    }
    if (!TextUtils.isEmpty(mDevice_DBInfo.lanIP)) {
      deviceInfo.put("lanIP", mDevice_DBInfo.lanIP);
    }
    if (!TextUtils.isEmpty(mDevice_DBInfo.lanPort)) {
      deviceInfo.put("lanPort", mDevice_DBInfo.lanPort);
    }

    if (!TextUtils.isEmpty(mDevice_DBInfo.cameraID)) {
      deviceInfo.put("CameraID", mDevice_DBInfo.cameraID);
    }
    if (!TextUtils.isEmpty(mDevice_DBInfo.camUser)) {
      deviceInfo.put("camUser", mDevice_DBInfo.camUser);
    }
    if (!TextUtils.isEmpty(mDevice_DBInfo.camPwd)) {
      deviceInfo.put("camPwd", mDevice_DBInfo.camPwd);
    }
    if (!TextUtils.isEmpty(mDevice_DBInfo.channel)) {
      deviceInfo.put("channel", mDevice_DBInfo.channel);
    }

    if (!TextUtils.isEmpty(mDevice_DBInfo.isReceivePicture)) {
      deviceInfo.put("Is_ReceivePicture", mDevice_DBInfo.isReceivePicture);
    }

    if (!TextUtils.isEmpty(mDevice_DBInfo.isSmartModel)) {
      deviceInfo.put("Is_SmartModel", mDevice_DBInfo.isSmartModel);
    }

    if (!TextUtils.isEmpty(mDevice_DBInfo.receivePictureStartTime)) {
      deviceInfo.put("ReceivePicture_StartTime", mDevice_DBInfo.receivePictureStartTime);
    }

    if (!TextUtils.isEmpty(mDevice_DBInfo.receivePictureEndTime)) {
      deviceInfo.put("ReceivePicture_EndTime", mDevice_DBInfo.receivePictureEndTime);
    }
    // 是否使用自定义上下线提示音。
    if (!TextUtils.isEmpty(mDevice_DBInfo.isUseCustomSound)) {
      deviceInfo.put("IsUsecustomSound", mDevice_DBInfo.isUseCustomSound);
    }
    // 自定义提示音位置
    if (!TextUtils.isEmpty(mDevice_DBInfo.customSoundPosition)) {
      deviceInfo.put("customSoundpostition", mDevice_DBInfo.customSoundPosition);
    }

    if (!TextUtils.isEmpty(mDevice_DBInfo.fsvernum)) {
      deviceInfo.put("fsvernum", mDevice_DBInfo.fsvernum);
    }
    // Nothing here checks for a row with the same lanIP or CameraID; IsLanDeviceExists and
    // IsWanDeviceExists are the lookups for that. The returned id is the new _ID, since _ID is the
    // integer primary key.
    return this.getWritableDatabase().insert("Device_info", null, deviceInfo);
  }

  /**
   * 依据公网id来更新数据.<br>
   * 
   * @param mDevice_DBInfo
   *          客户新添加信息.<br>
   */
  public final void updateRowData(DeviceInfo mDevice_DBInfo) {
    final ContentValues deviceInfo = new ContentValues();
    try {

      // Without a cameraID there is nothing to match on and the method returns without touching
      // the table; empty fields are skipped, so unlike insertRowData they keep their stored values
      // rather than falling back to DEFAULTs.
      if (!TextUtils.isEmpty(mDevice_DBInfo.cameraID)) {
        if (!TextUtils.isEmpty(mDevice_DBInfo.customName)) {
          deviceInfo.put("customName", mDevice_DBInfo.customName);
        }
        if (!TextUtils.isEmpty(mDevice_DBInfo.isPublic)) {
          deviceInfo.put("IsPublic", mDevice_DBInfo.isPublic);
        }
        if (!TextUtils.isEmpty(mDevice_DBInfo.lanIP)) {
          deviceInfo.put("lanIP", mDevice_DBInfo.lanIP);
        }
        if (!TextUtils.isEmpty(mDevice_DBInfo.lanPort)) {
          deviceInfo.put("lanPort", mDevice_DBInfo.lanPort);
        }

        if (!TextUtils.isEmpty(mDevice_DBInfo.cameraID)) {
          deviceInfo.put("CameraID", mDevice_DBInfo.cameraID);
        }
        if (!TextUtils.isEmpty(mDevice_DBInfo.camUser)) {
          deviceInfo.put("camUser", mDevice_DBInfo.camUser);
        }
        if (!TextUtils.isEmpty(mDevice_DBInfo.camPwd)) {
          deviceInfo.put("camPwd", mDevice_DBInfo.camPwd);
        }
        if (!TextUtils.isEmpty(mDevice_DBInfo.channel)) {
          deviceInfo.put("channel", mDevice_DBInfo.channel);
        }

        if (!TextUtils.isEmpty(mDevice_DBInfo.isSmartModel)) {
          deviceInfo.put("Is_SmartModel", mDevice_DBInfo.isSmartModel);
        }

        if (!TextUtils.isEmpty(mDevice_DBInfo.isReceivePicture)) {
          deviceInfo.put("Is_ReceivePicture", mDevice_DBInfo.isReceivePicture);
        }

        if (!TextUtils.isEmpty(mDevice_DBInfo.receivePictureStartTime)) {
          deviceInfo.put("ReceivePicture_StartTime", mDevice_DBInfo.receivePictureStartTime);
        }

        if (!TextUtils.isEmpty(mDevice_DBInfo.receivePictureEndTime)) {
          deviceInfo.put("ReceivePicture_EndTime", mDevice_DBInfo.receivePictureEndTime);
        }
        // 是否使用自定义上下线提示音。
        if (!TextUtils.isEmpty(mDevice_DBInfo.isUseCustomSound)) {
          deviceInfo.put("IsUsecustomSound", mDevice_DBInfo.isUseCustomSound);
        }
        // 自定义提示音位置
        if (!TextUtils.isEmpty(mDevice_DBInfo.customSoundPosition)) {
          deviceInfo.put("customSoundpostition", mDevice_DBInfo.customSoundPosition);
        }

        if (!TextUtils.isEmpty(mDevice_DBInfo.fsvernum)) {
          deviceInfo.put("fsvernum", mDevice_DBInfo.fsvernum);
        }

        // Matches every row whose CameraID equals the given one, whatever its IsPublic; CameraID
        // itself is rewritten with the same value.
        final String where = "CameraID=?";
        final String[] whereValue = { mDevice_DBInfo.cameraID };
        final SQLiteDatabase mdatabase = this.getWritableDatabase();
        // A failed update is caught here, and the outer catch takes anything else, so the caller
        // learns neither of a failure nor of how many rows changed.
        try {
          mdatabase.update("Device_info", deviceInfo, where, whereValue);
        } catch (Exception e) {
          e.toString();
        }

      }
    } catch (Exception e) {
      e.toString();
    }

  }

  /**
   * 根据_ID删除一个设备.<br>
   * 
   * @param _ID
   *          设备ID.<br>
   */
  public final void delete_Device_info(String _ID) {
    // Removes at most the one row with this _ID, and no Zigbee_info rows; an unknown id deletes
    // nothing.
    this.getWritableDatabase().delete("Device_info", "_ID=?", new String[] { _ID });
  }

  /**
   * 根据lanIP在device表中查找有无相应的数据信息.<br>
   * 
   * @param lanIP
   *          局域网LAN地址.<br>
   * @return 设备存在的ID(若存在，返回ID；若不存在则返回null).<br>
   */
  public final String IsLanDeviceExists(String lanIP) {
    String device_ID = null;
    // String.valueOf turns a null lanIP into the text "null", so the query searches for that text
    // instead of binding null; IsPublic=0 limits the match to LAN rows, and only the first match's
    // _ID is returned.
    final Cursor curId = this.getReadableDatabase().rawQuery(
        "select * from Device_info where lanIP=? and IsPublic=0;", new String[] { String.valueOf(lanIP) });
    if (curId.moveToNext()) {
      device_ID = curId.getString(curId.getColumnIndex("_ID"));
    }
    return device_ID;
  }

  /**
   * Public-access counterpart of IsLanDeviceExists: matches CameraID with IsPublic=1 and returns
   * the first match's _ID, or null.
   */
  public final String IsWanDeviceExists(String wanId) {
    String device_ID = null;
    final Cursor curId = this.getReadableDatabase().rawQuery(
        "select * from Device_info where CameraID=? and IsPublic=1;", new String[] { String.valueOf(wanId) });
    if (curId.moveToNext()) {
      device_ID = curId.getString(curId.getColumnIndex("_ID"));
    }
    return device_ID;
  }

  /**
   * 查找数据表中是否存在_ID的信息.<br>
   * 
   * @param _ID
   *          设备_ID.
   * @return 在device表中是否存在.<br>
   */
  public final boolean IsDeviceExists(String _ID) {
    // True as soon as the cursor has one row with this _ID.
    boolean isExist = false;
    final Cursor curId = this.getReadableDatabase().rawQuery("select * from Device_info where _ID=?;",
        new String[] { String.valueOf(_ID) });
    if (curId.moveToNext()) {
      curId.getString(curId.getColumnIndex("_ID"));
      isExist = true;
    }
    return isExist;
  }

  /**
   * The where clause "1" keeps every row and moveToLast takes the final one in the order the query
   * yields, since no ORDER BY is given; null on an empty table, and fsvernum is not read, so it
   * keeps DeviceInfo's own value.
   */
  public final DeviceInfo GetLastDeviceInfo() {
    Cursor allDeviceInfo = null;
    DeviceInfo dki = null;
    allDeviceInfo = this.getReadableDatabase().rawQuery("select * from Device_info where 1;", null);
    if (allDeviceInfo.moveToLast()) {
      dki = new DeviceInfo();
      dki.id = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("_ID"));
      // 自定义设备标识
      dki.customName = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("customName"));
      // 当前设备以什么方式接入 ，1:公网,0:局域网
      dki.isPublic = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("IsPublic"));
      // 局域网接入的地址
      dki.lanIP = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("lanIP"));
      // 局域网接入的端口
      dki.lanPort = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("lanPort"));
      // 公网Camera的公网ID
      dki.cameraID = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("CameraID"));
      // 公网接入需要的用户名
      dki.camUser = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("camUser"));
      // 公网接入需要的密码
      dki.camPwd = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("camPwd"));
      // 公网接入的摄像头通道个数
      dki.channel = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("channel"));
      // 是否允许接收图片
      dki.isReceivePicture = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("Is_ReceivePicture"));
      // 是否当前打开带有智能防盗
      dki.isSmartModel = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("Is_SmartModel"));
      // 接收图片开始接收时间
      dki.receivePictureStartTime = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("ReceivePicture_StartTime"));
      // 结束接收图片时间点
      dki.receivePictureEndTime = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("ReceivePicture_EndTime"));
      // 是否使用自定义上下线提示音。
      dki.isUseCustomSound = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("IsUsecustomSound"));
      // 自定义提示音位置
      dki.customSoundPosition = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("customSoundpostition"));
    }
    return dki;
  }

  /**
   * 根据局域网IP地址，获取DeviceInfo的所有内容.<br>
   * 
   * @param host
   *          局域网IP.<br>
   * @return 数据对应的详细信息.<br>
   */
  public final DeviceInfo getDetailAprowData(String host) {
    // IS_LAN is spliced into the SQL as a constant while host is bound as a parameter; the first
    // LAN row with that lanIP is mapped, fsvernum included, and null is returned when none
    // matches.
    final String IS_LAN = "0";
    Cursor allDeviceInfo = null;
    DeviceInfo dki = null;
    allDeviceInfo = this.getReadableDatabase().rawQuery(
        "select * from Device_info where lanIP=? and IsPublic=" + IS_LAN + ";",
        new String[] { String.valueOf(host) });
    if (allDeviceInfo.moveToNext()) {
      dki = new DeviceInfo();
      // 数据库自增长唯一_ID
      dki.id = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("_ID"));
      // 自定义设备标识
      dki.customName = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("customName"));
      // 当前设备以什么方式接入 ，1:公网,0:局域网
      dki.isPublic = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("IsPublic"));
      // 局域网接入的地址
      dki.lanIP = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("lanIP"));
      // 局域网接入的端口
      dki.lanPort = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("lanPort"));
      // 公网Camera的公网ID
      dki.cameraID = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("CameraID"));
      // 公网接入需要的用户名
      dki.camUser = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("camUser"));
      // 公网接入需要的密码
      dki.camPwd = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("camPwd"));
      // 公网接入的摄像头通道个数
      dki.channel = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("channel"));
      // 是否允许接收图片
      dki.isReceivePicture = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("Is_ReceivePicture"));
      // 是否带有智能防盗
      dki.isSmartModel = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("Is_SmartModel"));

      // 固件版本
      dki.fsvernum = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("fsvernum"));

      // 接收图片开始接收时间
      dki.receivePictureStartTime = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("ReceivePicture_StartTime"));
      // 结束接收图片时间点
      dki.receivePictureEndTime = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("ReceivePicture_EndTime"));
      // 是否使用自定义上下线提示音。
      dki.isUseCustomSound = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("IsUsecustomSound"));
      // 自定义提示音位置
      dki.customSoundPosition = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("customSoundpostition"));
    }
    return dki;
  }

  /**
   * 通过在数据库存的摄像头wanId取所对应的info.<P>
   * 
   * @param wanid 摄像头wanid
   */
  public final DeviceInfo getWanDeviceData(String wanid) {
    // Same mapping as getDetailAprowData, keyed on CameraID and IsPublic=1 instead of lanIP and
    // IsPublic=0.
    final String IS_WAN = "1";
    Cursor allDeviceInfo = null;
    DeviceInfo dki = null;
    allDeviceInfo = this.getReadableDatabase().rawQuery(
        "select * from Device_info where CameraID=? and IsPublic=" + IS_WAN + ";",
        new String[] { String.valueOf(wanid) });
    if (allDeviceInfo.moveToNext()) {
      dki = new DeviceInfo();
      // 数据库自增长唯一_ID
      dki.id = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("_ID"));
      // 自定义设备标识
      dki.customName = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("customName"));
      // 当前设备以什么方式接入 ，1:公网,0:局域网
      dki.isPublic = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("IsPublic"));
      // 局域网接入的地址
      dki.lanIP = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("lanIP"));
      // 局域网接入的端口
      dki.lanPort = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("lanPort"));
      // 公网Camera的公网ID
      dki.cameraID = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("CameraID"));
      // 公网接入需要的用户名
      dki.camUser = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("camUser"));
      // 公网接入需要的密码
      dki.camPwd = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("camPwd"));
      // 公网接入的摄像头通道个数
      dki.channel = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("channel"));
      // 是否允许接收图片
      dki.isReceivePicture = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("Is_ReceivePicture"));
      // 是否带有智能防盗
      dki.isSmartModel = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("Is_SmartModel"));

      // 固件版本
      dki.fsvernum = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("fsvernum"));

      // 接收图片开始接收时间
      dki.receivePictureStartTime = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("ReceivePicture_StartTime"));
      // 结束接收图片时间点
      dki.receivePictureEndTime = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("ReceivePicture_EndTime"));
      // 是否使用自定义上下线提示音。
      dki.isUseCustomSound = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("IsUsecustomSound"));
      // 自定义提示音位置
      dki.customSoundPosition = allDeviceInfo.getString(allDeviceInfo.getColumnIndex("customSoundpostition"));
    }
    return dki;
  }

  /**
   * Collects the zigbeeID of every Zigbee_info row whose camwanID equals wanid, in cursor order
   * and with duplicates kept; no match gives an empty list, never null.
   */
  public final ArrayList<String> getIDDeviceZigbeeData(String wanid) {
    Cursor softwarezigbee = null;

    softwarezigbee = this.getReadableDatabase().rawQuery(
        "select * from Zigbee_info where camwanID=?;", new String[] { String.valueOf(wanid) });
    ArrayList<String> zigbeeID = new ArrayList<String>();
    while (softwarezigbee.moveToNext()) {
      String zigbee_ID = softwarezigbee.getString(softwarezigbee.getColumnIndex("zigbeeID"));
      zigbeeID.add(zigbee_ID);

    }
    return zigbeeID;
  }

  /**
   * 创建Zigbee表.<br>
   */
  private static void createZigbeeTable(SQLiteDatabase db) {
    // Every value column here is text, so flags such as zigbeeSmartModel are stored as the text
    // '0' rather than as integers; IF NOT EXISTS again relies on the upgrade renaming the old
    // table first.
    final StringBuilder SqlBuilder = new StringBuilder(
        "Create table IF NOT EXISTS Zigbee_info("
        // 数据库自增长唯一_ID
            + "_ID integer primary key autoincrement,"
            // Zigbee所属摄像头的公网ID
            + "camwanID text DEFAULT '0',"
            // 自定义Zigbee名称
            + "customName text DEFAULT 'name',"
            // Zigbee的标识
            + "zigbeeID text DEFAULT '0'," +
            // 是否打开智能设防模式
            "zigbeeSmartModel text DEFAULT '0'," + "zigbeeOpenShare"
            + " text DEFAULT '0')");

    final String sql = SqlBuilder.toString();
    // Logs the full CREATE statement before running it.
    Logger.info("DeviceInfodbHelper", "----sql = " + sql, false);
    db.execSQL(sql);
  }

  public final long insertZigbeeInfoRowData(ZigbeeInfo mZigbeeInfo) {
    // Same skip-empty rule as insertRowData, so an empty camwanID is stored as '0'; no duplicate
    // check is made, and isExistsInDB is the lookup for that.
    final ContentValues zigbeeInfo = new ContentValues();
    if (!TextUtils.isEmpty(mZigbeeInfo.camwanID)) {
      zigbeeInfo.put("camwanID", mZigbeeInfo.camwanID);
    }
    if (!TextUtils.isEmpty(mZigbeeInfo.customName)) {
      zigbeeInfo.put("customName", mZigbeeInfo.customName);
    }
    if (!TextUtils.isEmpty(mZigbeeInfo.zigbeeID)) {
      zigbeeInfo.put("zigbeeID", mZigbeeInfo.zigbeeID);
    }
    if (!TextUtils.isEmpty(mZigbeeInfo.zigbeeSmartModel)) {
      zigbeeInfo.put("zigbeeSmartModel", mZigbeeInfo.zigbeeSmartModel);
    }
    if (!TextUtils.isEmpty(mZigbeeInfo.zigbeeOpenShare)) {
      zigbeeInfo.put("zigbeeOpenShare", mZigbeeInfo.zigbeeOpenShare);
    }

    return this.getWritableDatabase().insert("Zigbee_info", null, zigbeeInfo);
  }

  /**
   * 依据zigbeeID来更新数据.<br>
   * 
   * @param mZigbeeInfo
   *          Zigbee信息.<br>
   */
  public final void updateZigbeeInfoRowData(ZigbeeInfo mZigbeeInfo) {
    final ContentValues zigbeeInfo = new ContentValues();

    // Keyed on zigbeeID alone, so every row with that zigbeeID is updated whichever camera owns
    // it, and camwanID can be changed here; unlike updateRowData, exceptions from the update reach
    // the caller.
    if (!TextUtils.isEmpty(mZigbeeInfo.zigbeeID)) {

      if (!TextUtils.isEmpty(mZigbeeInfo.camwanID)) {
        zigbeeInfo.put("camwanID", mZigbeeInfo.camwanID);
      }
      if (!TextUtils.isEmpty(mZigbeeInfo.customName)) {
        zigbeeInfo.put("customName", mZigbeeInfo.customName);
      }
      if (!TextUtils.isEmpty(mZigbeeInfo.zigbeeID)) {
        zigbeeInfo.put("zigbeeID", mZigbeeInfo.zigbeeID);
      }

      if (!TextUtils.isEmpty(mZigbeeInfo.zigbeeSmartModel)) {
        zigbeeInfo.put("zigbeeSmartModel", mZigbeeInfo.zigbeeSmartModel);
      }

      if (!TextUtils.isEmpty(mZigbeeInfo.zigbeeOpenShare)) {
        zigbeeInfo.put("zigbeeOpenShare", mZigbeeInfo.zigbeeOpenShare);
      }
      final String where = "zigbeeID=?";
      final String[] whereValue = { mZigbeeInfo.zigbeeID };
      final SQLiteDatabase mdatabase = this.getWritableDatabase();
      mdatabase.update("Zigbee_info", zigbeeInfo, where, whereValue);
    }
  }

  /**
   * 根据_ID删除一个Zigbee.<br>
   * 
   * @param id
   *          Zigbee的_ID.<br>
   */
  public final void deleteZigbeeInfoData(String id) {
    // Removes at most the one Zigbee row with this _ID; an unknown id deletes nothing.
    this.getWritableDatabase().delete("Zigbee_info", "_ID=?", new String[] { id });
  }

  /**
   * 查找Zigbee表中是否存在对应camwanID和zigbeeID的信息.<br>
   * 
   * @param camwanID
   *          Zigbee所属摄像头的公网ID.
   * @param zigbeeID
   *          Zigbee的标识.
   * @return 存在则返回_ID，否则返回null.<br>
   */
  public final String isExistsInDB(String camwanID, String zigbeeID) {
    String device_ID = null;
    // Only reads, though it opens the writable database; returns the _ID of the first row matching
    // both keys, or null, and String.valueOf turns a null key into the text "null".
    final SQLiteDatabase db = this.getWritableDatabase();
    final Cursor cursor = db.rawQuery("Select * from Zigbee_info Where camwanID=? and zigbeeID=?;",
        new String[] { String.valueOf(camwanID), String.valueOf(zigbeeID) });
    if (cursor.moveToNext()) {
      device_ID = cursor.getString(cursor.getColumnIndex("_ID"));
    }
    return device_ID;
  }

  /**
   * 依据_ID来获取Zigbee的所有信息.<br>
   * 
   * @param _id
   *          Zigbee_ID .<br>
   */
  public final ZigbeeInfo GetZigbeeInfoInDB(String _id) {
    // Looks up by _ID and maps all six columns into a new ZigbeeInfo, or returns null when no row
    // has that _ID.
    ZigbeeInfo zigbeeinfo = null;
    final SQLiteDatabase db = this.getWritableDatabase();
    final Cursor cursor = db.rawQuery("Select * from Zigbee_info Where _ID=?;", new String[] { String.valueOf(_id) });
    if (cursor.moveToNext()) {
      zigbeeinfo = new ZigbeeInfo();
      zigbeeinfo.id = cursor.getString(cursor.getColumnIndex("_ID"));
      zigbeeinfo.camwanID = cursor.getString(cursor.getColumnIndex("camwanID"));
      zigbeeinfo.customName = cursor.getString(cursor.getColumnIndex("customName"));
      zigbeeinfo.zigbeeID = cursor.getString(cursor.getColumnIndex("zigbeeID"));
      zigbeeinfo.zigbeeSmartModel = cursor.getString(cursor.getColumnIndex("zigbeeSmartModel"));
      zigbeeinfo.zigbeeOpenShare = cursor.getString(cursor.getColumnIndex("zigbeeOpenShare"));
    }
    return zigbeeinfo;
  }

  /**
   * 依据camwanID和zigbeeID来获取Zigbee的所有信息.<br>
   * 
   * @param mZigbeeInfo
   *          含camwanID和zigbeeID的Zigbee信息.<br>
   */
  public final ZigbeeInfo GetZigbeeInfoInDB(ZigbeeInfo mZigbeeInfo) {
    // Same camwanID and zigbeeID pair as isExistsInDB, but returns the whole first matching row
    // instead of just its _ID.
    final SQLiteDatabase db = this.getWritableDatabase();
    final String sql = "Select * from Zigbee_info Where camwanID=? and zigbeeID=?;";
    Logger.info("DeviceInfodbHelper", "----sql = " + sql, false);
    final Cursor cursor = db.rawQuery(sql,
        new String[] { String.valueOf(mZigbeeInfo.camwanID), String.valueOf(mZigbeeInfo.zigbeeID) });
    ZigbeeInfo zigbeeinfo = null;
    if (cursor.moveToNext()) {
      zigbeeinfo = new ZigbeeInfo();
      zigbeeinfo.id = cursor.getString(cursor.getColumnIndex("_ID"));
      zigbeeinfo.camwanID = cursor.getString(cursor.getColumnIndex("camwanID"));
      zigbeeinfo.customName = cursor.getString(cursor.getColumnIndex("customName"));
      zigbeeinfo.zigbeeID = cursor.getString(cursor.getColumnIndex("zigbeeID"));
      zigbeeinfo.zigbeeSmartModel = cursor.getString(cursor.getColumnIndex("zigbeeSmartModel"));
      zigbeeinfo.zigbeeOpenShare = cursor.getString(cursor.getColumnIndex("zigbeeOpenShare"));
    }
    return zigbeeinfo;
  }

}
