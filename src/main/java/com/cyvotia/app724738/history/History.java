/*
 * Keeps a bounded back-navigation trail: the current location sits in lastLocation and earlier
 * ones sit on a stack. add moves the old current onto the stack and makes the new location
 * current, first dropping the oldest entries so the total (stack plus current) stays within
 * maxHistory. previous pops the newest earlier location and makes it current, discarding the
 * location that was current, so there is no forward navigation.
 */
package com.cyvotia.app724738.history;

import java.util.Stack;

public class History {

	private HistoryLocation lastLocation;

	private int maxHistory = 10;

	/**
	 * Reused scratch object for url lookups, which is why contains(String) is synchronized.
	 */
	private final HistoryLocation holder = new HistoryLocation();

	private Stack<HistoryLocation> history;

	public History() {
		history = new Stack<HistoryLocation>();
	}

	public HistoryLocation add(String url, String section, int view) {
		// clean up

		while (size() >= maxHistory) {
			history.remove(history.firstElement());
		}

		HistoryLocation loc = new HistoryLocation();
		loc.url = url;
		loc.view = view;
		loc.section = section;

		if (lastLocation != null) {
			history.add(lastLocation);
		}
		lastLocation = loc;

		return lastLocation;
	}

	public HistoryLocation previous() {
		if (history.size() == 0) {
			return null;
		}

		lastLocation = history.pop();

		return lastLocation;
	}

	public HistoryLocation peekPrevious() {
		if (history.size() == 0) {
			return null;
		}

		return history.peek();
	}

	public final int size() {
		// Counts the current location as well as the stacked ones.
		return history.size() + (lastLocation != null ? 1 : 0);
	}

	public final synchronized boolean contains(String url) {
		holder.url = url;

		return contains(holder);
	}

	public final boolean contains(HistoryLocation location) {
		// Stacked entries are matched through the stack's contains, so HistoryLocation's equals
		// decides; the current entry is matched on url only.
		if (!history.contains(location)) {
			return lastLocation != null && lastLocation.url.equals(location.url);
		}

		return true;
	}

	public final int getMaxHistory() {
		return maxHistory;
	}

	public final void setMaxHistory(int maxHistory) {
		this.maxHistory = maxHistory;
	}
	
}
