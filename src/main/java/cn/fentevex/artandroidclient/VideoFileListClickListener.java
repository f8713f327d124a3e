/*
 * Handles the video file list toolbar: back, select all and delete selected each go to the
 * matching static method on the list screen.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class VideoFileListClickListener implements View.OnClickListener {

	final Activity_VideoFileList videoFileList;

	VideoFileListClickListener(Activity_VideoFileList vfl) {
		this.videoFileList = vfl;
	}

	@Override
	public final void onClick(android.view.View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				Activity_VideoFileList.handleBack(this.videoFileList);
				break;
			case R.id.choose_all:
				Activity_VideoFileList.selectAll(this.videoFileList);
				break;
			case R.id.delete_file:
				Activity_VideoFileList.deleteSelectedFiles(this.videoFileList);
				// Clicks on views with other ids are ignored.
				break;
		}
	}
}
