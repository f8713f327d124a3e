/*
 * Describes one alarm picture shown in a grid: its path, time, date label and section, plus
 * selection state and a thumbnail that is not serialized.
 */
package cn.fentevex.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/** One alarm picture file in a grid: full path, time, date folder label and section. */
public class PictureItem implements Serializable {
	/**
	 * A fixed version ID keeps saved instances readable after the class is recompiled, as long as
	 * its fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String path;
	public long time;
	public String dateLabel;
	public int sectionId;
	public boolean selected;
	/**
	 * Transient, so the bitmap is never written out; after deserialization it is null and must be
	 * loaded again.
	 */
	public transient Bitmap thumbnail;

	public PictureItem(String path, long time, String dateLabel, int sectionId) {
		// Starts unselected and without a thumbnail.
		this(path, time, dateLabel, sectionId, false, null);
	}

	public PictureItem(String path, long time, String dateLabel, int sectionId, boolean selected, Bitmap thumbnail) {
		this.path = path;
		this.time = time;
		this.dateLabel = dateLabel;
		this.sectionId = sectionId;
		this.selected = selected;
		this.thumbnail = thumbnail;
	}
}
