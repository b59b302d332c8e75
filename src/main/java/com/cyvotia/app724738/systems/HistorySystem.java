/*
 * Keeps a navigation history and opens locations from it. The public go overloads record a
 * location and then show it, while reload, goToPrevious and sneakPrevious show one without
 * recording. Message postage and PhoneGap views launch their own activities and are never
 * recorded. Feed and album views load through FeedManager, and any other view id is shown by the
 * view system. The last field holds the most recently recorded or revisited location.
 */
package com.cyvotia.app724738.systems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.UiExtra;
import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.feed.FeedManager;
import com.cyvotia.app724738.history.History;
import com.cyvotia.app724738.history.HistoryLocation;
import com.cyvotia.app724738.messagepostage.MessagePostageActivity;
import com.cyvotia.app724738.phonegap.PhoneGapActivity;

public class HistorySystem extends BaseSystem {

	private History history;
	private HistoryLocation last;

	public HistorySystem() {

	}

	@Override
	protected boolean doOnCreate(final Context ctx) throws Exception {
		history = new History();
		return true;
	}

	/**
	 * Steps back in history and shows that location; returns false before creation or when
	 * previous() gives null.
	 */
	public boolean goToPrevious(final BaseActivity source) {
		boolean result = false;
		if (history != null) {
			HistoryLocation loc = history.previous();
			if (loc != null) {
				result = true;
				last = loc;
				go(source, loc.url, loc.section, loc.view, false);
			}
		}
		return result;
	}

	/**
	 * Steps back like goToPrevious but shows nothing.
	 */
	public boolean popPrevious() {
		boolean result = false;
		if (history != null) {
			HistoryLocation loc = history.previous();
			if (loc != null) {
				result = true;
				last = loc;
			}
		}
		return result;
	}

	/**
	 * Only steps back when the previous entry's url equals url, and that entry's url must be
	 * non-null.
	 */
	public boolean popPrevious(final String url) {
		boolean result = false;
		if (history != null) {
			HistoryLocation loc = history.peekPrevious();
			if (loc != null && loc.url.equals(url)) {
				result = popPrevious();
			}
		}
		return result;
	}

	/**
	 * Like goToPrevious, but reads the entry with peekPrevious instead of previous.
	 */
	public boolean sneakPrevious(final BaseActivity source) {
		boolean result = false;
		if(history != null) {
			HistoryLocation loc = history.peekPrevious();
			if(loc != null) {
				result = true;
				last = loc;
				go(source, loc.url, loc.section, loc.view, false);
			}
		}
		return result;
	}

	public final void go(final BaseActivity source, final HistoryLocation loc) {
		go(source, loc.url, loc.section, loc.view);
	}
	
	public final void reload(final BaseActivity source, final String url, final String section, final int view) {
		go(source, url, section, view, false);
	}

	public final void go(final BaseActivity source, final String url, final String section, final int view) {
		go(source, url, section, view, true);
	}
	
	private final void go(final BaseActivity source, final String url, final String section, final int view, final boolean record) {
		// MESSAGE_POSTAGE and PHONEGAP open separate activities and are not kept in history
		if(record && view != ViewSystem.MESSAGE_POSTAGE && view != ViewSystem.PHONEGAP) {
			// Requires doOnCreate to have run, because history is null until then.
			last = history.add(url, section, view);
		}
		switch(view) {
		case ViewSystem.MESSAGE_POSTAGE:
			Intent intentToPass = new Intent(source, MessagePostageActivity.class);
			intentToPass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intentToPass.putExtra(UiExtra.URL, url);
			source.startActivity(intentToPass);
			break;
		case ViewSystem.PHONEGAP:
			Intent phoneGapIntent = new Intent( source, PhoneGapActivity.class );
			phoneGapIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			Bundle extras = new Bundle();
			extras.putString( "section", section );
			phoneGapIntent.putExtras( extras );
			source.startActivity( phoneGapIntent );
			break;
		case R.id.feedview:
			// The record flag is passed on for feed and album loads only.
			FeedManager.getInstance().loadFeed(source, url, section, record);
			break;
		case R.id.albumview:
			FeedManager.getInstance().loadAlbum(source, url, section, record);
			break;
		default:
			SystemManager.getInstance().getViewSystem().showView(view);
		break;
		}
	}

	public final HistoryLocation getLast() {
		return last;
	}

}
