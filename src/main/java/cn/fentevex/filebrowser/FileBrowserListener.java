package cn.fentevex.filebrowser;

import android.os.Bundle;

/**
 * Receives the file picked in fileutil.OpenFileDialog: bundle keys "path" (full path) and "name".
 */
public interface FileBrowserListener {
	public void callback(Bundle bundle);
}
