/*
 * Turns the numbered messages from the worker threads and the download receiver into UI work on
 * the handler's looper thread. Message 1 refreshes the legacy progress dialog, and 2 opens the
 * system installer on the downloaded package. Messages 3 to 6 report a check result to
 * manager.callback, passing the updateType, update notes and updateParam that the sender left in
 * the manager.
 */
package cn.fentevex.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class UpdateHandler extends Handler {

	final UpdateManager manager;
	
	UpdateHandler(UpdateManager um) {
		manager = um;
	}

	@Override
	public final void handleMessage(Message msg) {
    	switch (msg.what) {
    	// 下载
    	case 1:
    		System.out.println(manager.progress);
    		manager.progressBar.setProgress(manager.progress);
    		String percentTextStr = "" + manager.progress;
    		manager.percentText.setText(percentTextStr + "%");
    		break;
    	// 下载完毕
    	case 2:
    		
    		// 移除对BroadcastReceiver进行注册
    		try {
    			// Only the DownloadManager path registers the receiver, so on the legacy path this
    			// throws IllegalArgumentException, which is ignored.
    			manager.context.unregisterReceiver(manager.downloadReceiver);
    		} catch (IllegalArgumentException e) {
    			// 传统下载方式未注册BroadcastReceiver
    		}

    		// 判断是否下载完毕的方法
    		File file = new File(manager.downloadDir, manager.versionInfo.get("name"));
    		// If the file is missing, nothing is launched and no result is reported.
    		if ( file.exists()) {
    			//下载完成了，转向安装界面
    			Intent intent = new Intent(Intent.ACTION_VIEW);
    			intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
    			manager.context.startActivity(intent);
    		}
    		break;
    	// 有更新
    	case 3:		
    		// Cases 3 to 6 differ only in the result constant; the other arguments are read from
    		// the manager as they stand.
    		manager.callback.CheckUpdateFinished(UpdateCheckResult.HAS_NEW_VERSION, manager.updateType, manager.updateNoteC, manager.updateNoteE, manager.updateParam);
    		break;
    	// 没有更新
    	case 4:	
    		manager.callback.CheckUpdateFinished(UpdateCheckResult.LATEST_VERSION, manager.updateType, manager.updateNoteC, manager.updateNoteE, manager.updateParam);
    		break;
    	// 更新状态出错
    	case 5:
    		manager.callback.CheckUpdateFinished(UpdateCheckResult.CHECK_ERROR, manager.updateType, manager.updateNoteC, manager.updateNoteE, manager.updateParam);
    		break;
    	// 本地升级
    	case 6:
    		manager.callback.CheckUpdateFinished(UpdateCheckResult.LOCAL_UPGRADE, manager.updateType, manager.updateNoteC, manager.updateNoteE, manager.updateParam);
    		break;
    	}
    }
};
