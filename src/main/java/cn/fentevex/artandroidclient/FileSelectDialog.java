/*
 * Builds the file chooser for a local upgrade. It prepares icons for navigation entries and hands
 * them to OpenFileDialog, together with a zip filter and the host activity's listener, and that
 * helper builds the actual Dialog.
 */
package cn.fentevex.artandroidclient;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import cn.fentevex.fileutil.OpenFileDialog;

import java.util.HashMap;

/**
 * Dialog for picking a local firmware zip. Its constructor takes the activity; when rebuilt
 * through the no-argument constructor, it uses the hosting activity.
 */
public final class FileSelectDialog extends DialogFragment {
    final Activity_CameraAdvancedSetting activity;

    public FileSelectDialog() {
        activity = null;
    }

    public FileSelectDialog(Activity_CameraAdvancedSetting Activity_CameraAdvancedSetting) {
        activity = Activity_CameraAdvancedSetting;
    }

    /**
     * Instance method, not static: the copy is bound to this dialog's activity field, which is
     * null if this one came from the no-argument constructor. The title travels as a string
     * argument.
     */
    public final FileSelectDialog newInstance(String s) {
        FileSelectDialog fileSelectDialog = new FileSelectDialog(activity);
        Bundle bundle = new Bundle();
        bundle.putString("title", s);
        fileSelectDialog.setArguments(bundle);
        return fileSelectDialog;
    }

    public final Dialog onCreateDialog(Bundle bundle) {
        getArguments().getInt("title");
        // Icon map keyed by path markers and by the "wav" extension, passed to OpenFileDialog to
        // decorate entries.
        HashMap hashMap = new HashMap();
        hashMap.put("/", Integer.valueOf(R.drawable.filedialog_root));
        hashMap.put("..", Integer.valueOf(R.drawable.filedialog_folder_up));
        hashMap.put(".", Integer.valueOf(R.drawable.filedialog_folder));
        hashMap.put("wav", Integer.valueOf(R.drawable.filedialog_wavfile));
        hashMap.put("", Integer.valueOf(R.drawable.filedialog_root));
        Activity_CameraAdvancedSetting host = activity != null ? activity : (Activity_CameraAdvancedSetting) getActivity();
        return OpenFileDialog.createDialog(0, this, getString(R.string.String_DeviceDetailSetting_LocalUpgrade_SelectFile), host.myparmsListener, ".zip;", hashMap);
    }
}
