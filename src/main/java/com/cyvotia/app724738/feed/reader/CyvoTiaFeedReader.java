/*
 * Parses an RSS feed stream with SAX into a Feed whose Entity items carry title, link, content,
 * summary, dates, author, category, geo point and media urls. read builds a namespace-aware
 * parser, turns off external entities where the parser allows it, and sends every event to one
 * Handler, whose feed it returns once parsing ends. The Handler buffers element text between start
 * and end events. While no item is open, end events fill channel fields. Once an item starts, end
 * events fill that item until its closing item tag calls endItem, which derives the url, content,
 * summary and pubdate and adds the item; media and enclosure attributes are read at start events
 * instead.
 */
package com.cyvotia.app724738.feed.reader;

import android.text.Html;

import com.cyvotia.app724738.feed.FeedReader;
import com.cyvotia.app724738.feed.components.Entity;
import com.cyvotia.app724738.feed.components.Feed;
import com.cyvotia.app724738.util.DateUtils;
import com.cyvotia.app724738.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads RSS 2.0 and RSS 1.0 (RDF) feeds, with the content, Dublin Core, Media RSS, W3C geo and
 * GeoRSS extensions.
 */
public class CyvoTiaFeedReader implements FeedReader {

	/**
	 * Namespace URIs that Handler compares with the uri argument of each event; the comparisons
	 * match only because the factory is made namespace aware.
	 */
	private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String MEDIA = "http://search.yahoo.com/mrss/";
	private static final String GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";
	private static final String GEORSS = "http://www.georss.org/georss";

