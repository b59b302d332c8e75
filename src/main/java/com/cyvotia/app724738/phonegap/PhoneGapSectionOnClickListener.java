/*
 * Overrides section navigation for the web-page screen: choosing a section finishes the source
 * activity with the clicked position as its result code and skips the closing animation.
 */
package com.cyvotia.app724738.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app724738.config.Section;
import com.cyvotia.app724738.section.SectionOnClickListener;

public class PhoneGapSectionOnClickListener extends SectionOnClickListener {

	public PhoneGapSectionOnClickListener(Activity source, View ad) {
		super(source, ad);
	}

	protected void goToSection(Section section, int position) {
		source.setResult(position);

		source.finish();

		// no transition animation
		source.overridePendingTransition(0, 0);
	}
}
