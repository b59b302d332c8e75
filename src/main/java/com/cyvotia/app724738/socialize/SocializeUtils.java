/*
 * Sets up Socialize from the app config and wraps its activity lifecycle calls. init writes a
 * private socialize.properties file when none exists. It then sets the credentials, the Facebook
 * app ID and CyvoTiaEntityLoader on the pre-init config. Each lifecycle wrapper runs init before
 * forwarding to Socialize. insertActionBar shows a Socialize action bar for a feed entry, or falls
 * back to inflating the plain layout.
 */
package com.cyvotia.app724738.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.config.AppConfig;
import com.cyvotia.app724738.util.StringUtils;
import com.socialize.ActionBarUtils;
import com.socialize.ConfigUtils;
import com.socialize.Socialize;
import com.socialize.config.SocializeConfig;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SocializeUtils {
	
	/**
	 * init does nothing while this is true.
	 */
	static boolean initialized = false;
	
	public static void init(Activity context){
		if(!initialized){
			AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
			
			// A null config or disabled Socialize skips all setup, but the lifecycle wrappers
			// still forward to Socialize.
			if(config != null && config.isSocializeEnabled()){
				// The properties file is written once; the pre-init config below is set in every
				// process.
				File file = context.getFileStreamPath("socialize.properties");
				
				if(!file.exists()){
					Properties props = new Properties();
					
					props.put("socialize.consumer.key", config.getSocializeConsumerKey());
					props.put("socialize.consumer.secret", config.getSocializeConsumerSecret());
					
					// The Facebook ID goes into the file only when it is non-empty, while the
					// pre-init config below receives it either way.
					if(!StringUtils.isEmpty(config.getFacebookAppId())){
						props.put("facebook.app.id", config.getFacebookAppId());
					}
					
					FileOutputStream out = null;
					
					// Write or store failures are printed and ignored, so setup continues with the
					// pre-init config.
					try {
						out = context.openFileOutput("socialize.properties", Context.MODE_PRIVATE);
						
						props.store(out, null);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					finally {
						// Closing in finally releases the stream even when store throws.
						if(out != null) {
							try {
								out.close();
							}
							catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				String socializeConsumerKey = config.getSocializeConsumerKey();
				String socializeConsumerSecret = config.getSocializeConsumerSecret();
				String fbId = config.getFacebookAppId();
				
				SocializeConfig socializeConfig = ConfigUtils.getPreInitConfig();
				// Lets Socialize open feed entries through CyvoTiaEntityLoader.
				socializeConfig.setProperty("socialize.entity.loader", CyvoTiaEntityLoader.class.getName());
				socializeConfig.setSocializeCredentials(socializeConsumerKey, socializeConsumerSecret);
				socializeConfig.setFacebookAppId(fbId);
			}
		}
	}
	
	public static void onCreate(Activity context, Bundle savedInstanceState){
		init(context);
		Socialize.onCreate(context, savedInstanceState);
	}
	
	public static void onPause(Activity context){
		init(context);
		Socialize.onPause(context);
	}
	
	public static void onResume(Activity context){
		init(context);
		Socialize.onResume(context);
	}
	
	public static void onDestroy(Activity context){
		init(context);
		Socialize.onDestroy(context);
	}

	/**
	 * Unlike the other members, this is an instance method. Any exception, including one from a
	 * missing config, falls through to the plain layout.
	 */
	public View insertActionBar(Activity parent, int resId, String feedUrl, String entryUrl, String name) {
		try {
			AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
			if(config.isSocializeEnabled()){
				
				// Entry URL is the key and feed URL the metadata, which CyvoTiaEntityLoader reads
				// back.
				Entity entity = Entity.newInstance(entryUrl, name);
				entity.setMetaData(feedUrl);
				
				ActionBarOptions options = new ActionBarOptions();
				options.setAddScrollView(false);
				
				return ActionBarUtils.showActionBar(parent, resId, entity, options, null);
			}									
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// fall back
		LayoutInflater inflater = (LayoutInflater)parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);							
		// The layout is inflated with no parent, so the view is returned unattached, just as it is
		// when Socialize is disabled.
		return inflater.inflate(resId, null);
	}
}
