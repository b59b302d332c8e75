/*
 * Hosts the sections drawer and the feed, album and error views, and forwards lifecycle events to
 * SystemManager and its ORM system, each wrapped in a try block so the super call always runs.
 * onCreate applies the theme, wires list and drawer listeners, optionally loads an ad, and
 * navigates to the last history entry or else the home section. A refresh can start from the menu
 * or from a tap inside the refresh icon on the drawer handle. Either path shows the drawer's
 * progress icon and starts an async feed update for the current section. Thread messages with what
 * 10099 set the status text, and every other message goes to the message system.
 */
package com.cyvotia.app724738.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.ads.IAdUpdateCallback;
import com.cyvotia.app724738.album.listener.AlbumThumbnailOnClickListener;
import com.cyvotia.app724738.config.AppConfig;
import com.cyvotia.app724738.config.Section;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.error.ErrorPageButtonClickListener;
import com.cyvotia.app724738.feed.FeedManager;
import com.cyvotia.app724738.feed.callback.FeedLoadCallBack;
import com.cyvotia.app724738.feed.listener.FeedEntryOnClickListener;
import com.cyvotia.app724738.section.SectionOnClickListener;
import com.cyvotia.app724738.section.Sections;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.ui.CustomImageView;
import com.cyvotia.app724738.util.ConnectionUtils;
import com.cyvotia.app724738.util.DialogUtils;
import com.cyvotia.app724738.util.DisplayUtils;
import com.cyvotia.app724738.util.StringUtils;

/**
 * This is the shell activity that has the sections drawer and all of the feed
 * views.
 * 
 */
public class MainActivity extends BaseActivity
{


	/**
	 * Same view as the sections button (slider_text), cast to TextView so status messages replace
	 * its text.
	 */
	private TextView statusBar;
	private View adView;
	/**
	 * Starts at 50 but onCreate replaces it with DisplayUtils.getDIP(50); it is added to the
	 * content flipper's bottom margin once an ad loads.
	 */
	private int adMargin = 50;

