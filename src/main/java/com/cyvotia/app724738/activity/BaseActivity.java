package com.cyvotia.app724738.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.cyvotia.app724738.socialize.SocializeUtils;

/**
 * Used to ensure common properties for all activities of the app.
 * 
 */
public class BaseActivity extends Activity
{

	/**
	 * A Handler built with no Looper binds to the thread that creates the activity. Messages
	 * posted from worker threads therefore run handleThreadMessage on that thread.
	 */
	protected final Handler m_Handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			BaseActivity.this.handleThreadMessage(msg);
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any setContentView, so subclasses call
		// super.onCreate before setting their content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SocializeUtils.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		SocializeUtils.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SocializeUtils.onResume(this);
	}

	@Override
	protected void onDestroy()
	{
		// Socialize is torn down while the activity is still valid, before super.onDestroy.
		SocializeUtils.onDestroy(this);
		super.onDestroy();
	}
	
	/**
	 * Allows extensions of the base class to handle messages.
	 * @param msg the message sent to the activity's handler
	 */
	protected void handleThreadMessage(Message msg) {
		
	}

	/**
	 * Retrieves the base message handler for the activity.
	 * 
	 * @return handler for sending messages back to the calling thread.
	 */
	public final Handler getMessageHandler()
	{
		return m_Handler;
	}

}
