/*
 * Shows one feed entry as a generated HTML page in a WebView and turns taps on that page's special
 * links into native actions. onCreate reads the feed url, entry url and caption from the intent,
 * wraps the layout with the action bar, and looks the entry up in the feed store. The entry is
 * kept in a field that toHtml and all four link handlers read. The WebView's client gets four
 * handlers: audio, video, map, and any other link. The page is then loaded from toHtml.
 */
package com.cyvotia.app724738.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.feed.components.Entity;
import com.cyvotia.app724738.media.audio.AudioServiceClient;
import com.cyvotia.app724738.socialize.SocializeUtils;
import com.cyvotia.app724738.util.DateUtils;
import com.cyvotia.app724738.util.StringUtils;
import com.cyvotia.app724738.web.WebUtils;
import com.cyvotia.app724738.web.WebViewMediaLinkInterceptor;
import com.cyvotia.app724738.web.WebViewMediaLinkInterceptor.MediaLinkInterceptorHandler;

/**
 * The entry page: the entry's title, date and content, with links for its audio, its video and
 * its place.
 */
public class WebViewActivity extends BaseActivity
{
	/**
	 * Null when the store has no entry for the url pair. toHtml then renders only a not-found
	 * message, so no audio, video or map link appears on the page.
	 */
	private Entity entry;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getExtras() must be non-null here, so callers have to start this activity with its
		// extras set.
		String url = getIntent().getExtras().getString("url");
		String entryUrl = getIntent().getExtras().getString("entry_url");
		String caption = getIntent().getExtras().getString("caption");
		SocializeUtils socialize = new SocializeUtils();
		setContentView(socialize.insertActionBar(this, R.layout.feed_web_view, url, entryUrl, caption));

		entry = SystemManager.getInstance().getFeedSystem().getFeedStore().getFeedEntry(url, entryUrl);

		WebView webView = (WebView) findViewById(R.id.feed_entry_webview);
		webView.setWebViewClient(new WebViewMediaLinkInterceptor(new MediaLinkInterceptorHandler() {
			public void handleUrl(String link) {
				// A new client is bound, used and unbound on every tap. Because of the
				// short-circuit &&, play is not tried when binding fails, and either failure shows
				// the audio error toast.
				AudioServiceClient client = new AudioServiceClient();
				if (!(client.doBindService() && client.play(entry.getPlayableAudioUrl()))) {
					showMessage(R.string.audio_error_message);
				}
				// Runs whether or not binding or playing succeeded.
				client.doUnbindService();
			}
		}, new MediaLinkInterceptorHandler() {
			public void handleUrl(String link) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The data and the MIME type are set together so that an app registered for that
				// media type can be chosen.
				intent.setDataAndType(Uri.parse(entry.getPlayableVideoUrl()), entry.getPlayableMediaType());
				try {
					// When no installed app can handle the intent, startActivity throws
					// ActivityNotFoundException, and a toast replaces the crash.
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					showMessage(R.string.video_error_message);
				}
			}
		}, new MediaLinkInterceptorHandler() {
			public void handleUrl(String link) {
				Intent intent = new Intent(WebViewActivity.this, MapViewActivity.class);
				// The map screen reads the extras "lat", "long" and "caption", so these keys must
				// match there.
				intent.putExtra("lat", entry.getGeoPointLat());
				intent.putExtra("long", entry.getGeoPointLong());
				intent.putExtra("caption", entry.getTitle());
				startActivity(intent);
			}
		}, new MediaLinkInterceptorHandler() {
			public void handleUrl(String link) {
				// goToLink returning false means the link could not be opened.
				if (!new WebUtils().goToLink(WebViewActivity.this, link)) {
					showMessage(R.string.url_link_error_message);
				}
			}
		}));
		// The entry's own link is the base URL, so relative links and images in its content
		// resolve against it. With no entry, the base is null.
		webView.loadDataWithBaseURL(entry != null ? entry.getLink() : null, toHtml(), "text/html", "utf-8", null);
	}

	/**
	 * Builds the whole page as one string. It holds the escaped title, the formatted date when
	 * there is one, the content appended as given so its markup renders, and then one link for
	 * each media value present.
	 */
	private String toHtml()
	{
		StringBuilder html = new StringBuilder("<html><body style=\"font-family:sans-serif\">");
		if (entry == null) {
			html.append("<p>").append(TextUtils.htmlEncode(Result.getResultDescription(this, Result.RESULT_FAIL_NOT_FOUND))).append("</p>");
		} else {
			// String.valueOf keeps htmlEncode from receiving null, so a missing title prints as
			// the text "null".
			html.append("<h2>").append(TextUtils.htmlEncode(String.valueOf(entry.getTitle()))).append("</h2>");
			if (entry.getPubdate() != null) {
				html.append("<p><small>").append(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate())).append("</small></p>");
			}
			if (!StringUtils.isNull(entry.getContent())) {
				html.append(entry.getContent());
			}
			appendLink(html, entry.getPlayableAudioUrl(), "playaudio://play", R.string.button_audio);
			appendLink(html, entry.getPlayableVideoUrl(), "playvideo://play", R.string.button_video);
			// Only the latitude decides whether the map link appears.
			appendLink(html, entry.getGeoPointLat(), "showmap://show", R.string.button_map);
		}
		return html.append("</body></html>").toString();
	}

	/**
	 * Adds a paragraph linking to the fixed scheme url, with the localized caption escaped as its
	 * text. Nothing is added when value is null according to StringUtils.isNull.
	 */
	private void appendLink(StringBuilder html, String value, String link, int caption)
	{
		if (!StringUtils.isNull(value)) {
			html.append("<p><a href=\"").append(link).append("\">").append(TextUtils.htmlEncode(getString(caption))).append("</a></p>");
		}
	}

	private void showMessage(int message)
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
