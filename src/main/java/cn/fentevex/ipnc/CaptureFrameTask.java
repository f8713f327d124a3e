/*
 * Saves the frame the player is currently showing as a PNG in the player's savePath, then reports
 * the outcome through dispatchMessage with the player's current tempId. VideoPlayer.capture sets
 * savePath and tempId before it queues this task on its executor.
 */
package cn.fentevex.ipnc;

import android.graphics.Bitmap;

import cn.fentevex.ipnc.util.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 从播放的视频流中抓取某一帧
 * 
 */
final class CaptureFrameTask extends PlayerTask
{

	final VideoPlayer player2;

	public CaptureFrameTask(VideoPlayer player)
	{
		super(player, (byte)0);
		this.player2 = player;
	}
	
	public final void run()
	{
		// Any failure goes to the catch and is reported as 6. That includes no open stream
		// (mediaPlayer is null after release), a null frame or an unwritable directory.
		try
		{
			Bitmap bitmap = this.player2.mediaPlayer.getCurrentFrame();
			SimpleDateFormat format = new SimpleDateFormat("HH_mm_ss");
			// Only the time of day is used, e.g. 14:05:09 gives Screen_14_05_09.png. Two captures
			// in the same second therefore write the same file, and the later one replaces the
			// earlier.
			String time = format.format(new Date(System.currentTimeMillis()));
			String path = this.player2.savePath + "/Screen_" + time + ".png";
			File file = new File(path);
			if (!file.exists())
			{
				file.createNewFile();
			}
			FileOutputStream stream = new FileOutputStream(file);
			// PNG is lossless, so the quality value 90 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
			stream.flush();
			stream.close();
			this.player2.dispatchMessage(this.player2.tempId, 5);
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
			this.player2.dispatchMessage(this.player2.tempId, 6);
		}

	}
}
