/*
 * Loads the system config, then the app config from the bundled config.json asset. When
 * config.live.enabled is true, which is the default, it replaces the app config with a live copy
 * fetched from the asset config's host for its build id. The live loader's fallback downloader is
 * kept so destruction can release it.
 */
package com.cyvotia.app724738.systems;

import android.content.Context;

import com.cyvotia.app724738.config.AppConfig;
import com.cyvotia.app724738.config.AssetJSONConfigLoader;
import com.cyvotia.app724738.config.LiveJSONConfigLoader;
import com.cyvotia.app724738.config.SystemConfig;
import com.cyvotia.app724738.net.FallbackDownloader;
import com.cyvotia.app724738.net.HttpClientDownloader;
import com.cyvotia.app724738.net.URLDownloader;

public class ConfigSystem extends BaseSystem {
	
	private SystemConfig sysConfig;
	private AppConfig appConfig;
	private FallbackDownloader downloader;
	
	@Override
	protected synchronized boolean doOnCreate(Context ctx) throws Exception {
		// Loading is skipped only when both configs are already set; if either is null, both are
		// loaded again.
		if(appConfig == null || sysConfig == null) {
			sysConfig = SystemConfig.getInstance();
			sysConfig.init(ctx);
			
			final AssetJSONConfigLoader localLoader = new AssetJSONConfigLoader("config.json");
			appConfig = localLoader.loadConfig(ctx);
			if(sysConfig.getBooleanProperty("config.live.enabled", true)) {
				// The asset config supplies the host and build id for the live request, so it has
				// to be loaded first.
				final String host = appConfig.getCyvotiaHost();
				final String id = appConfig.getBuildID();
				final LiveJSONConfigLoader loader = new LiveJSONConfigLoader("config.json", host, id);
				loader.init(ctx);
				downloader = new FallbackDownloader(new HttpClientDownloader(ctx), new URLDownloader(ctx));
				downloader.init(ctx);
				loader.setDownloader(downloader);
				loader.setMaxLifeMinutes(sysConfig.getLongProperty("config.max.life", -1));
				
				appConfig = loader.loadConfig(ctx);
			}
		}
		
		return true;
	}

	@Override
	protected void doOnDestroy(Context ctx) throws Exception {
		// Both getters return null after destruction until doOnCreate runs again.
		sysConfig = null;
		appConfig = null;
		if(downloader != null) {
			downloader.destroy(ctx);
		}
	}

	public final AppConfig getAppConfig() {
		return appConfig;
	}

	public final SystemConfig getSysConfig() {
		return sysConfig;
	}
	
}
