/*
 * Writes the device's firmware version details to a text file on external storage once the
 * version-info dialog reports success. The file name is the device's customName plus a timestamp.
 * Message 9 is sent when writing succeeds and message 10 when it fails.
 */
package cn.fentevex.artandroidclient;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.fentevex.dialog.VersionInfoListener;
import cn.fentevex.ipnc.util.ErrorLogger;

final class VersionInfoExportListener implements VersionInfoListener
{
    VersionInfoExportListener(Activity_CameraAdvancedSetting activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void OnViewVersionInfoCompletion(boolean result)
    {
        // A false result means nothing is written and no message is sent.
        if (!result)
        {
            return;
        }
        
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/ART/VersionInfo";
        File file = new File(filePath);
        if (!file.exists())
        {
            file.mkdirs();
        }
        
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date date = new Date(System.currentTimeMillis());
        String time = format.format(date);
        
        // The full path is stored in activity.deviceName. Because the name includes the time down
        // to the second, each export normally creates a new file.
        activity.deviceName = filePath + "/" + (String) activity.cameraMsgTable.get("customName") + time + ".txt";
        
        BufferedWriter writer = null;
        //写入文件
        try
        {
            File newFile = new File(activity.deviceName);
            if (!newFile.exists())
            {
                newFile.createNewFile();
            }
            
            // The file is written as UTF-8 with CRLF line endings, one key:value line each for
            // kernel, bios and software versions.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newFile), "utf-8"));
            writer.write("kernelversion:" + activity.firmwareParm.kernelVersion + "\r\n");
            writer.write("biosversion:" + activity.firmwareParm.biosVersion + "\r\n");
            writer.write("softwareversion:" + activity.firmwareParm.softwareVersion + "\r\n");
            
            // The success message is sent before the writer is closed in finally.
            activity.SendGetEndMessage(9);
        }
        catch (Exception e)
        {
            ErrorLogger.OutputException(e);
            activity.SendGetEndMessage(10);
        }
        finally
        {
            try
            {
                writer.close();
            }
            catch (Exception e)
            {
                ErrorLogger.OutputException(e);
            }
        }
    }
    
    final Activity_CameraAdvancedSetting activity;
}
