/*
 * Drives the feed screens end to end against TestServer, which resetContent resets before each
 * test so file edits do not carry over. launch starts the main activity and waits for the home
 * feed. chooseSection and openEntry click rows as a user would, and openEntry starts the activity
 * that was requested. shownView reads the main flipper's current child. The tests cover sections
 * and back, refresh with and without a network, the error page, album images, entry pages with
 * map, audio and video links, offline entries, purging, HTML sections and launching into an entry.
 */
package com.cyvotia.app724738;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app724738.activity.AlbumImageActivity;
import com.cyvotia.app724738.activity.FeedLaunchActivity;
import com.cyvotia.app724738.activity.MainActivity;
import com.cyvotia.app724738.activity.MapViewActivity;
import com.cyvotia.app724738.activity.WebViewActivity;
import com.cyvotia.app724738.config.Section;
import com.cyvotia.app724738.feed.FeedEntryPurger;
import com.cyvotia.app724738.feed.FeedManager;
import com.cyvotia.app724738.feed.components.Feed;
import com.cyvotia.app724738.feed.components.Entity;
import com.cyvotia.app724738.image.cache.ImageCache;
import com.cyvotia.app724738.media.audio.AudioService;
import com.cyvotia.app724738.phonegap.PhoneGapActivity;
import com.cyvotia.app724738.ui.SafeBitmapDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The feed screens as a user runs them, against the server stand-in.
 */
public class FeedJobsTest extends AppTestBase {

	private static final String NEWS = "http://127.0.0.1:8765/feeds/news.xml";

	/**
	 * Shared by every test in the class, with its files reset before each one.
	 */
	@ClassRule
	public static final TestServer server = new TestServer();

	@Before
	public void resetContent() throws Exception {
		server.reset();
	}

