/*
 * Keeps the added places in a list that ItemizedOverlay reads by index through createItem and
 * counts through size.
 */
package com.cyvotia.app724738.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Map overlay holding the places added to it, drawn with one marker.
 */
public class MapOverlay extends ItemizedOverlay<OverlayItem> {

	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public MapOverlay(Drawable marker) {
		super(marker);
	}

	public void addOverlay(OverlayItem item) {
		items.add(item);
		// ItemizedOverlay reads items again only when populate runs, so it runs after every add;
		// adding many items runs it once per item.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}
}