	/**
	 * Any exception during setup is caught and passed to ErrorHandler, so a failure leaves a
	 * partly wired screen rather than a crash.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		try
		{
			setContentView(R.layout.main);

			// init everything
			SystemManager.getInstance().onCreate(this);
			// The ORM system is started after SystemManager here and in onStart, onResume, onPause
			// and onStop, but onDestroy stops it before SystemManager.
			SystemManager.getInstance().getORMSystem().onCreate(this);
			
			//set the default ad margin based on resolution
			adMargin = DisplayUtils.getDIP(50);

			// apply theme
			AppConfig cfg = SystemManager.getInstance().getConfigSystem()
					.getAppConfig();
			cfg.getTheme().apply(this, cfg.getAppName());

			final LinearLayout marker = (LinearLayout) findViewById(R.id.ad_marker);
			View sectionsButton = findViewById(R.id.slider_text);
			final CustomImageView refreshButton = (CustomImageView) findViewById(R.id.slider_refresh);
			final SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
			// Shared by the layout, drawer open, drawer close and touch listeners; it holds the
			// refresh icon's global visible bounds widened by 4 pixels per side.
			final Rect imageRect = new Rect();
			refreshButton.setOnLayoutListener(new CustomImageView.OnLayoutListener()
			{
				@Override
				public void onLayout(Rect bounds)
				{
					getRefreshRect(refreshButton, imageRect);
				}
			});
			
			//add the listener for the custom inner refresh button handling
			slider.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Only the down event is tested; moves and ups fall through to the drawer.
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						if(LogSystem.getLogger().isDebugEnabled()){
							LogSystem.getLogger().debug("Slider touch at [" + (int)event.getRawX() + "," + (int)event.getRawY() + "]");
						}
						//do we have a touch on the refresh button?
						if(imageRect.contains((int)event.getRawX(), (int)event.getRawY())){
							if(LogSystem.getLogger().isDebugEnabled()){
								LogSystem.getLogger().debug("Refresh touched");
							}
							MainActivity.this.doRefresh();
							// Consuming the down event stops the SlidingDrawer from treating the
							// tap as a drag or toggle of its handle, so a refresh does not also
							// open or close the drawer.
							return true;
						}
					}
					// Returning false leaves every other touch to the drawer's own handling.
					return false;
				}
			});
			
			slider.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener()
			{
				@Override
				public void onDrawerOpened()
				{
					// Opening or closing moves the handle and its refresh icon, so the hit
					// rectangle is recomputed to the new position.
					getRefreshRect(refreshButton, imageRect);
				}
			});
			
			slider.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener()
			{
				@Override
				public void onDrawerClosed()
				{
					getRefreshRect(refreshButton, imageRect);
				}
			});

			statusBar = (TextView) sectionsButton;

			//show the ad if enabled
			if(SystemManager.getInstance().getAdSystem().isEnabled()){
				LogSystem.getLogger().info("Creating ad view...");
				// Created only when the ad system is enabled; otherwise adView stays null and the
				// ad refresh in doRefresh is skipped.
				adView = SystemManager.getInstance().getAdSystem().
						createAdView(this, marker);
			
				IAdUpdateCallback adCallback = new IAdUpdateCallback(){
	
					@Override
					public void onAdUpdateSucceeded()
					{
						//add the ad view
						marker.addView(adView);
						marker.setVisibility(View.VISIBLE);
					
						//increase the margins for the feeds
						ViewGroup mainContentFlipper = 
							(ViewGroup)MainActivity.this.findViewById(R.id.main_content_flipper);
						
						// The cast requires the flipper's parent to be a FrameLayout. Adding
						// adMargin to the existing bottom margin lifts the content above the ad
						// shown in the marker.
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mainContentFlipper.getLayoutParams();
						//shift the view up by the ad margin
						params.bottomMargin += adMargin;
						mainContentFlipper.setLayoutParams(params);
					}
	
					@Override
					public void onAdUpdateFailed(int code, String msg)
					{
						// On failure the marker is hidden and the flipper margin is left as it
						// was.
						marker.setVisibility(View.GONE);
						LogSystem.getLogger().warn("Failed to retrieve ad.  Code [" + code + "], Msg [" + msg + "]");
					}
				};
				SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, adCallback);
			} 
			else if(LogSystem.getLogger().isDebugEnabled()){
				LogSystem.getLogger().debug("Ads disabled.  See previous log messages for reason.");
			}

			// get ahold of the album view and attach a click handler
			GridView albumView = (GridView) findViewById(R.id.albumview);
			albumView.setOnItemClickListener(new AlbumThumbnailOnClickListener(
					this));

			// get ahold of the feed view and attach a click handler
			ListView feedView = (ListView) findViewById(R.id.feedview);
			feedView.setOnItemClickListener(new FeedEntryOnClickListener(this));

			// tapping the error page goes back to the previous section
			findViewById(R.id.errorview).setOnClickListener(new ErrorPageButtonClickListener(this));

			// create the sections listeners and populate them
			final SectionOnClickListener listener = new SectionOnClickListener(
					this, adView);
			// The section listener receives adView, which is null when ads are disabled.
			Sections.initSections(this, listener);

			// set app status as updating
			showSliderProgress();

			// go to home section unless saved in memory
			if (SystemManager.getInstance().getHistorySystem().getLast() != null)
				SystemManager
						.getInstance()
						.getHistorySystem()
						.go(this,
								SystemManager.getInstance().getHistorySystem()
										.getLast());
			else
			{
				// With no history, the home section's type picks the view id through the view
				// system before navigating to its URL.
				Section homeSection = SystemManager.getInstance()
						.getConfigSystem().getAppConfig().getHomeSection();
				int viewID = SystemManager.getInstance().getViewSystem()
						.getViewForType(homeSection.getSectionType());
				SystemManager
						.getInstance()
						.getHistorySystem()
						.go(this, homeSection.getUrl(),
								homeSection.getSectionName(), viewID);
			}
		} catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
	}

	@Override
	protected void handleThreadMessage(Message msg)
	{
		// status text to display
		if (msg.what == 10099)
		{
			// Reads the "text" bundle entry; a null or empty string leaves the current status text
			// unchanged.
			String message = msg.getData().getString("text");
			if (!StringUtils.isEmpty(message))
				statusBar.setText(message);
		}
		else
		{
			// Every message other than 10099 is handled by the shared message system.
			SystemManager.getInstance().getMessageSystem()
					.handleMessage(this, msg);
		}
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			// The ad view is detached from its parent and, if it is a WebView, destroyed; it is
			// only destroyed when it still had a parent, and the field is cleared either way.
			SystemManager.getInstance().getORMSystem().onDestroy(this);
			SystemManager.getInstance().onDestroy(this);
			if(adView != null) {
				ViewGroup vG = (ViewGroup)adView.getParent();
				if(vG != null) {
					vG.removeView(adView);
					if(adView instanceof WebView) ((WebView)adView).destroy();
				}
				adView = null;
			}
		} catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		try
		{
			SystemManager.getInstance().onPause(this);
			SystemManager.getInstance().getORMSystem().onPause(this);
		} catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		// Placed after the try block so the required super call still runs when a system throws.
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		try
		{
			SystemManager.getInstance().onResume(this);
			SystemManager.getInstance().getORMSystem().onResume(this);
		} catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}

		super.onResume();
	}

	@Override
	protected void onStart()
	{
		try
		{
			SystemManager.getInstance().onStart(this);
			SystemManager.getInstance().getORMSystem().onStart(this);
		} catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}

		super.onStart();
	}

	@Override
	protected void onStop()
	{
		try
		{
			SystemManager.getInstance().onStop(this);
			SystemManager.getInstance().getORMSystem().onStop(this);

		} catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		super.onStop();
	}

	@Override
	public void onBackPressed()
	{
		// Close drawer first
		SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
		// Closing the drawer consumes the press; history navigation waits for the next one.
		if (drawer != null && drawer.isOpened()) {
			// An open drawer swallows the back press; history navigation only happens on a later
			// press.
			drawer.animateClose();
			return;
		}
		// restore previous successful call
		if (!SystemManager.getInstance().getHistorySystem()
				.goToPrevious(this))
			// this gets called as there is no previous record
			super.onBackPressed();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.context_menu, menu);
		return true;
	}

	/**
	 * Overrides transition animation for view
	 **/
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim)
	{
		// Both arguments are ignored and 0, 0 is passed, so any transition requested through this
		// activity runs without animation.
		super.overridePendingTransition(0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean toReturn;
		switch (item.getItemId())
		{
		case R.id.mnu_refresh:
			doRefresh();
			toReturn = true;
			break;
		case R.id.mnu_sections:
			// Opens the sections drawer if the layout has one; the item counts as handled either
			// way.
			SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
			if (drawer != null)
				drawer.animateOpen();
			toReturn = true;
			break;
		default:
			// Unknown menu items return false so the framework keeps handling them.
			toReturn = false;
			break;
		}
		return toReturn;
	}

	private void doRefresh()
	{
		// update feeds for current section
		if (ConnectionUtils.isNetworkAvailable(this))
		{
			// Refresh runs only with a network connection; the progress icon then replaces the
			// refresh icon on the drawer handle.
			showSliderProgress();
			// check if has a last remembered section
			String url;
			String section;
			if (SystemManager.getInstance().getHistorySystem().getLast() != null)
			{
				url = SystemManager.getInstance().getHistorySystem().getLast().url;
				section = SystemManager.getInstance().getHistorySystem()
						.getLast().section;
			} else
			{
				// nothing remembered so start at home section
				Section homeSection = SystemManager.getInstance()
						.getConfigSystem().getAppConfig().getHomeSection();
				url = homeSection.getUrl();
				section = homeSection.getSectionName();
			}

			FeedLoadCallBack callback;

			// The URL must be a key in the configured sections; a null lookup would throw on the
			// type check below.
			Section sectionCfg = SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().get(url);
		    // Album sections refresh into albumview with message 10003 and all others into
		    // feedview with 10001; both pass 10007 and false.
		    if(sectionCfg.getSectionType().equals("album")) {
		    	callback = new FeedLoadCallBack(this, url, section, R.id.albumview, R.id.slider, 10003, 10007, false);
		    }
		    else {
		    	callback = new FeedLoadCallBack(this, url, section, R.id.feedview, R.id.slider, 10001, 10007, false);
		    }

			FeedManager.getInstance().updateFeedAsync(this, url, callback);

			// A null callback is passed, so a refreshed ad does not change the marker or add the
			// margin again.
			if (adView != null)
				SystemManager.getInstance().getAdSystem()
						.triggerAdUpdate(adView, null);

		} else
		{
			// Without a network, only an error dialog appears and the progress icon is not shown.
			DialogUtils.errorDialog(MainActivity.this,
					"No Internet Connection");
		}
	}

	private final void showSliderProgress()
	{
		// show progress bar on slider
		View imgRefresh = findViewById(R.id.slider_refresh);
		View progressIcon = findViewById(R.id.slider_progress);
		// Shows the progress icon and hides the refresh icon; nothing in this class switches them
		// back.
		progressIcon.setVisibility(View.VISIBLE);
		imgRefresh.setVisibility(View.GONE);
	}

	private final void getRefreshRect(CustomImageView view, Rect rect)
	{
		// For example, bounds of left 100, right 140 become 96 and 144 after inset(-4, -4), making
		// the tap target 8 pixels wider and taller.
		view.getGlobalVisibleRect(rect);
		// bump the scale up slightly
		rect.inset(-4, -4);
	}
}
