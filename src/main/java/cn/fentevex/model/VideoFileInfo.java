package cn.fentevex.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.artandroidclient.MainActivity;

/**
 * One downloaded recording of the current camera (MainActivity.currentTab). The instance built with
 * the list screen only loads the list.
 */
public class VideoFileInfo {
	public String path;
	public String name;
	public Bitmap thumbnail;
	public boolean selected;
	private Activity activity;

	/**
	 * This form only serves LoadPictureData. Its path, name and thumbnail stay null.
	 */
	public VideoFileInfo(Activity activity) {
		this.activity = activity;
	}

	public VideoFileInfo(String path, String name, Bitmap thumbnail) {
		this.path = path;
		this.name = name;
		this.thumbnail = thumbnail;
	}

	/** Lists the files in the current camera's record folder (and its day folders), where the FTP/HTTP downloads save. */
	public ArrayList<VideoFileInfo> LoadPictureData() {
		ArrayList<VideoFileInfo> list = new ArrayList<VideoFileInfo>();
		// currentTab must be a valid index into cameraList here.
		String folder = DeviceOperatorUtil.GetdeviceftpRecordPath(
				MainActivity.cameraList.get(MainActivity.currentTab).info.get("_ID"));
		if (folder != null) {
			collect(new File(folder), list);
		}
		return list;
	}

	private static void collect(File dir, ArrayList<VideoFileInfo> list) {
		File[] files = dir.listFiles();
		// listFiles gives null for a missing or unreadable folder, so that folder adds nothing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				collect(file, list);
			} else {
				// A thumbnail is decoded for every file, so the time grows with the folder. It can
				// be null for a file that is not a playable video.
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
						MediaStore.Video.Thumbnails.MICRO_KIND);
				list.add(new VideoFileInfo(file.getAbsolutePath(), file.getName(), thumb));
			}
		}
	}
}
