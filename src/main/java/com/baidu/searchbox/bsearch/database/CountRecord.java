/*
 * Holds one table's counters and recorded values, created by name when StatisticsManager first
 * sees that table.
 */
package com.baidu.searchbox.bsearch.database;

public class CountRecord extends BaseData {
	public int mId = 0;
	public String mName = "";

	public long requestCount = 0;
	public long responseCount = 0;

	public long totalCount = 0;

	public long lastValue = 0;
	public long maxValue = 0;
	public long minValue = 0;

	public CountRecord() {}

	public CountRecord(String name) {
		this.mName = name;
	}
}
