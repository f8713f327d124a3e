package cn.fentevex.fileutil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.fentevex.artandroidclient.R;
import cn.fentevex.filebrowser.FileBrowserListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The list inside OpenFileDialog. It starts in external storage; the first rows go to the root
 * ("/") and to the parent folder ("..").
 */
final class FileSelectView extends ListView implements AdapterView.OnItemClickListener {
	private final FileBrowserListener callback;
	private final Map<String, Integer> images;
	private final List<String> suffixes = new ArrayList<String>();
	private String path;
	private ArrayList<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
	Dialog dialog;

	FileSelectView(Context context, FileBrowserListener callback, String suffix,
			Map<String, Integer> images) {
		super(context);
		this.callback = callback;
		this.images = images;
		for (String s : suffix.toLowerCase(Locale.ENGLISH).split(";")) {
			if (s.length() > 0)
				suffixes.add(s);
		}
		path = Environment.getExternalStorageDirectory().getAbsolutePath();
		setOnItemClickListener(this);
		refreshList();
	}

	private Integer iconFor(String key) {
		Integer icon = images.get(key);
		if (icon == null)
			icon = images.get(OpenFileDialog.sEmpty);
		return icon;
	}

	private void addEntry(String name, String fullPath, Integer icon) {
		Map<String, Object> entry = new HashMap<String, Object>();
		entry.put("name", name);
		entry.put("path", fullPath);
		entry.put("img", icon);
		entries.add(entry);
	}

	private void refreshList() {
		entries.clear();
		File folder = new File(path);
		addEntry(OpenFileDialog.sRoot, "/", iconFor(OpenFileDialog.sRoot));
		if (folder.getParent() != null)
			addEntry(OpenFileDialog.sParent, folder.getParent(), iconFor(OpenFileDialog.sParent));
		File[] files = folder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			ArrayList<Map<String, Object>> fileEntries = new ArrayList<Map<String, Object>>();
			for (File file : files) {
				String name = file.getName();
				if (file.isDirectory()) {
					addEntry(name, file.getAbsolutePath(), iconFor(OpenFileDialog.sFolder));
				} else {
					String lower = name.toLowerCase(Locale.ENGLISH);
					int dot = lower.lastIndexOf('.');
					String ext = dot < 0 ? "" : lower.substring(dot);
					if (!suffixes.isEmpty() && !suffixes.contains(ext))
						continue;
					Map<String, Object> entry = new HashMap<String, Object>();
					entry.put("name", name);
					entry.put("path", file.getAbsolutePath());
					entry.put("img", iconFor(dot < 0 ? OpenFileDialog.sEmpty : ext.substring(1)));
					fileEntries.add(entry);
				}
			}
			// folders first, then files
			entries.addAll(fileEntries);
		}
		setAdapter(new SimpleAdapter(getContext(), entries, R.layout.item_filedialog,
				new String[] { "img", "name" },
				new int[] { R.id.filedialogitem_img, R.id.filedialogitem_name }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = (String) entries.get(position).get("name");
		String fullPath = (String) entries.get(position).get("path");
		File file = new File(fullPath);
		if (file.isDirectory()) {
			path = fullPath;
			refreshList();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("path", fullPath);
			bundle.putString("name", name);
			callback.callback(bundle);
			if (dialog != null)
				dialog.dismiss();
		}
	}
}
