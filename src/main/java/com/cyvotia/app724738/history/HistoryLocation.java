/*
 * Holds a visited place's url, section name and view, with equality and hash taken from the url
 * alone, so sets and maps treat two visits to one url as the same entry whatever their section or
 * view.
 */
package com.cyvotia.app724738.history;

/**
 * One visited place: the feed url, its section name and the view it was shown in. Locations are
 * equal when their urls are.
 */
public class HistoryLocation {

	public String url;
	public String section;
	public int view;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HistoryLocation)) {
			return false;
		}
		String other = ((HistoryLocation) o).url;
		// Two locations with null urls are equal, matching the hash of 0 below.
		return url == null ? other == null : url.equals(other);
	}

	@Override
	public int hashCode() {
		return url == null ? 0 : url.hashCode();
	}
}
