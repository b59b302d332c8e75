/*
 * Base for app systems that makes create and destroy repeat-safe. doOnCreate runs until it returns
 * true. doOnDestroy runs once per successful creation, after the flag is cleared. Start, stop,
 * pause and resume are empty hooks, and systems initialize automatically unless they override
 * that.
 */
package com.cyvotia.app724738.systems;

import android.content.Context;

public abstract class BaseSystem implements IAppSystem {
	
	boolean created = false;

	public BaseSystem() {
		
	}

	public final void onCreate(final Context ctx) throws Exception {
		if(!created) {
			created = doOnCreate(ctx);
		}
	}
	
	protected abstract boolean doOnCreate(final Context ctx) throws Exception;	
	
	public void onStart(final Context ctx) throws Exception {
	}

	public void onStop(final Context ctx) throws Exception {
	}

	public void onPause(final Context ctx) throws Exception {
	}

	public void onResume(final Context ctx) throws Exception {
	}

	public final void onDestroy(Context ctx) throws Exception {
		if(created) {
			created = false;
			doOnDestroy(ctx);
		}
	}
	
	protected void doOnDestroy(final Context ctx) throws Exception {
		
	}

	public boolean isAutoInit() {
		return true;
	}

}
