/*
 * Sends sessions as HTTP GET requests to the configured host. init must run first: it builds one
 * signed query string and two URLs, or it disables sending when sessions are switched off or no
 * host is set. send then picks the URL by session type and reports success only for status 200.
 * With sending disabled, send returns true without making a request, so callers treat the session
 * as delivered.
 */
package com.cyvotia.app724738.session.transport;

import android.content.Context;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.config.AppConfig;
import com.cyvotia.app724738.session.ISessionTransport;
import com.cyvotia.app724738.session.Session;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.util.HashUtils;
import com.cyvotia.app724738.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlSessionTransport implements ISessionTransport {
	
	private String downloadUrl;
	private String openUrl;
	
	/**
	 * Starts true, and only init turns it off.
	 */
	private boolean sendOk = true;
	
	public void init(Context context){
		AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
		if(!SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("session.enabled", true)
				|| StringUtils.isNull(config.getCyvotiaHost())
			){
			sendOk = false;
		}
		else{
			String secret = "MD5_SECRET_PLACEHOLDER";
			
			String deviceId = config.getDeviceID();
			int appId = config.getAppID();
			String buildId = config.getBuildID();
			
			// The key hashes the secret, the device ID and the app ID joined in that order; the
			// build ID is sent but not hashed.
			String key = secret + deviceId + appId;
			
			key = HashUtils.getMd5Hash(key).toUpperCase();
			
			// Example: device "abc", app 7 and build "b1" give "?udid=abc&app=7&build=b1&k="
			// followed by the uppercase hash. The values are appended without URL encoding.
			String query = "?udid=" + deviceId + "&app=" + appId + "&build=" + buildId + "&k=" + key;
			
			String cyvotiaHost = config.getCyvotiaHost();
			// The path roots come from the system config with the defaults shown, and both URLs
			// end with the same query.
			downloadUrl = cyvotiaHost + SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("download.url.root", "/analytics/log_application_new_user") + query;
					
			openUrl = cyvotiaHost + SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("session.url.root", "/analytics/log_application_session") + query;
		}
	}


	public boolean send(Context context, Session session) throws Exception {
		boolean success = true;
		if(sendOk){
			DefaultHttpClient httpclient = null;
			try {
				String u = openUrl;
				
				httpclient = new DefaultHttpClient();
				// Only DOWNLOAD switches to the download URL; every other type keeps openUrl.
				switch(session.getSessionType()){
					case DOWNLOAD:
						u = downloadUrl;
						break;
				}
				
				LogSystem.getLogger().info("Calling session api [" + u + "]");
				HttpGet httpget = new HttpGet(u);
				HttpResponse response = httpclient.execute(httpget);
				
				// Any status other than OK (200) returns false so the caller keeps the session;
				// exceptions from the request propagate.
				Integer statusCode = response.getStatusLine().getStatusCode();
				if(statusCode != HttpStatus.SC_OK){
					LogSystem.getLogger().warn("Session api responded with [" + statusCode + "].  Session will be queued");
					success = false;
				}
				
			}finally {
				// When HttpClient instance is no longer needed,
				// shut down the connection manager to ensure
				// immediate deallocation of all system resources
				httpclient.getConnectionManager().shutdown();
			}
		}
		return success;
	}

}