	@Override
	public Feed read(String url, InputStream in) throws IOException, SAXException, ParserConfigurationException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Without namespace awareness uri would be empty, so none of the namespace checks in
		// Handler could succeed.
		spf.setNamespaceAware(true);
		XMLReader xr = spf.newSAXParser().getXMLReader();
		try {
			// setFeature throws when the parser does not recognise a feature; the catch below
			// swallows that and parsing goes on with the parser's defaults.
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// the parser does not support switching off external entities
		}
		Handler handler = new Handler(url);
		xr.setContentHandler(handler);
		xr.parse(new InputSource(in));
		// parse throws on malformed XML, so no part-filled feed is ever returned; items whose
		// closing tag never arrived are not in the feed.
		return handler.feed;
	}

	private static final class Handler extends DefaultHandler {
		private final Feed feed = new Feed();
		/**
		 * characters may deliver one element's text in several calls, so the pieces are appended
		 * here and read as a whole at endElement.
		 */
		private final StringBuilder text = new StringBuilder();
		/**
		 * One timestamp shared by the feed's last-updated date and every item's created and
		 * modified dates, so all of them match.
		 */
		private final Date now = new Date();
		/**
		 * The open item, or null between items; whether it is null decides if an end event goes to
		 * channel or to the item.
		 */
		private Entity item;
		/**
		 * Count of open channel-level image elements; while it is above zero, the image's own
		 * title and link are kept out of the feed's first-wins title and link.
		 */
		private int imageDepth = 0;
		/**
		 * Item values that are combined only in endItem, so they are held until the closing item
		 * tag and cleared when the next item starts.
		 */
		private String guid, description, encoded, pubDate;

		Handler(String url) {
			feed.setUrl(url);
			feed.setLastUpdated(now);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attrs) {
			// Clearing here drops whitespace and parent text that came before this child, so a
			// parent's value holds only text after its last child.
			text.setLength(0);
			if (MEDIA.equals(uri)) {
				media(localName, attrs);
			} else if (uri.equals(DC) || uri.equals(CONTENT) || uri.equals(GEO) || uri.equals(GEORSS)) {
				// Elements of these namespaces only need their text at endElement; returning early
				// also stops one of them named item or image from opening an item or counting as
				// an image.
				return;
			} else if (localName.equals("item")) {
				item = new Entity();
				// Reset so a guid, description, encoded content or date from the previous item
				// cannot carry over to an item that lacks it.
				guid = description = encoded = pubDate = null;
			} else if (localName.equals("image") && item == null) {
				// Counted only outside items; channel decrements only while item is null too, so
				// the count stays balanced.
				imageDepth++;
			} else if (localName.equals("enclosure") && item != null) {
				enclosure(attrs.getValue("url"), attrs.getValue("type"));
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			// Trimming removes the line breaks and indentation of pretty-printed XML around the
			// value.
			String value = text.toString().trim();
			text.setLength(0);
			if (item == null) {
				channel(uri, localName, value);
			} else if (CONTENT.equals(uri) && localName.equals("encoded")) {
				encoded = value;
			} else if (DC.equals(uri)) {
				if (localName.equals("creator")) {
					item.setAuthorName(value);
				} else if (localName.equals("date")) {
					pubDate = value;
				}
			} else if (GEO.equals(uri)) {
				if (localName.equals("lat")) {
					item.setGeoPointLat(value);
				} else if (localName.equals("long")) {
					item.setGeoPointLong(value);
				}
			} else if (GEORSS.equals(uri) && localName.equals("point")) {
				// A GeoRSS point is "lat long" split on whitespace: "45.25 -71.92" gives lat
				// "45.25" and long "-71.92"; any other number of parts is ignored.
				String[] point = value.split("\\s+");
				if (point.length == 2) {
					item.setGeoPointLat(point[0]);
					item.setGeoPointLong(point[1]);
				}
			} else if (!MEDIA.equals(uri)) {
				// Media elements were handled at their start tag; elements of any other namespace,
				// including none, are matched by local name alone.
				itemElement(localName, value);
			}
		}

		/**
		 * Fills feed fields from elements that end while no item is open; title, link and date are
		 * first-wins, so later elements of the same name are ignored.
		 */
		private void channel(String uri, String localName, String value) {
			if (localName.equals("image") && !MEDIA.equals(uri)) {
				// A media image never incremented the count at its start, because startElement
				// sends media elements to media first, so it must not decrement here either.
				imageDepth--;
			} else if (imageDepth > 0 || MEDIA.equals(uri)) {
				return;
			} else if (localName.equals("title") && feed.getTitle() == null) {
				feed.setTitle(value);
			} else if (localName.equals("link") && feed.getBaseUrl() == null) {
				feed.setBaseUrl(value);
			} else if ((localName.equals("pubDate") || (DC.equals(uri) && localName.equals("date")))
					&& feed.getPublicationDate() == null) {
				feed.setPublicationDate(DateUtils.parseRSSDate(value));
			}
		}

		private void itemElement(String localName, String value) {
			if (localName.equals("title")) {
				item.setTitle(value);
			} else if (localName.equals("link")) {
				item.setLink(value);
			} else if (localName.equals("guid")) {
				guid = value;
			} else if (localName.equals("description")) {
				description = value;
			} else if (localName.equals("pubDate")) {
				pubDate = value;
			} else if (localName.equals("category")) {
				item.setCategory(value);
			} else if (localName.equals("author")) {
				item.setAuthorName(value);
			} else if (localName.equals("item")) {
				endItem();
			}
		}

		private void endItem() {
			// The guid is the item url unless StringUtils.isEmpty holds for it, in which case the
			// link is used.
			item.setUrl(StringUtils.isEmpty(guid) ? item.getLink() : guid);
			// Full content:encoded wins over description as content; the description still becomes
			// the summary below.
			item.setContent(encoded != null ? encoded : description);
			if (description != null) {
				// Html.fromHtml renders the description's markup as text, so the summary is the
				// description with tags removed and trimmed.
				item.setSummary(Html.fromHtml(description).toString().trim());
			}
			if (!StringUtils.isEmpty(pubDate)) {
				// pubDate holds whichever of pubDate or dc:date ended last inside this item.
				item.setPubdate(DateUtils.parseRSSDate(pubDate));
			}
			item.setDateCreated(now);
			item.setDateModified(now);
			feed.addItem(item);
			// From here on, end events go to channel again until the next item starts.
			item = null;
		}

		/**
		 * Reads media thumbnail and content attributes at their start tag, only inside an item:
		 * content marked as an image by medium or an image/ type becomes the image url, any other
		 * content goes through enclosure.
		 */
		private void media(String localName, Attributes attrs) {
			if (item == null) {
				return;
			}
			String mediaUrl = attrs.getValue("url");
			if (localName.equals("thumbnail")) {
				item.setThumbnailUrl(mediaUrl);
			} else if (localName.equals("content")) {
				String type = attrs.getValue("type");
				if ("image".equals(attrs.getValue("medium")) || (type != null && type.startsWith("image/"))) {
					item.setImageUrl(mediaUrl);
				} else {
					enclosure(mediaUrl, type);
				}
			}
		}

		/**
		 * Needs both url and type, and the type prefix picks the field: "audio/mpeg" sets the
		 * audio url and media type, while a type such as "application/pdf" is ignored. Audio and
		 * video share one media type field, so the last one read wins.
		 */
		private void enclosure(String mediaUrl, String type) {
			if (mediaUrl == null || type == null) {
				return;
			}
			if (type.startsWith("image/")) {
				item.setImageUrl(mediaUrl);
			} else if (type.startsWith("audio/")) {
				item.setPlayableAudioUrl(mediaUrl);
				item.setPlayableMediaType(type);
			} else if (type.startsWith("video/")) {
				item.setPlayableVideoUrl(mediaUrl);
				item.setPlayableMediaType(type);
			}
		}
	}
}
