/*
 * Data holder for one sound entry: a display name, a file URI and a checked flag.
 */
package cn.fentevex.sound;

import android.net.Uri;

public final class SoundItem {
	public String soundName;
	public Uri fileUri;
	public boolean checked;

	public SoundItem() {
	}

	public SoundItem(String aSoundName, Uri aFileUri, boolean aChecked) {
		this.soundName = aSoundName;
		this.fileUri = aFileUri;
		this.checked = aChecked;
	}

	@Override
	public String toString() {
		String fileUriPath;
		// A null URI prints as an empty string, for example "{showsoundname = Bell,fileUripath =
		// ,isChecked = false}".
		if (fileUri == null)
			fileUriPath = "";
		else
			fileUriPath = fileUri.toString();
		return "{" + "showsoundname = " + this.soundName + "," + "fileUripath = "
				+ fileUriPath + "," + "isChecked = " + this.checked + "}";
	}
}
