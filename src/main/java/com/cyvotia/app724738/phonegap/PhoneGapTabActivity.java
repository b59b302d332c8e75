/*
 * Builds a title-less screen with one tab that hosts PhoneGapActivityGroup, an optional ad banner
 * and a sliding section list. The launching intent's extras pass unchanged to the tab's group and
 * from there to PhoneGapActivity, and the "section" extra also labels the slider. When the ad
 * system is enabled, an ad view is created and filled through a callback, and onDestroy detaches
 * and releases it. Section clicks use PhoneGapSectionOnClickListener with this activity as source,
 * so picking a section finishes this screen with the position as its result.
 */
package com.cyvotia.app724738.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.ads.IAdUpdateCallback;
import com.cyvotia.app724738.section.Sections;
import com.cyvotia.app724738.systems.LogSystem;

public class PhoneGapTabActivity extends TabActivity {

	private View adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.phonegap_view);

		// disable animation windows
		getWindow().setWindowAnimations(0);

		String section = getIntent().getExtras().getString("section");

		// Without a section name, the slider keeps the layout's own text.
		if (section != null) {
			TextView sliderText = (TextView) findViewById(R.id.slider_text);
			sliderText.setText(section);
		}

		TabHost tabHost = getTabHost();

		Intent i = new Intent().setClass(this, PhoneGapActivityGroup.class);
		i.putExtras(getIntent().getExtras());

		// Initialize a TabSpec and add it to the TabHost
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("PhoneGapActivityGroup")
				.setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
				.setContent(i);

		tabHost.addTab(tabSpec);
		tabHost.setCurrentTab(0);

		// Final because the ad callback below reads it.
		final LinearLayout marker = (LinearLayout) findViewById(R.id.ad_marker);

		if (SystemManager.getInstance().getAdSystem().isEnabled()) {
			adView = SystemManager.getInstance().getAdSystem().createAdView(
					PhoneGapTabActivity.this, marker);

			// On failure only a warning is logged, so the marker keeps the visibility the layout
			// gave it.
			IAdUpdateCallback loadAdCallBack = new IAdUpdateCallback() {
				public void onAdUpdateSucceeded() {
					marker.addView(adView);

					marker.setVisibility(View.VISIBLE);
				}

				public void onAdUpdateFailed(int resultCode, String message) {
					LogSystem.getLogger().warn(
							"Failed to retrieve ad.  Code [" + resultCode
									+ "], Msg [" + message + "]");
				}
			};

			SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView,
					loadAdCallBack);
		}

		// adView stays null when ads are disabled, and the listener then skips ad refreshes on
		// clicks.
		PhoneGapSectionOnClickListener pgListener = new PhoneGapSectionOnClickListener(
				PhoneGapTabActivity.this, adView);
		// set on click listener to header sections
		Sections.initSections(PhoneGapTabActivity.this, pgListener);
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			// The ad view is detached from its parent, if an ad update attached it, and a WebView ad
			// is destroyed to release it before the activity goes.
			ViewGroup vg = (ViewGroup) adView.getParent();

			if (vg != null) {
				vg.removeView(adView);
			}

			if (adView instanceof WebView) {
				((WebView) adView).destroy();
			}

			adView = null;
		}

		super.onDestroy();
	}

	/**
	 * Back finishes without setting a result, unlike a section click.
	 */
	@Override
	public void onBackPressed() {
		finish();

		// no transition animation
		overridePendingTransition(0, 0);
	}
}
