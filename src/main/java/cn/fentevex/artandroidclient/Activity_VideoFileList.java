/*
 * Lists local video files and lets the user select and delete them. The screen has two modes in
 * the mode field: NORMAL, where Back leaves, and CHOOSE, where the bottom bar with select-all and
 * delete is shown and Back clears the selection. The file list is loaded once in onCreate. The
 * adapter is created or refreshed in onStart, so calls made before onStart must allow for a null
 * adapter.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.AdapterEX.VideoListAdapter;
import cn.fentevex.model.VideoFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class Activity_VideoFileList extends Activity {

	private TextView titleView;
	private Button backButton, chooseAllButton, deleteButton;
	private ListView videoListView;
	private LinearLayout bottomOperatorLayout;
	ArrayList<VideoFileInfo> videoFiles;
	private VideoListAdapter videoAdapter;
	/**
	 * Constructed during field initialisation, before onCreate. It is used only to load the file
	 * list.
	 */
	private VideoFileInfo fileItem = new VideoFileInfo(this);

	/**
	 * Holds the current mode. It is changed only through setMode, which also updates the back
	 * button and the bottom bar.
	 */
	int mode = VideoListMode.NORMAL;

	private View.OnClickListener clickListener = new VideoFileListClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new VideoFileItemClickListener(
			this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new VideoFileItemLongClickListener(
			this);

	/**
	 * Back button: leaves the screen in normal mode, otherwise ends selection.
	 */
	static void handleBack(Activity_VideoFileList list) {
		// In CHOOSE mode Back does not leave. It clears every selection, and setAllSelected(false)
		// then switches back to NORMAL.
		if (list.mode == VideoListMode.NORMAL) {
			list.finish();
		} else {
			list.setAllSelected(false);
		}
	}

	static void changeMode(Activity_VideoFileList list, int newMode) {
		list.setMode(newMode);
	}

	static void selectAll(Activity_VideoFileList list) {
		list.setAllSelected(true);
	}

	/**
	 * Deletes the selected files from storage and removes them from the list.
	 */
	static void deleteSelectedFiles(Activity_VideoFileList list) {
		try {
			// Selected entries are counted first so that an empty selection shows a toast instead
			// of a silent no-op.
			int selectedCount = 0;
			for (VideoFileInfo info : list.videoFiles) {
				if (info.selected) {
					selectedCount++;
				}
			}
			if (selectedCount == 0) {
				Toast.makeText(list,
						R.string.String_viewLocalPicture_chooseDeleteFile,
						Toast.LENGTH_SHORT).show();
			} else {
				// Removal goes through the iterator, because removing from the list inside a
				// for-each loop would throw ConcurrentModificationException. An entry is dropped
				// only when its path names an existing regular file. Other selected entries stay
				// in the list, still selected, and the screen stays in CHOOSE mode.
				Iterator<VideoFileInfo> iterator = list.videoFiles.iterator();
				while (iterator.hasNext()) {
					VideoFileInfo info = iterator.next();
					if (info.selected) {
						File file = new File(info.path);
						if (file.isFile() && file.exists()) {
							file.delete();
							iterator.remove();
						}
					}
				}
				list.refreshList();
			}
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videofilelist);

		videoListView = (ListView) findViewById(R.id.videolist);
		backButton = (Button) findViewById(R.id.btn_back);
		chooseAllButton = (Button) findViewById(R.id.choose_all);
		deleteButton = (Button) findViewById(R.id.delete_file);
		bottomOperatorLayout = (LinearLayout) findViewById(R.id.buttom_operator);

		titleView = (TextView) findViewById(R.id.title_detail);
		titleView.setText(R.string.String_deviceOperator_video);
		bottomOperatorLayout.setVisibility(View.GONE);

		backButton.setOnClickListener(clickListener);
		chooseAllButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		videoFiles = fileItem.LoadPictureData();

		videoListView.setOnItemClickListener(itemClickListener);
		videoListView.setOnItemLongClickListener(itemLongClickListener);
	}



	private void setAllSelected(boolean selected) {
		Iterator<VideoFileInfo> iterator = videoFiles.iterator();
		while (iterator.hasNext()) {
			iterator.next().selected = selected;
		}
		// Clearing the selection also leaves CHOOSE mode, while selecting all keeps the current
		// mode.
		if (selected == false) {
			setMode(VideoListMode.NORMAL);
		}
		// The adapter is null until the first onStart.
		if (videoAdapter != null) {
			videoAdapter.notifyDataSetChanged();
		}
	}


	private void setMode(int _mode) {
		// Values other than NORMAL and CHOOSE are ignored, leaving mode and the views unchanged.
		if (_mode == VideoListMode.NORMAL) {
			mode = VideoListMode.NORMAL;
			backButton.setBackgroundResource(R.drawable.btn_header_back_selector);
			bottomOperatorLayout.setVisibility(View.GONE);
		} else if (_mode == VideoListMode.CHOOSE) {
			mode = VideoListMode.CHOOSE;
			backButton.setBackgroundResource(R.drawable.btn_header_cancel_selector);
			bottomOperatorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible. The first run creates the adapter, and later
		// runs refresh it.
		refreshList();
	}

	final void refreshList() {
		if (videoAdapter == null) {
			videoAdapter = new VideoListAdapter(this, videoFiles);
			videoListView.setAdapter(videoAdapter);
		} else {
			// After the first call, the same adapter is notified and set on the list again.
			videoAdapter.notifyDataSetChanged();
			videoListView.setAdapter(videoAdapter);
		}
	}
}
