/*
 * Shows one image full screen, with an action bar built by SocializeUtils from the feed URL, image
 * URL and caption passed in the intent extras. onCreate builds an AlbumLoadMessageHandler around
 * the flipper, image and caption views, then asks the image cache for the URL with an
 * ImageLoadCallback tied to this activity. Messages with what 10002 that reach the activity's
 * BaseActivity handler are passed to that AlbumLoadMessageHandler. It is disposed in onDestroy.
 * Pressing back while this is the task root opens MainActivity instead of leaving the app.
 */
package com.cyvotia.app724738.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.album.callback.ImageLoadCallback;
import com.cyvotia.app724738.album.handler.AlbumLoadMessageHandler;
import com.cyvotia.app724738.socialize.SocializeUtils;
import com.cyvotia.app724738.systems.LogSystem;

/**
 * Shows a full size image in an activity.
 * 
 */
public class AlbumImageActivity extends BaseActivity
{

	private AlbumLoadMessageHandler handler;
	private ImageLoadCallback callback;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The intent must carry extras: getExtras() returning null would throw here before any
		// view is set up.
		String url = getIntent().getExtras().getString("url");
		String feedUrl = getIntent().getExtras().getString("feed_url");
		String caption = getIntent().getExtras().getString("caption");
		SocializeUtils socialize = new SocializeUtils();
		setContentView(socialize.insertActionBar(this,
				R.layout.album_image_view, feedUrl, url, caption));
		ViewFlipper flipper = (ViewFlipper) this
				.findViewById(R.id.album_content_flipper);
		ImageView imageView = (ImageView) this.findViewById(R.id.album_image);
		TextView captionView = (TextView) this.findViewById(R.id.album_caption);
		// Child 0 of the flipper is shown before loading starts; the handler gets the flipper and
		// can switch children when the image arrives.
		flipper.setDisplayedChild(0);
		if (handler != null)
		{
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}
		handler = new AlbumLoadMessageHandler(flipper, imageView, captionView,
				url, caption);
		callback = new ImageLoadCallback(this);
		// Runs after the handler is assigned, so a 10002 message that comes back through the
		// callback finds a non-null handler.
		SystemManager.getInstance().getCacheSystem().getImageCache()
				.get(url, callback);
	}

	@Override
	protected void handleThreadMessage(Message msg)
	{
		// album image loaded
		if (msg.what == 10002)
		{
			handler.handleMessage(this, msg);
		}
	}
	
	@Override
	protected void onDestroy() {
		if(handler != null) {
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean rv = false;
		// Only when no activity lies beneath this one in the task does back start MainActivity and
		// finish; otherwise the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot())
		{
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			rv = true;
		} else
		{
			rv = super.onKeyDown(keyCode, event);
		}
		return rv;
	}

}
