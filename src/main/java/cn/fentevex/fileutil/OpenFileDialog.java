package cn.fentevex.fileutil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;

import cn.fentevex.filebrowser.FileBrowserListener;

import java.util.Map;

/**
 * File chooser dialog: a list of the folders and of the files whose suffix is allowed. A folder
 * opens, a file is handed to the callback (Bundle keys "path" and "name") and closes the dialog.
 */
public final class OpenFileDialog {
	// keys of the icon map
	public static final String sRoot = "/";
	public static final String sParent = "..";
	public static final String sFolder = ".";
	public static final String sEmpty = "";

	/**
	 * @param suffix allowed suffixes separated by ';', e.g. ".zip;" ("" allows every file)
	 * @param images icons: sRoot, sParent, sFolder, a suffix without the dot (e.g. "wav"), sEmpty for the rest
	 */
	public static Dialog createDialog(int id, Fragment fragment, String title,
			FileBrowserListener callback, String suffix, Map<String, Integer> images) {
		// Call this only while the fragment is attached, because the dialog is built on its
		// activity.
		Context context = fragment.getActivity();
		FileSelectView view = new FileSelectView(context, callback, suffix, images);
		Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(view).create();
		// The view keeps the dialog so it can close it when a file is chosen. It is set after
		// create() and before the dialog is shown.
		view.dialog = dialog;
		return dialog;
	}

	private OpenFileDialog() {
	}
}
