/*
 * Exercises the feed rules directly, without screens: CyvoTiaFeedReader on RSS 2 fixture files and
 * inline RDF text, DateUtils.parseRSSDate on several date forms, EntityMerger's split of incoming
 * items against stored identifiers, History's bounded back stack, the adapter holding back reloads
 * while the list flings, and Result code masking and descriptions. Each test builds its own
 * objects, so no state passes between tests. The reader tests open fixtures under stubs/server by
 * relative path, so they must run from the project root.
 */
package com.cyvotia.app724738;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.DataSetObserver;
import android.widget.AbsListView;

import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.event.IMessageCallback;
import com.cyvotia.app724738.feed.FeedAdapter;
import com.cyvotia.app724738.feed.FeedListScrollListener;
import com.cyvotia.app724738.feed.components.Entity;
import com.cyvotia.app724738.feed.handler.FeedListRefreshHandler;
import com.cyvotia.app724738.feed.components.Feed;
import com.cyvotia.app724738.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app724738.history.History;
import com.cyvotia.app724738.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app724738.orm.EntityMerger;
import com.cyvotia.app724738.orm.IEntity;
import com.cyvotia.app724738.orm.MergeResult;
import com.cyvotia.app724738.util.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.xml.sax.SAXException;

/**
 * The rules under the feeds: reading, dates, merging, history and result codes.
 */
public class FeedRulesTest extends AppTestBase {

