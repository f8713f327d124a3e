package cn.fentevex.model;

/** One month of usage counts read from a chart file: per day and hour, per day, and the total. */
public class UsageRecord {
	public int year;
	public int month;
	public int[][] hourCounts;
	public long total;
	public long[] dayCounts;

	/**
	 * The arrays are kept by reference. Their sizes come from whoever reads the file.
	 */
	public UsageRecord(int year, int month, int[][] hourCounts, long total, long[] dayCounts) {
		this.year = year;
		this.month = month;
		this.hourCounts = hourCounts;
		this.total = total;
		this.dayCounts = dayCounts;
	}
}
