/*
 * Captures the default display's metrics and the context's resources once at creation and hands
 * them out afterwards; both getters return null before creation.
 */
package com.cyvotia.app724738.systems;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceSystem extends BaseSystem {
	
	private DisplayMetrics displayMetrics;
	private Resources resources;
	
	public DeviceSystem() {
		
	}

	@Override
	protected boolean doOnCreate(Context ctx) throws Exception {
		displayMetrics = new DisplayMetrics();
		Display display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(displayMetrics);
		resources = ctx.getResources();
		return true;
	}
	

	public final DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public final Resources getResources() {
		return resources;
	}

}
