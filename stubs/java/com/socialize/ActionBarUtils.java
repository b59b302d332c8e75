// Stand-in for the Socialize SDK's ActionBarUtils: a plain stand-in that inflates the given
// layout and returns it without adding any action bar.
package com.socialize;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public class ActionBarUtils {

	private ActionBarUtils() {
	}

	/** Returns the content view of layout resId; entity, options and listener are unused. */
	public static View showActionBar(Activity parent, int resId, Entity entity, ActionBarOptions options, Object listener) {
		return LayoutInflater.from(parent).inflate(resId, null);
	}
}
