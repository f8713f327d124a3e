/*
 * Sorts files newest first by lastModified: returns 1 when file1 is older, 0 when equal, -1 when
 * newer.
 */
package cn.fentevex.CommonOperatorFuction;

import java.io.File;
import java.util.Comparator;

public final class FileTimeComparator implements Comparator<File> {
	@Override
	public int compare(File file1, File file2) {
		int i = -1;
		if (file1.lastModified() < file2.lastModified())
			i = 1;
		else if (file1.lastModified() == file2.lastModified())
			i = 0;
		return i;
	}
}
