/*
 * Checks how LiveJSONConfigLoader picks a config. Without the server, the main screen shows the
 * bundled config. With it, the live file is fetched, kept in app storage and reused until its
 * modified time is older than the max life. A bad download or an unreachable server falls back to
 * the kept copy, then to the bundled config.
 */
package com.cyvotia.app724738;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app724738.activity.MainActivity;
import com.cyvotia.app724738.config.AppConfig;
import com.cyvotia.app724738.config.LiveJSONConfigLoader;
import com.cyvotia.app724738.config.Section;
import com.cyvotia.app724738.net.URLDownloader;

import java.io.File;

import org.junit.Test;

/**
 * The live config replaces the bundled one; a kept copy lives for its max life; failures fall back
 * to the kept copy, then to the bundled config.
 */
public class ConfigTest extends AppTestBase {

	@Test
	public void withoutTheServerTheBundledConfigIsUsed() throws Exception {
		MainActivity main = start(MainActivity.class);
		assertEquals("CyvoTia News", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		assertEquals("News", ((Section) sections.getAdapter().getItem(0)).getSectionName());
	}

	/**
	 * Each call builds a fresh loader, so only the kept file and the server's content carry over
	 * between calls.
	 */
	private AppConfig load(long maxLifeMinutes) throws Exception {
		LiveJSONConfigLoader loader = new LiveJSONConfigLoader("config.json", "http://127.0.0.1:8765", "1001");
		loader.init(app());
		loader.setDownloader(new URLDownloader(app()));
		loader.setMaxLifeMinutes(maxLifeMinutes);
		return loader.loadConfig(app());
	}

	private String loadAppName(long maxLifeMinutes) throws Exception {
		return load(maxLifeMinutes).getAppName();
	}

	@Test
	public void liveConfigIsKeptForItsMaxLifeAndFallsBack() throws Exception {
		TestServer server = new TestServer().start();
		try {
			assertEquals("CyvoTia News Live", loadAppName(60));
			File kept = app().getFileStreamPath("config.json");

			server.write("1001/config.json", server.read("1001/config.json").replace("CyvoTia News Live", "CyvoTia Evening"));
			assertEquals("CyvoTia News Live", loadAppName(60));
			// A max life of -1 still uses the kept copy, so the new name on the server is not
			// seen.
			assertEquals("CyvoTia News Live", loadAppName(-1));

			// Aging the kept file by 61 minutes puts it past a 60-minute max life and forces a
			// download.
			kept.setLastModified(System.currentTimeMillis() - 61 * 60000L);
			assertEquals("CyvoTia Evening", loadAppName(60));

			// Even when aged past its max life, the kept copy wins over malformed JSON from the
			// server.
			server.write("1001/config.json", "{ not json");
			kept.setLastModified(System.currentTimeMillis() - 61 * 60000L);
			assertEquals("CyvoTia Evening", loadAppName(60));

			server.reset();
			server.write("1001/config.json", server.read("1001/config.json").replace("\"socializeEnabled\": false", "\"socializeEnabled\": null")
					.replace("\"facebookAppId\": \"\"", "\"facebookAppId\": null"));
			kept.setLastModified(System.currentTimeMillis() - 61 * 60000L);
			AppConfig nulls = load(60);
			assertEquals("explicit nulls read as defaults", "CyvoTia News Live", nulls.getAppName());
			assertEquals("", nulls.getFacebookAppId());

			server.stop();
			// With the server down and the kept file deleted, the bundled config is the only one
			// left.
			kept.delete();
			assertEquals("CyvoTia News", loadAppName(60));
		} finally {
			server.stop();
		}
	}
}
