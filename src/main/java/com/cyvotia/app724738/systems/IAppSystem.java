/*
 * Lifecycle contract for app systems: create, destroy, start, stop, pause and resume, each taking
 * a Context and allowed to throw.
 */
package com.cyvotia.app724738.systems;

import android.content.Context;

public interface IAppSystem {
	public boolean isAutoInit();
	
	public void onCreate(Context ctx) throws Exception;
	public void onDestroy(Context ctx) throws Exception;
	
	public void onStart(Context ctx) throws Exception;
	public void onStop(Context ctx) throws Exception;
	
	public void onPause(Context ctx) throws Exception;
	public void onResume(Context ctx) throws Exception;
}
