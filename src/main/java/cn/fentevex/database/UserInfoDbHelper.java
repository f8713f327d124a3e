/*
 * Stores saved login details in one SQLite table, User_info, at schema version 15. Reads look only
 * at the row whose _ID is 1, while insert, update and delete take values and ids from the caller.
 * onCreate and the old-version upgrade path both build the table through createTable.
 */
package cn.fentevex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public final class UserInfoDbHelper extends SQLiteOpenHelper
{
  public UserInfoDbHelper(Context context)
  {
    super(context, "UserInfo", null, 15);
  }

  /**
   * IF NOT EXISTS lets this run on a fresh file or right after the upgrade's DROP; a row inserted
   * with no values gets USERNAME 'admin', empty phone and password, and IsAutoLogin 1.
   */
  private static void createTable(SQLiteDatabase database)
  {
    database.execSQL("Create table IF NOT EXISTS User_info(_ID integer primary key autoincrement," + "USERNAME" + " text " + "DEFAULT 'admin',USERPHONE text DEFAULT '',PASSWORD text DEFAULT '',IsAutoLogin integer DEFAULT 1);");
  }

  public final void delete_UseInfo(String id)
  {
    getWritableDatabase().delete("User_info", "_ID=?", new String[] { id });
  }

  /**
   * The caller's list is cleared, then gets at most one map holding every column of row _ID=1 as
   * strings (IsAutoLogin comes back as text such as "1"); it stays empty when that row is absent.
   */
  public final void getLastrowData(ArrayList<HashMap<String, String>> list)
  {
    list.clear();
    Cursor cursor = getReadableDatabase().rawQuery("select * from User_info WHERE _ID=1;", null);
    if (cursor.moveToNext())
    {
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("_ID", cursor.getString(cursor.getColumnIndex("_ID")));
      map.put("USERNAME", cursor.getString(cursor.getColumnIndex("USERNAME")));
      map.put("USERPHONE", cursor.getString(cursor.getColumnIndex("USERPHONE")));
      map.put("PASSWORD", cursor.getString(cursor.getColumnIndex("PASSWORD")));
      map.put("IsAutoLogin", cursor.getString(cursor.getColumnIndex("IsAutoLogin")));
      list.add(map);
    }
    cursor.close();
  }

  public final long insert_UseInfo(ContentValues values)
  {
    return getWritableDatabase().insert("User_info", null, values);
  }

  /**
   * Returns the USERPHONE of row _ID=1, or null when there is no such row.
   */
  public final String Is_Addeduser()
  {
    Cursor cursor = getReadableDatabase().rawQuery("select * from User_info WHERE _ID=1;", null);
    try
    {
      if (cursor.moveToNext())
        return cursor.getString(cursor.getColumnIndex("USERPHONE"));
      return null;
    }
    finally
    {
      cursor.close();
    }
  }

  @Override
  public final void onCreate(SQLiteDatabase database)
  {
    createTable(database);
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    // Exceptions are logged and swallowed; setTransactionSuccessful is then skipped, so
    // endTransaction rolls the changes back.
    try
    {
      database.beginTransaction();
      Logger.info("UserInfodbHelper", "----oldVersion = " + oldVersion + ",newVersion = " + newVersion, true);
      // Databases at version 13 or earlier lose every stored row here because the table is dropped
      // and rebuilt; version 14 keeps its data.
      if (oldVersion <= 13)
      {
        database.execSQL("DROP TABLE IF EXISTS User_info;");
        createTable(database);
      }
      else
      {
        Logger.info("UserInfodbHelper", "不需要更新用户数据库表格", true);
      }
      database.setTransactionSuccessful();
      return;
    }
    catch (SQLException sqlException)
    {
      ErrorLogger.OutputException(sqlException);
      return;
    }
    catch (Exception exception)
    {
      ErrorLogger.OutputException(exception);
      return;
    }
    finally
    {
      database.endTransaction();
    }
  }

  public final void update_UseInfo(ContentValues values, String id)
  {
    getWritableDatabase().update("User_info", values, "_ID=?", new String[] { id });
  }
}
