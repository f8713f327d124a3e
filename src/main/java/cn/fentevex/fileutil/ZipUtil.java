package cn.fentevex.fileutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip helpers.
 */
public final class ZipUtil {

	/**
	 * Unpacks every entry of a zip file into a folder, keeping the folders inside the zip.
	 *
	 * @param zipFileString path of the zip file
	 * @param outPathString folder to unpack into (made if missing)
	 */
	public static void UnZipFolder(String zipFileString, String outPathString) throws IOException {
		File outDir = new File(outPathString);
		outDir.mkdirs();
		// The canonical form resolves "..", "." and links, so the check below compares real
		// locations.
		String outCanonical = outDir.getCanonicalPath();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString));
		try {
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(outDir, entry.getName());
				String targetCanonical = target.getCanonicalPath();
				// An entry that resolves outside outDir, such as "../x", stops the unpack with an
				// IOException. Files written before that entry stay.
				if (!targetCanonical.equals(outCanonical)
						&& !targetCanonical.startsWith(outCanonical + File.separator))
					throw new IOException("Zip entry is outside the target folder: " + entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parents are made here too, because a zip need not list folder entries before
				// their files.
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					int len;
					// in.read returns -1 at the end of the current entry, not at the end of the
					// whole zip.
					while ((len = in.read(buffer)) != -1)
						out.write(buffer, 0, len);
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	private ZipUtil() {
	}
}
