// Stand-in for the Socialize SDK's SocializeEntityLoader interface: a plain stand-in; only the
// two calls the app implements.
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

public interface SocializeEntityLoader {

	/** Whether entity can be opened in this app. */
	boolean canLoad(Context context, Entity entity);

	/** Opens entity. */
	void loadEntity(Activity context, Entity entity);
}
