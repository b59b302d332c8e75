/*
 * Handles a tap on a section row: closes the slider drawer if the screen has one, and asks the ad
 * system to refresh the ad view when one was given. It then passes the section at the tapped
 * position to goToSection, which subclasses may override. By default goToSection picks a view id
 * for the section type and navigates to the section's URL and name through the history system.
 */
package com.cyvotia.app724738.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.config.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionOnClickListener implements AdapterView.OnItemClickListener {
	private View adView;
	protected Activity source;
	private List<Section> sections;
	
	public SectionOnClickListener(Activity context, View adView) {
		this.source = context;
		
		sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
		this.adView = adView;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		SlidingDrawer drawer = ((SlidingDrawer) source.findViewById(R.id.slider));

		if (drawer != null) {
			drawer.close();
		}

		if (adView != null) {
			SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, null);
		}

		Section section = sections.get(position);

		goToSection(section, position);
	}

	protected void goToSection(Section section, int position) {
		int viewId = SystemManager.getInstance().getViewSystem().getViewForType(section.getSectionType());

		// source must be a BaseActivity on this default path.
		SystemManager.getInstance().getHistorySystem().go((BaseActivity) source, section.getUrl(), section.getSectionName(), viewId);
	}
}
