// Stand-in for the Google Maps add-on's ItemizedOverlay: a plain stand-in that keeps its
// marker and the items read through createItem; it draws nothing.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Returns the item at index i. */
	protected abstract Item createItem(int i);

	/** Number of items in this overlay. */
	public abstract int size();

	/** Reads all items through createItem into this overlay's own list. */
	protected final void populate() {
		items.clear();
		int count = size();
		for (int i = 0; i < count; i++) {
			items.add(createItem(i));
		}
	}
}