	/**
	 * Wraps XML text as a UTF-8 byte stream and reads it under a fixed feed URL, for tests that
	 * only look at the parsed content.
	 */
	private static Feed read(String xml) throws Exception {
		return new CyvoTiaFeedReader().read("http://feeds/x", new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void readerReadsRss2Items() throws Exception {
		// The URL passed in is what getUrl reports, while the base URL checked below comes from
		// the feed's own channel.
		Feed feed = new CyvoTiaFeedReader().read("http://feeds/news", new FileInputStream("stubs/server/content/feeds/news.xml"));
		assertEquals("http://feeds/news", feed.getUrl());
		assertEquals("CyvoTia News", feed.getTitle());
		assertEquals("http://127.0.0.1:8765/", feed.getBaseUrl());
		// Dates are compared through parseRSSDate itself, so the check is that the reader parses
		// dates the same way, not that it lands on one time zone.
		assertEquals(DateUtils.parseRSSDate("Mon, 14 Dec 2026 09:00:00 GMT"), feed.getPublicationDate());
		assertEquals(4, feed.getEntries().size());

		// findByUrl looks entries up by their key, which in this RSS file is the item identifier
		// rather than the link checked next.
		Entity first = feed.findByUrl("news-1001");
		assertEquals("Harbour festival opens", first.getTitle());
		assertEquals("http://127.0.0.1:8765/stories/harbour-festival-opens.html", first.getLink());
		// Content keeps its HTML markup, while the summary is plain text.
		assertTrue(first.getContent().startsWith("<p>The harbour festival"));
		assertEquals("The harbour festival opened with music on the quay.", first.getSummary());
		assertEquals("Ana Reyes", first.getAuthorName());
		assertEquals("Local", first.getCategory());
		assertEquals("http://127.0.0.1:8765/images/thumb1.png", first.getThumbnailUrl());
		assertEquals(DateUtils.parseRSSDate("Mon, 14 Dec 2026 08:30:00 GMT"), first.getPubdate());

		// Entries keep file order: index 1 carries audio, 2 video and 3 a geo point, and an audio
		// entry reports no video URL.
		Entity audio = feed.get(1);
		assertEquals("http://127.0.0.1:8765/media/tram-interview.mp3", audio.getPlayableAudioUrl());
		assertEquals("audio/mpeg", audio.getPlayableMediaType());
		assertNull(audio.getPlayableVideoUrl());
		assertEquals("http://127.0.0.1:8765/media/storm.mp4", feed.get(2).getPlayableVideoUrl());
		// Coordinates stay strings, with the sign kept as written.
		assertEquals("51.4545", feed.get(3).getGeoPointLat());
		assertEquals("-2.5879", feed.get(3).getGeoPointLong());

		// A second file shows that an image URL is read apart from the thumbnail.
		Entity photo = new CyvoTiaFeedReader().read("a", new FileInputStream("stubs/server/content/feeds/album.xml")).get(0);
		assertEquals("http://127.0.0.1:8765/images/photo1.png", photo.getImageUrl());
	}

	@Test
	public void readerReadsRdfItemsKeyedByLink() throws Exception {
		// RDF input with Dublin Core and GeoRSS namespaces; the image element has its own title
		// and link, and the checks below show those do not replace the channel's.
		Feed feed = read("<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns=\"http://purl.org/rss/1.0/\""
				+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:georss=\"http://www.georss.org/georss\">"
				+ "<channel rdf:about=\"http://site/\"><title>Site</title><link>http://site/</link></channel>"
				+ "<image rdf:about=\"http://site/logo.png\"><title>Logo</title><link>http://site/logo</link></image>"
				+ "<item rdf:about=\"http://site/1\"><title>One &amp; only</title><link>http://site/1</link>"
				+ "<description>&lt;b&gt;Bold&lt;/b&gt; news</description><dc:creator>Kim</dc:creator>"
				+ "<dc:date>2026-12-14T08:30:00.000Z</dc:date><georss:point>51.5 -0.12</georss:point></item></rdf:RDF>");
		assertEquals("Site", feed.getTitle());
		assertEquals("http://site/", feed.getBaseUrl());
		// RDF items are keyed by their link, so the lookup uses the item's full URL.
		Entity item = feed.findByUrl("http://site/1");
		// Entities are decoded once: &amp; becomes &, the escaped tags in description become real
		// markup in content, and the summary drops the tags.
		assertEquals("One & only", item.getTitle());
		assertEquals("<b>Bold</b> news", item.getContent());
		assertEquals("Bold news", item.getSummary());
		assertEquals("Kim", item.getAuthorName());
		// An ISO dc:date gives the same instant as the RFC 822 form used in the other test.
		assertEquals(DateUtils.parseRSSDate("Mon, 14 Dec 2026 08:30:00 GMT"), item.getPubdate());
		// georss:point is split on the space into latitude, then longitude.
		assertEquals("51.5", item.getGeoPointLat());
		assertEquals("-0.12", item.getGeoPointLong());
	}

	@Test
	public void malformedFeedsThrow() throws Exception {
		// The item left open before </channel> breaks nesting, so reading must throw SAXException
		// rather than return a partial feed; the empty catch is the passing case.
		try {
			read("<rss><channel><item><title>cut off</channel></rss>");
			fail("malformed XML was read");
		} catch (SAXException expected) {
		}
	}

	@Test
	public void datesParseInAllThreeForms() {
		// One instant written four ways: RFC 822 with seconds, ISO in UTC, ISO at +01:00 (09:30
		// there is 08:30 UTC), and RFC 822 without seconds; text that fits no form gives null
		// instead of an exception.
		Date expected = new Date(1797237000000L);
		assertEquals(expected, DateUtils.parseRSSDate("Mon, 14 Dec 2026 08:30:00 GMT"));
		assertEquals(expected, DateUtils.parseRSSDate("2026-12-14T08:30:00.000Z"));
		assertEquals(expected, DateUtils.parseRSSDate("2026-12-14T09:30:00.000+01:00"));
		assertEquals(expected, DateUtils.parseRSSDate("Mon, 14 Dec 2026 08:30 GMT"));
		assertNull(DateUtils.parseRSSDate("yesterday"));
	}

	/**
	 * A minimal entity whose identifier is the merge key; the status is fixed, so only identifiers
	 * drive the merge.
	 */
	static class Item implements IEntity<String> {
		final String id;

		Item(String id) {
			this.id = id;
		}

		public String getIdentifier() {
			return id;
		}

		public int getStatus() {
			return STATUS_NEW;
		}
	}

	/**
	 * A merger over identifiers held in memory, recording what it is told to do.
	 */
	static class Merger extends EntityMerger<Item, String> {
		/**
		 * Identifiers treated as already stored; the merger only reads them and records its
		 * actions in the lists below.
		 */
		final Collection<String> stored;
		/**
		 * Identifiers passed to each operation in call order, printed as lists in the test.
		 */
		final List<String> created = new ArrayList<String>(), updated = new ArrayList<String>(), deleted = new ArrayList<String>();

		Merger(String... stored) {
			this.stored = Arrays.asList(stored);
		}

		/**
		 * Returns the incoming identifiers that are already stored, in incoming order; the test's
		 * expectations show these become the updates.
		 */
		public Collection<String> getMatchingIdentifiers(Collection<Item> external) {
			List<String> matches = new ArrayList<String>();
			for (Item item : external) {
				if (stored.contains(item.id)) {
					matches.add(item.id);
				}
			}
			return matches;
		}

		/**
		 * A sorted copy of the stored identifiers; those absent from the incoming items are the
		 * ones deleted.
		 */
		public Collection<String> getAllIdentifiers() {
			return new TreeSet<String>(stored);
		}

		public int create(Collection<Item> create) {
			for (Item item : create) {
				created.add(item.id);
			}
			return create.size();
		}

		public int update(Collection<Item> update) {
			for (Item item : update) {
				updated.add(item.id);
			}
			return update.size();
		}

		public int delete(Collection<String> delete) {
			deleted.addAll(delete);
			return delete.size();
		}

		/**
		 * The single delete records into the same list as the bulk delete, so either path shows up
		 * alike in the test.
		 */
		public boolean delete(String identifier) {
			return deleted.add(identifier);
		}
	}

	@Test
	public void mergerSplitsIntoCreatedUpdatedAndDeleted() {
		Merger merger = new Merger("a", "b", "c");
		final List<String> messages = new ArrayList<String>();
		// Stored a, b, c against incoming b, c, d: d is new, b and c are updated, and a, absent
		// from the input, is deleted.
		MergeResult result = merger.merge(Arrays.asList(new Item("b"), new Item("c"), new Item("d")), new IMessageCallback() {
			public void onMessage(String message) {
				messages.add(message);
			}
		});
		assertEquals("[d] [b, c] [a]", merger.created + " " + merger.updated + " " + merger.deleted);
		// processed is 4, the sum 1 + 2 + 1, so it counts deletions as well as incoming items.
		assertEquals("1 2 1 4", result.created + " " + result.updated + " " + result.deleted + " " + result.processed);
		// The last progress message reports completion.
		assertEquals("Updating...100%", messages.get(messages.size() - 1));

		// With nothing stored every item is created, and a null callback is accepted.
		Merger empty = new Merger();
		empty.merge(Arrays.asList(new Item("x")), null);
		assertEquals("[x] [] []", empty.created + " " + empty.updated + " " + empty.deleted);
	}

	@Test
	public void historyKeepsTheLatestLocationsUpToItsMaximum() {
		// Four locations into a history of three, so the oldest, a, is dropped.
		History history = new History();
		history.setMaxHistory(3);
		for (String url : new String[] { "a", "b", "c", "d" }) {
			history.add(url, url.toUpperCase(), 1);
		}
		assertEquals(3, history.size());
		assertTrue(history.contains("d"));
		assertFalse(history.contains("a"));
		// peekPrevious shows the entry before the newest without moving; each previous() then
		// steps back and shrinks the size by one, giving c then b, and with one entry left it
		// returns null and keeps that entry.
		assertEquals("c", history.peekPrevious().url);
		assertEquals("C", history.previous().section);
		assertEquals("b", history.previous().url);
		assertNull(history.previous());
		assertEquals(1, history.size());
	}

	@Test
	public void listReloadsWaitWhileItFlings() {
		// onChanged counts how often the adapter notifies its observers, which is how a reload is
		// seen.
		FeedAdapter adapter = new FeedAdapter(app(), new ThumbnailLoadCallBack(app()));
		final int[] changes = { 0 };
		adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changes[0]++;
			}
		});
		FeedListScrollListener listener = new FeedListScrollListener(adapter);
		// While flinging, a refresh is held back: no notification, only the pending flag.
		listener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		new FeedListRefreshHandler(adapter).handleMessage(null, null);
		assertEquals(0, changes[0]);
		assertTrue(adapter.isPendingReload());

