package com.cyvotia.app724738.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.feed.components.Feed;
import com.cyvotia.app724738.media.audio.AudioServiceClient;

public class FeedLaunchActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		try
		{
			setContentView(R.layout.loading_screen);
			getWindow().setWindowAnimations(0);

			// init everything
			SystemManager.getInstance().onCreate(this);
			SystemManager.getInstance().getORMSystem().onCreate(this);

			// setup the intent
			final Intent intent = new Intent(this, WebViewActivity.class);
			// Copies every incoming extra to WebViewActivity; getExtras() is assumed non-null here
			// and below.
			intent.putExtras(getIntent().getExtras());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// this URL can either be the entry URL if it already exists in the DB,
			// or a GUID if the Feed has not been loaded yet
			String guid= getIntent().getExtras().getString("id"); // id is the GUID of the entry 
			String entryUrl = getIntent().getExtras().getString("entry_url"); //this is the REAL entry url from a feed, or null
			// A widget entry may arrive with only a GUID. The GUID is then passed on as entry_url
			// so the next screen still has a key for the entry.
			if(entryUrl == null && guid != null){ //this is a "virtual" entry from a widget with a guid
				intent.putExtra("entry_url", guid);
			}
			final String url = getIntent().getExtras().getString("url"); //this is the feed_url regardless

			// get the feed (needs to be loaded!)
			SystemManager.getInstance().getFeedSystem().getFeedStore()
					.getFeed(url, new ICallback<Feed>()
					{
						// WebViewActivity is launched only once the feed has loaded.
						// overridePendingTransition(0, 0) after finish removes the closing
						// animation of the loading screen.
						@Override
						public void onCompleteUI(Feed obj, Integer result)
						{
							// do the launch
							startActivity(intent);

							// kill the loading activity
							FeedLaunchActivity.this.finish();
							FeedLaunchActivity.this.overridePendingTransition(0,
									0);
						}

						// dont care
						@Override
						public void onCompleteImmediate(Feed obj, Integer result)
						{
						}

						// didnt work
						@Override
						public void onError(Exception e, Integer result)
						{
							// onMessage is empty here. The entry page opens all the same and shows
							// the entry if it is stored, or says it could not be found.
							onMessage("Error");
							ErrorHandler.handleException(e);
							onCompleteUI(null, result);
						}

						// dont care
						@Override
						public void onMessage(String msg)
						{
						}
					});
		} catch (Exception e)
		{
			ErrorHandler.handleException(e);
			try
			{
				// If setup fails, the audio service is bound only so it can be released and then
				// unbound.
				AudioServiceClient serviceClient = new AudioServiceClient();
				serviceClient.doBindService();
				serviceClient.release();
				serviceClient.doUnbindService();
			} 
			catch (Exception err)
			{
				ErrorHandler.handleException(err);
			}
		}
	}
}
