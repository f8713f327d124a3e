/*
 * Shows the alarm pictures saved on disk for the current device in a sticky-header grid, with a
 * browse mode and a select mode for bulk deletion. onCreate builds the views and a loading dialog,
 * then a Timer thread runs loadPictures. loadPictures scans each subfolder of the device's alarm
 * picture folder in sorted order and fills the shared pictures list. A message to handler on the
 * main thread then closes the dialog and binds or refreshes the adapter. A long press enters
 * select mode, and back, select-all and delete all work on the selected flag of each PictureItem
 * in that same list.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.AdapterEX.PictureAdapter;
import cn.fentevex.CommonOperatorFuction.FileNameComparator;
import cn.fentevex.CommonOperatorFuction.PathUtil;
import cn.fentevex.CustomView.LoadingDialog;
import cn.fentevex.model.DeviceItem;
import cn.fentevex.model.PictureItem;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 本类功能：    浏览报警设备的图片
 */
public class Activity_AlarmPicture extends Activity {
	/* ======全局变量==== */
	ArrayList<PictureItem> pictures;
	/**
	 * Created by refreshAdapter on the first load and reused afterwards; it reads the pictures
	 * list directly, so each change to that list must be followed by notifyDataSetChanged.
	 */
	private PictureAdapter adapter;

	/**
	 * Holds PickerMode.BROWSE or PickerMode.SELECT; change it through setMode so the back button
	 * image and bottom bar stay in step with it.
	 */
	int mode = PickerMode.BROWSE;

	/**
	 * Runs loadPictures once, off the main thread; cancelled in onDestroy.
	 */
	private Timer loadTimer;
	/**
	 * Display options handed to PictureAdapter when it is created.
	 */
	private d_2 imageOptions;
	LoadingDialog loadingDialog;

	/* ======Controls===== */
	private Button backButton;
	private TextView titleView, selectAllView, deleteView;
	private StickyGridHeadersGridView pictureGrid;

	private LinearLayout bottomLayout;

