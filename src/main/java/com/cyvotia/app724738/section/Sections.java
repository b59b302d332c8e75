/*
 * Binds an activity's section list to a new SectionAdapter and the given click listener, keeping
 * the adapter in a static field so find can map a position back to a section.
 */
package com.cyvotia.app724738.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.config.Section;

public final class Sections {
	private static SectionAdapter adapter;

	public static final void initSections(Activity source, SectionOnClickListener listener) {
		ListView view = (ListView) source.findViewById(R.id.section_list);

		initSections(source, view, listener);
	}

	public static final void initSections(Activity context,
			ListView sectionList, SectionOnClickListener listener) {
		adapter = new SectionAdapter(context);

		sectionList.setAdapter(adapter);

		sectionList.setOnItemClickListener(listener);
	}

	/**
	 * Reads the adapter from the latest initSections call, so it must follow one.
	 */
	public static final Section find(Activity context, int position) {
		return ((Section) adapter.getItem(position));
	}
}