	private MainActivity launch() throws Exception {
		MainActivity main = start(MainActivity.class);
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		// The adapter may still be null while the feed loads, so it is checked before counting.
		waitFor("home feed", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
		return main;
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((Entity) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	private static void chooseSection(MainActivity main, int position) {
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// A fresh row from getView is passed as the clicked view, with the position used as the id
		// too.
		sections.performItemClick(sections.getAdapter().getView(position, null, sections), position, position);
	}

	private static int shownView(MainActivity main) {
		return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
	}

	@Test
	public void launchShowsSectionsAndHomeFeed() throws Exception {
		MainActivity main = launch();

		ListView sections = (ListView) main.findViewById(R.id.section_list);
		assertEquals(4, sections.getAdapter().getCount());
		assertEquals("Top Stories", ((Section) sections.getAdapter().getItem(0)).getSectionName());
		assertEquals("Top Stories", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
		assertEquals(R.id.feedview, shownView(main));
		assertEquals("[Harbour festival opens, Mayor talks about the tram line, Storm footage from the coast, "
				+ "Library opens in the old mill]", titles((ListView) main.findViewById(R.id.feedview)).toString());

		ListView feed = (ListView) main.findViewById(R.id.feedview);
		ImageCache images = SystemManager.getInstance().getCacheSystem().getImageCache();
		String thumb = "http://127.0.0.1:8765/images/thumb1.png";
		// The thumbnail comes from a background load, so the test waits on the image cache before
		// checking the row icon.
		waitFor("thumbnail", () -> images.get(thumb) != null && images.get(thumb).getThumbnail() != null);
		assertEquals(View.VISIBLE, feed.getAdapter().getView(0, null, feed).findViewById(R.id.entryIcon).getVisibility());
		// Recycling the cached bitmap and rebuilding the row checks that the adapter hides the
		// icon instead of drawing a recycled bitmap.
		images.get(thumb).getThumbnail().getBitmap().recycle();
		assertEquals("a recycled thumbnail is not shown", View.GONE,
				feed.getAdapter().getView(0, null, feed).findViewById(R.id.entryIcon).getVisibility());
	}

	@Test
	public void sectionsAndBackNavigate() throws Exception {
		MainActivity main = launch();

		chooseSection(main, 1);
		GridView album = (GridView) main.findViewById(R.id.albumview);
		waitFor("album grid", () -> shownView(main) == R.id.albumview && album.getAdapter().getCount() == 3);

		// The first back press returns to the home feed and keeps the activity; the second,
		// already at home, finishes it.
		main.onBackPressed();
		waitFor("home feed again", () -> shownView(main) == R.id.feedview);
		assertTrue(!main.isFinishing());

		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void refreshShowsTheServersNewItemsOrSaysThereIsNoConnection() throws Exception {
		MainActivity main = launch();
		String news = server.read("feeds/news.xml");
		// Cuts out the item that follows the Mayor talks item and puts a new item first, so the
		// refreshed list shows one item added and one gone.
		int storm = news.indexOf("<item>", news.indexOf("Mayor talks"));
		// Adding 7 also skips the closing tag, which is 7 characters long.
		news = news.substring(0, storm) + news.substring(news.indexOf("</item>", storm) + 7);
		news = news.replaceFirst("<item>", "<item><title>Ferry timetable changes</title><guid>news-1005</guid>"
				+ "<pubDate>Tue, 15 Dec 2026 07:00:00 GMT</pubDate><description>Winter times start.</description></item><item>");
		server.write("feeds/news.xml", news);

		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		waitFor("refreshed feed", () -> titles(feed).toString().equals("[Ferry timetable changes, Harbour festival opens, "
				+ "Mayor talks about the tram line, Library opens in the old mill]"));

		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, refresh shows the no-connection dialog instead of loading.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet Connection", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void tappingTheErrorPageGoesBack() throws Exception {
		MainActivity main = launch();
		chooseSection(main, 1);
		waitFor("album grid", () -> shownView(main) == R.id.albumview);
		// Deleting the album file makes the next refresh fail with not found, which the error view
		// shows.
		java.nio.file.Files.delete(server.content.resolve("feeds/album.xml"));
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		waitFor("error page", () -> shownView(main) == R.id.errorview);
		assertEquals("The content could not be found.", ((TextView) main.findViewById(R.id.error_text)).getText().toString());

		// Tapping the error view returns to the home section, as the slider text confirms.
		main.findViewById(R.id.errorview).performClick();
		waitFor("home feed", () -> shownView(main) == R.id.feedview);
		assertEquals("Top Stories", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
	}

	@Test
	public void albumThumbnailsLoadAndOpenTheImage() throws Exception {
		MainActivity main = launch();
		chooseSection(main, 1);
		GridView album = (GridView) main.findViewById(R.id.albumview);
		// Once the thumbnails load, the grid holds three children and the first shows a
		// SafeBitmapDrawable.
		waitFor("album thumbnails", () -> shownView(main) == R.id.albumview && album.getChildCount() == 3
				&& ((ImageView) album.getChildAt(0)).getDrawable() instanceof SafeBitmapDrawable);
		assertNotNull(SystemManager.getInstance().getCacheSystem().getImageCache()
				.get("http://127.0.0.1:8765/images/photo1.png").getThumbnail());

		album.performItemClick(album.getChildAt(0), 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AlbumImageActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<AlbumImageActivity> first = Robolectric.buildActivity(AlbumImageActivity.class, intent);
		AlbumImageActivity image = start(first);
		ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
		// Child 1 of the album flipper is the loaded image; the caption and the 200-pixel width
		// come from the served photo.
		waitFor("full image", () -> flipper.getDisplayedChild() == 1);
		assertEquals("Sunrise over the bay", ((TextView) image.findViewById(R.id.album_caption)).getText().toString());
		BitmapDrawable photo = (BitmapDrawable) ((ImageView) image.findViewById(R.id.album_image)).getDrawable();
		assertEquals(200, photo.getBitmap().getWidth());

		album.performItemClick(album.getChildAt(1), 1, 1);
		AlbumImageActivity second = start(Robolectric.buildActivity(AlbumImageActivity.class, shadowOf(main).getNextStartedActivity()));
		waitFor("second image", () -> ((ViewFlipper) second.findViewById(R.id.album_content_flipper)).getDisplayedChild() == 1);
		// Destroying the first image activity while the second is open checks that it releases
		// only its own bitmap.
		first.pause().stop().destroy();
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) second.findViewById(R.id.album_image)).getDrawable();
		assertFalse("closing one image leaves the other's bitmap", shown.getBitmap().isRecycled());
	}

	private WebViewActivity openEntry(MainActivity main, int position) {
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		feed.performItemClick(feed.getAdapter().getView(position, null, feed), position, position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		return start(Robolectric.buildActivity(WebViewActivity.class, intent));
	}

	private static WebView webView(android.app.Activity page) {
		return (WebView) page.findViewById(R.id.feed_entry_webview);
	}

	@Test
	public void entryPageShowsTheEntryAndOpensItsMapAndAudio() throws Exception {
		MainActivity main = launch();
		// Launching the main activity also starts AudioService, whose intent is read off here.
		assertEquals(AudioService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

		WebViewActivity page = openEntry(main, 3);
		// The entry page loads its HTML with a base URL, so the test reads that data rather than a
		// loaded URL.
		String html = shadowOf(webView(page)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Library opens in the old mill") && html.contains("The new library fills three floors"));
		// The showmap scheme makes the page's WebViewClient start the map activity, with the
		// entry's coordinates as extras.
		shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), "showmap://show");
		Intent map = shadowOf(page).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("51.4545", map.getStringExtra("lat"));
		assertEquals("-2.5879", map.getStringExtra("long"));
		start(Robolectric.buildActivity(MapViewActivity.class, map));

		String audio = "http://127.0.0.1:8765/media/tram-interview.mp3";
		// Media info for the audio URL lets the shadow MediaPlayer prepare it, and the create
		// listener captures the player that AudioService makes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The service is created by hand because Robolectric does not run started-service intents.
		Robolectric.buildService(AudioService.class).create();
		WebViewActivity audioPage = openEntry(main, 1);
		shadowOf(webView(audioPage)).getWebViewClient().shouldOverrideUrlLoading(webView(audioPage), "playaudio://play");
		waitFor("audio playing", () -> players.size() == 1 && shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(DataSource.toDataSource(audio), shadowOf(players.get(0)).getDataSource());

		WebViewActivity videoPage = openEntry(main, 2);
		// playvideo hands the video to another app through an ACTION_VIEW intent that carries its
		// URL and MIME type.
		shadowOf(webView(videoPage)).getWebViewClient().shouldOverrideUrlLoading(webView(videoPage), "playvideo://play");
		Intent video = shadowOf(videoPage).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://127.0.0.1:8765/media/storm.mp4", video.getDataString());
		assertEquals("video/mp4", video.getType());
		// A scheme that no handler takes shows a toast instead of starting anything.
		shadowOf(webView(videoPage)).getWebViewClient().shouldOverrideUrlLoading(webView(videoPage), "gopher://nowhere");
		assertEquals("No app can open this link.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storedEntriesShowWithoutTheServerAndThePurgerKeepsTheNewest() throws Exception {
		// The first launch stores the feed; endApp then tears the app down, so the offline launch
		// starts from stored entries.
		launch();
		endApp();
		server.stop();
		try {
			MainActivity offline = launch();
			assertEquals(4, ((ListView) offline.findViewById(R.id.feedview)).getAdapter().getCount());

			// Purging to 2 keeps the two newest entries and deletes the rest, news-1004 among
			// them.
			new FeedEntryPurger(offline).purge(2);
			Feed feed = FeedManager.getInstance().loadFeedByUrl(NEWS);
			List<String> kept = new ArrayList<String>();
			for (Entity entity : FeedManager.getInstance().loadByFeed(feed)) {
				kept.add(entity.getTitle());
			}
			assertEquals("[Harbour festival opens, Mayor talks about the tram line]", kept.toString());
			assertNull(FeedManager.getInstance().loadEntryByUrl("news-1004"));
		} finally {
			// Restarting in finally keeps the shared server up for the tests that follow.
			server.start();
		}
	}

	@Test
	public void unknownEntryShowsAMessage() throws Exception {
		launch();
		// An entry id that is not in the feed makes the page show the not-found message.
		Intent intent = new Intent().putExtra("url", NEWS).putExtra("entry_url", "no-such-entry");
		WebViewActivity page = start(Robolectric.buildActivity(WebViewActivity.class, intent));
		assertTrue(shadowOf(webView(page)).getLastLoadDataWithBaseURL().data.contains("The content could not be found."));
	}

	@Test
	public void htmlSectionOpensItsBundledPage() throws Exception {
		MainActivity main = launch();
		chooseSection(main, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PhoneGapActivity.class.getName(), intent.getComponent().getClassName());
		PhoneGapActivity page = start(Robolectric.buildActivity(PhoneGapActivity.class, intent));
		// The bundled page path is checked both as the URL the web view loads and as an asset that
		// opens.
		String path = "www/8f7f4c1ce7a4f933663d10543562b096/index.html";
		WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/" + path, shadowOf(web).getLastLoadedUrl());
		page.getAssets().open(path).close();
	}

	private void feedLaunchOpens(String guid, String title) throws Exception {
		// The launcher gets a feed URL and an entry guid. Once it has the feed, it starts the
		// entry page with the guid as entry_url.
		Intent intent = new Intent().putExtra("url", NEWS).putExtra("id", guid);
		FeedLaunchActivity launcher = start(Robolectric.buildActivity(FeedLaunchActivity.class, intent));
		// The wait uses peek, so the intent stays queued for the get that follows.
		waitFor("entry page", () -> shadowOf(launcher).peekNextStartedActivity() != null);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(guid, next.getStringExtra("entry_url"));
		WebViewActivity page = start(Robolectric.buildActivity(WebViewActivity.class, next));
		assertTrue(shadowOf(webView(page)).getLastLoadDataWithBaseURL().data.contains(title));
	}

	@Test
	public void feedLaunchOpensTheEntryPageWhetherItsFeedIsStoredFetchedOrUnreachable() throws Exception {
		// The three runs cover a feed neither stored nor reachable, which shows not found; a feed
		// fetched from the server; and a feed already stored by launch.
		server.stop();
		try {
			feedLaunchOpens("news-1004", "The content could not be found.");
		} finally {
			server.start();
		}
		// endApp between runs clears the activities and systems, so each run starts fresh.
		endApp();
		feedLaunchOpens("news-1004", "Library opens in the old mill");
		endApp();
		launch();
		feedLaunchOpens("news-1001", "Harbour festival opens");
	}
}