	/* =========初始化===== */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_viewlocalpicture);

		backButton = (Button) this.findViewById(R.id.btn_back);
		titleView = (TextView) this.findViewById(R.id.title_detail);
		selectAllView = (TextView) this.findViewById(R.id.choose_all);
		deleteView = (TextView) this.findViewById(R.id.delete_file);
		pictureGrid = (StickyGridHeadersGridView) this.findViewById(R.id.picture_grid);
		bottomLayout = (LinearLayout) this.findViewById(R.id.buttom_operator);

		titleView.setText(R.string.String_viewLocalPicture_title);
		// The delete/select-all bar belongs to select mode, so it starts hidden to match BROWSE.
		bottomLayout.setVisibility(View.GONE);

		backButton.setOnClickListener(clickListener);
		selectAllView.setOnClickListener(clickListener);
		deleteView.setOnClickListener(clickListener);
		pictureGrid.setOnItemClickListener(itemClickListener);
		pictureGrid.setOnItemLongClickListener(itemLongClickListener);

		pictures = new ArrayList<PictureItem>();

		loadingDialog = new LoadingDialog(this);
		loadingDialog.showLoading(R.string.String_viewLocalPicture_gettingFile, false);

		// 初始化图片加载器
		imageOptions = new e_2().a().b().c().d().e().f().a(com.b.a.b.a.e.d).a(Bitmap.Config.RGB_565)
				.a(new com.b.a.b.c.c()).a(new com.b.a.b.c.b()).g();

		// The folder scan runs on the Timer thread 20 ms later instead of inside onCreate; its
		// result comes back to the main thread through handler message 1.
		loadTimer = new Timer();
		loadTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				loadPictures();
			}
		}, 20L);

	}

	@Override
	protected void onDestroy() {
		// Exceptions are swallowed so that super.onDestroy still runs even if one cleanup step
		// throws.
		try {
			if (loadTimer != null) {
				loadTimer.cancel();
				loadTimer = null;
			}
			if (handler != null) {
				// Passing null removes every pending message, including a load-complete message
				// that may already be queued, so handleMessage does not run against a destroyed
				// activity.
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
			if (adapter != null) {
				adapter.cachedItems.clear();
			}
			if (pictures != null) {
				pictures.clear();
			}

		} catch (Exception e) {
		}

		super.onDestroy();
		System.gc();
	}

	/* =========Click listeners========== */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// In select mode the back button acts as cancel: setAllSelected(false) clears
				// every selection and returns to BROWSE.
				if (mode == PickerMode.BROWSE) {
					Activity_AlarmPicture.this.finish();
				} else {
					setAllSelected(false);
				}
				break;

			case R.id.choose_all:
				setAllSelected(true);
				break;

			case R.id.delete_file:
				try {
					// 统计选中的图片数量
					int deleteCount = 0;
					for (PictureItem p : pictures) {
						deleteCount = p.selected ? deleteCount + 1 : deleteCount;
					}
					// With nothing selected, only a toast is shown and the list is left unchanged.
					if (deleteCount == 0) {
						Toast.makeText(Activity_AlarmPicture.this, R.string.String_viewLocalPicture_chooseDeleteFile,
								Toast.LENGTH_SHORT).show();
					} else {
						// 开始删除，并从列表中移除已删除的图片
						Iterator<PictureItem> iterator = pictures.iterator();
						while (iterator.hasNext()) {
							PictureItem p = iterator.next();
							if (p.selected) {
								File file = new File(p.pictureFullPathString);
								if (file.isFile() && file.exists()) {
									file.delete();
									iterator.remove();
								}
							}
						}
						// The mode stays SELECT after deleting, so the bottom bar remains visible.
						refreshAdapter();
					}
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mode == PickerMode.BROWSE) {
				Intent i = new Intent(Activity_AlarmPicture.this, Activity_PictureList.class);
				i.putExtra("current_picture", pictures.get(position).pictureFullPathString);
				// The whole list goes into the Intent as a Serializable extra, so every
				// PictureItem must itself be serializable.
				i.putExtra("pictures", pictures);
				i.putExtra("mode", "alarm");
				startActivity(i);
			} else {
				PictureItem p = pictures.get(position);
				// In select mode a tap only toggles the item's selected flag.
				p.selected = !p.selected;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// A long press selects the pressed item and enters select mode in one step; returning
			// true consumes the event so no item click follows to toggle it back.
			pictures.get(position).selected = true;
			setMode(PickerMode.SELECT);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			return true;
		}
	};

	/* ================== 声明collback handler==== */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The dialog is closed on any message, before the message code is checked.
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}

			switch (msg.what) {
			// 图片加载完成
			case 1:
				refreshAdapter();

				// An empty result still binds the adapter, then tells the user that nothing was
				// found.
				if (pictures.size() <= 0) {
					Toast.makeText(Activity_AlarmPicture.this, R.string.String_viewLocalPicture_empty, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}

		};
	};

	/* ================== FileFilter====================== */
	private FileFilter fileFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			// Accepts every entry; loadFolder keeps only regular files itself.
			return true;
		}
	};

	/* ================== 加载当前设备的所有报警图片====================== */
	private void loadPictures() {
		// Cleared first so that a repeated load does not append duplicates.
		pictures.clear();
		// The folder comes from the _ID attribute of the device at
		// MainActivity.currentDeviceIndex, so that index must be valid when the timer fires.
		String alarmPictureFolder = PathUtil.getAlarmPicturePath((String) ((DeviceItem) MainActivity.deviceList
				.get(MainActivity.currentDeviceIndex)).attributes.get("_ID"));
		File[] folders = new File(alarmPictureFolder).listFiles();
		ArrayList<File> folderList = new ArrayList<File>();
		// listFiles returns null when the path is not a readable directory; the list then stays
		// empty and completion is still reported, which shows the empty toast.
		if (folders != null) {
			for (File folder : folders) {
				if (folder.isDirectory()) {
					folderList.add(folder);
				}
			}
			// Folders are sorted, and each one's index in that order goes into every PictureItem
			// from it; for example, the third folder gives position 2 to all of its pictures.
			Collections.sort(folderList, new FileNameComparator());
			for (int i = 0; i < folderList.size(); i++) {
				loadFolder(alarmPictureFolder, folderList.get(i).getName(), i);
			}
		}
		// handler is null after onDestroy, so a load finishing late sends nothing.
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
	}

	/* ================== 获取文件夹下所有文件====================== */
	final void loadFolder(String alarmPictureFolder, String folderName, int position) {
		// 获取文件列表
		ArrayList<File> files = new ArrayList<File>();
		String folderPath = alarmPictureFolder + "/" + folderName;

		File folder = new File(folderPath);
		// Only regular files are kept, so nested folders inside a dated folder are skipped.
		for (File temp : folder.listFiles(fileFilter)) {
			if (temp.isFile()) {
				files.add(temp);
			}
		}

		// Sorting here, after the folder sort, leaves pictures grouped by folder in folder order
		// and in file order within each folder.
		Collections.sort(files, new FileNameComparator());

		// 遍历所有文件
		for (File thisFile : files) {
			String pictureFullPathString = thisFile.getAbsolutePath();
			long fileLastModifyTime = thisFile.lastModified();
			PictureItem item = new PictureItem(pictureFullPathString, fileLastModifyTime, folderName, position);
			pictures.add(item);
		}
	}

	final void refreshAdapter() {
		// The first call creates the adapter and attaches it; later calls notify the adapter and
		// attach the same instance again so the grid rebuilds against the changed list.
		if (adapter == null) {
			adapter = new PictureAdapter(this, pictures, imageOptions);
			pictureGrid.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
			pictureGrid.setAdapter(adapter);
		}
	}

	private void setMode(int mode2) {
		// Any value other than BROWSE or SELECT leaves the mode and views unchanged.
		if (mode2 == PickerMode.BROWSE) {
			mode = PickerMode.BROWSE;
			backButton.setBackgroundResource(R.drawable.btn_header_back_selector);
			bottomLayout.setVisibility(View.GONE);
		} else if (mode2 == PickerMode.SELECT) {
			mode = PickerMode.SELECT;
			backButton.setBackgroundResource(R.drawable.btn_header_cancel_selector);
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setAllSelected(boolean selected) {
		for (PictureItem p : pictures) {
			p.selected = selected;
		}

		// Only deselecting leaves select mode; after choose_all every item is selected and the
		// bottom bar stays visible.
		if (selected == false) {
			setMode(PickerMode.BROWSE);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