		// Returning to idle replays the held reload once and clears the flag; after that a refresh
		// notifies at once.
		listener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, changes[0]);
		assertFalse(adapter.isPendingReload());
		new FeedListRefreshHandler(adapter).handleMessage(null, null);
		assertEquals(2, changes[0]);
	}

	@Test
	public void resultCodesMaskAndDescribe() {
		// MASK keeps only the success or failure part of a code, so a cached success reduces to
		// SUCCESS and a bad-feed failure to RESULT_FAIL.
		assertEquals(Result.SUCCESS, Result.RESULT_SUCCESS_CACHE & Result.MASK);
		assertEquals(Result.RESULT_FAIL, Result.RESULT_FAIL_BAD_FEED & Result.MASK);
		// Some codes map to text from app resources, some fall back to the constant's name, and
		// expired success has no description at all.
		assertEquals("The feed could not be read.", Result.getResultDescription(app(), Result.RESULT_FAIL_BAD_FEED));
		assertEquals("No Internet Connection", Result.getResultDescription(app(), Result.RESULT_FAIL_NO_CONNECTION));
		assertEquals("RESULT_SUCCESS_FILE", Result.getResultDescription(app(), Result.RESULT_SUCCESS_FILE));
		assertNull(Result.getResultDescription(app(), Result.RESULT_SUCCESS_EXPIRED));
	}
}
