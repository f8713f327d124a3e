/*
 * Shows alarm pictures stored locally for the current camera in a sticky-header grid, and lets the
 * user select and delete them. onCreate builds the views and image options, then runs
 * LookAlarmPictureRefreshTask once on a Timer. loadPictures rebuilds pictureList from the device's
 * picture directory and then sends message 1 to the handler. The mode field switches between
 * viewing and selecting, which changes the back button's look and shows or hides the bottom delete
 * bar. onDestroy cancels the timer and sets the handler to null, so a load that finishes late
 * posts nothing.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.AdapterEX.PictureGridAdapter;
import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.CommonOperatorFuction.FileTimeComparator;
import cn.fentevex.CustomView.ProgressDialogHelper;
import cn.fentevex.model.PictureItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Timer;

public class Activity_LookAlarmPicture extends Activity
{
	private Button backButton;
	private TextView titleView;
	private TextView chooseAllView;
	private TextView deleteFileView;
	private StickyGridHeadersGridView pictureGrid;
	private LinearLayout bottomOperatorLayout;

	ArrayList<PictureItem> pictureList;
	private PictureGridAdapter pictureAdapter;
	private Timer timer;
	ProgressDialogHelper progressDialog;
	private DisplayImageOptions imageOptions;

	/**
	 * VIEW_MODE or SELECT_MODE; setMode changes it together with the back button and the bottom
	 * bar.
	 */
	int mode = PictureMode.VIEW_MODE;

	private View.OnClickListener clickListener = new LookAlarmPictureClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new LookAlarmPictureItemClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new LookAlarmPictureItemLongClickListener(this);
	private FileFilter fileFilter = new AlarmPictureFileFilter(this);
	/**
	 * Set to null in onDestroy; loadPictures checks it before posting.
	 */
	Handler handler = new LookAlarmPictureHandler(this);

	//读取当前设备图片目录下所有子目录中的图片
	void loadPictures()
	{
		// Only subdirectories are kept. They are sorted with FileTimeComparator, and each one's
		// index i becomes the camera ID of its pictures.
		int i = 0;
		pictureList.clear();
		String picturePath = DeviceOperatorUtil.GetdevicePicturePath(MainActivity.cameraList.get(MainActivity.currentTab).info
				.get("_ID"));
		// listFiles returns null when the directory is missing or can't be read; the list then
		// stays empty, but the handler is still signalled.
		File[] files = new File(picturePath).listFiles();
		ArrayList<File> dirList = new ArrayList<File>();
		if (files != null)
		{
			for (File file : files)
			{
				if (file.isDirectory())
				{
					dirList.add(file);
				}
			}
			Collections.sort(dirList, new FileTimeComparator());
			for (; i < dirList.size(); i++)
			{
				addPicturesFromDir(picturePath, dirList.get(i).getName(), i);
			}
		}
		if (handler != null)
		{
			handler.sendEmptyMessage(1);
		}
	}

	void handleBack()
	{
		// Back closes the screen in view mode; in select mode it cancels the selection instead.
		if (mode == PictureMode.VIEW_MODE)
		{
			finish();
		}
		else
		{
			// Clearing every selection also switches back to VIEW_MODE, through setAllChecked.
			setAllChecked(false);
		}
	}

	void checkAll()
	{
		// Selects every picture and leaves the mode as it is.
		setAllChecked(true);
	}

	//删除选中的图片
	void deleteCheckedPictures()
	{
		try
		{
			int checkedCount = 0;
			for (PictureItem item : pictureList)
			{
				checkedCount = item.selected ? checkedCount + 1 : checkedCount;
			}
			if (checkedCount == 0)
			{
				Toast.makeText(this, R.string.String_viewLocalPicture_chooseDeleteFile, Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Items are removed through the iterator so the list can shrink while it is
				// walked. Only entries whose path is an existing regular file are deleted and
				// removed; the others stay in the list, still selected.
				Iterator<PictureItem> iterator = pictureList.iterator();
				while (iterator.hasNext())
				{
					PictureItem item = iterator.next();
					if (item.selected)
					{
						File file = new File(item.path);
						if (file.isFile() && file.exists())
						{
							file.delete();
							iterator.remove();
						}
					}
				}
				refreshAdapter();
			}
		}
		catch(Exception e){}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewlocalpicture);
		backButton = (Button) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title_detail);
		chooseAllView = (TextView) findViewById(R.id.choose_all);
		deleteFileView = (TextView) findViewById(R.id.delete_file);
		pictureGrid = (StickyGridHeadersGridView) findViewById(R.id.picture_grid);
		bottomOperatorLayout = (LinearLayout) findViewById(R.id.buttom_operator);

		titleView.setText(R.string.String_viewLocalPicture_title);
		bottomOperatorLayout.setVisibility(View.GONE);

		backButton.setOnClickListener(clickListener);
		chooseAllView.setOnClickListener(clickListener);
		deleteFileView.setOnClickListener(clickListener);
		pictureGrid.setOnItemClickListener(itemClickListener);
		pictureGrid.setOnItemLongClickListener(itemLongClickListener);
		pictureList = new ArrayList<PictureItem>();
		progressDialog = new ProgressDialogHelper(this, null);
		// The dialog is shown before loading starts; this class never hides it.
		progressDialog.showDialog(R.string.String_viewLocalPicture_gettingFile, false);

		// Images are cached in memory and on disk and decoded as RGB_565 with in-sample scaling.
		// One failure drawable is used while loading, for empty URIs and on failure.
		// refreshAdapter needs these options when it builds the adapter.
		this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.viewpicture_loadfailed)
				.showImageForEmptyUri(R.drawable.viewpicture_loadfailed)
				.showImageOnFail(R.drawable.viewpicture_loadfailed).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.displayer(new SimpleBitmapDisplayer()).displayer(new FadeInBitmapDisplayer(100)).build();

		timer = new Timer();
		// Runs LookAlarmPictureRefreshTask once, 20 ms later, on the Timer's own background
		// thread.
		timer.schedule(new LookAlarmPictureRefreshTask(this), 20L);
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			// The timer is cancelled and the handler's queue cleared and set to null, so nothing
			// already scheduled reaches this finished activity.
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}
			if (handler != null)
			{
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
			if (pictureAdapter != null)
			{
				pictureAdapter.loadedUrls.clear();
			}

			if (pictureList != null)
			{
				pictureList.clear();
			}
		}
		catch(Exception e){}
		super.onDestroy();
		System.gc();
	}

	/**
	 * Appends every file that fileFilter accepts in recordPath/dirName, sorted with
	 * FileTimeComparator, as an unselected PictureItem tagged with dirName and cameraID. Items
	 * from earlier directories stay ahead of these.
	 */
	final void addPicturesFromDir(String recordPath, String dirName, int cameraID)
	{
			ArrayList<File> fileList = new ArrayList<File>();
			String rootPath =recordPath + "/"+ dirName;
			File root = new File(rootPath);
			File[] files = root.listFiles(fileFilter);
			for(File file : files)
			{
				if(file.isFile())
				{
					fileList.add(file);
				}
			}
			Collections.sort(fileList, new FileTimeComparator());

			for(File file : fileList)
			{
				String absolutePath = file.getAbsolutePath();
				PictureItem pictureItem = new PictureItem(absolutePath, file.lastModified(), dirName, cameraID, false, null);
				pictureList.add(pictureItem);
			}
	}

	/**
	 * Builds the grid adapter from pictureList and imageOptions on the first call; later calls
	 * notify it and set it on the grid again.
	 */
	final void refreshAdapter()
	{
		if (pictureAdapter == null)
		{
			pictureAdapter = new PictureGridAdapter(this, pictureList, imageOptions);
			pictureGrid.setAdapter(pictureAdapter);
		}
		else
		{
			pictureAdapter.notifyDataSetChanged();
			pictureGrid.setAdapter(pictureAdapter);
		}
	}

	/**
	 * Any value other than the two modes is ignored.
	 */
	void setMode(int Mode)
	{
		if (Mode == PictureMode.VIEW_MODE)
		{
			mode = PictureMode.VIEW_MODE;
			backButton.setBackgroundResource(R.drawable.btn_header_back_selector);
			bottomOperatorLayout.setVisibility(View.GONE);
		}
		else if (Mode == PictureMode.SELECT_MODE)
		{
			mode = PictureMode.SELECT_MODE;
			backButton.setBackgroundResource(R.drawable.btn_header_cancel_selector);
			bottomOperatorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unchecking everything also leaves select mode; checking everything keeps the current mode.
	 */
	private void setAllChecked(boolean isChecked)
	{
		for (PictureItem item : pictureList)
		{
			item.selected = isChecked;
		}

		if (!isChecked)
		{
			setMode(PictureMode.VIEW_MODE);
		}
		if (pictureAdapter != null)
		{
			pictureAdapter.notifyDataSetChanged();
		}
	}
}
