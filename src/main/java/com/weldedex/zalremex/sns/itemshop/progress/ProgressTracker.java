/*
 * Combines progress from several named sources into one percentage. update remembers each key's
 * last value and adds only increases to a running total, then turns that into a percentage of
 * total, capped at 100. With total 200: ("a",50) gives 25, ("a",80) adds 30 for 40, and ("a",70)
 * adds nothing, so it stays 40.
 */
package com.weldedex.zalremex.sns.itemshop.progress;

import java.util.HashMap;

public final class ProgressTracker {
	/**
	 * The caller sets this before calling update; it is the denominator of the percentage.
	 */
	public int total;
	private int accumulated;
	private HashMap<String, Integer> counts;
	
	public ProgressTracker() {
		init();
	}
	
	/**
	 * Clears the per-key values but leaves accumulated and total unchanged.
	 */
	public final void init() {
		if(counts != null) {
			counts.clear();
		} else {
			counts = new HashMap<String, Integer>();
		}
	}
	
	private void store(String key, Integer value) {
		if(counts != null)
			counts.put(key, value);
	}
	
	public final int update(String key, int current) {
		int newValue;
		
		if(counts == null || counts.get(key) == null) {
			store(key, current);
			newValue = current;
		} else {
			if(current > counts.get(key)) {
				newValue = current - counts.get(key);
				store(key, current);
			} else {
				newValue = 0;
			}
		}
		
		return percentFor(newValue);
	}
	
	private int percentFor(int currentValue) {
		if(currentValue > 0)
			accumulated += currentValue;
		
		// Casting truncates: accumulated 1 of total 3 gives 33.
		int result = (int) (((double) accumulated / total) * 100.0);
		return result <= 100 ? result : 100;
	}
}
