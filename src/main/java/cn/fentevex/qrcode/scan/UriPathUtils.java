/*
 * Resolves a picker Uri to a file system path. Storage-access document Uris are handled per
 * provider authority (external storage, downloads, media), other content Uris are queried for
 * their _data column through queryPath, and file Uris give their path directly. Any case that no
 * branch recognises leaves the result null.
 */
package cn.fentevex.qrcode.scan;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri a picture picker returns into a file path.
 */
public final class UriPathUtils {

	private UriPathUtils() {
	}

	public static String getPath(Context context, Uri contentUri) {
		String path = null;
		// DocumentsContract is available from API 19, so older versions go straight to the scheme
		// checks.
		boolean isKitKat = Build.VERSION.SDK_INT >= 19;
		// Document URIs from the storage access framework are resolved per provider, e.g. the id
		// "primary:DCIM/a.png" becomes <external storage>/DCIM/a.png.
		if (isKitKat && DocumentsContract.isDocumentUri(context, contentUri)) {
			if ("com.android.externalstorage.documents".equals(contentUri.getAuthority())) {
				// The part before the colon names the volume; only "primary" is mapped, and other
				// volumes leave path null.
				String[] split = DocumentsContract.getDocumentId(contentUri).split(":");
				String type = split[0];
				if ("primary".equalsIgnoreCase(type)) {
					path = Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(contentUri.getAuthority())) {
				String id = DocumentsContract.getDocumentId(contentUri);
				// A "raw:" id carries the path itself after its four-character prefix. Any other
				// id must be a numeric row id, and a non-numeric one yields null.
				if (id.startsWith("raw:")) {
					path = id.substring(4);
				} else {
					try {
						Uri iuri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
								Long.valueOf(id));
						path = queryPath(context, iuri, null, null);
					} catch (NumberFormatException e) {
						path = null;
					}
				}
			} else if ("com.android.providers.media.documents".equals(contentUri.getAuthority())) {
				String id = DocumentsContract.getDocumentId(contentUri);
				String[] split = id.split(":");
				String type = split[0];
				Uri iuri = null;
				// A type other than image, video or audio leaves iuri null, which queryPath
				// returns as null.
				if ("image".equals(type)) {
					iuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					iuri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					iuri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				// The part of the document id after the colon is matched against _ID in the chosen
				// media table.
				String selection = MediaStore.Images.Media._ID + "=?";
				String[] selectionArgs = new String[] { split[1] };
				path = queryPath(context, iuri, selection, selectionArgs);
			}
		} else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
			path = queryPath(context, contentUri, null, null);
		} else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
			path = contentUri.getPath();
		}
		return path;
	}

	/**
	 * The _data column (the file path) of the first row the query returns, or null.
	 */
	static String queryPath(Context context, Uri uri, String selection, String[] selectionArgs) {
		if (uri == null) {
			return null;
		}
		String column = MediaStore.MediaColumns.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column }, selection,
					selectionArgs, null);
			// A null cursor, an empty result and a missing _data column all end in null; the
			// finally block closes the cursor on every path, including the early return.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(column);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
