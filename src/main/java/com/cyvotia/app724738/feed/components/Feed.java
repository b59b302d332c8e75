/*
 * Holds a feed's header as an ORMLite row in the Feed table and its items as an in-memory list.
 * addItem appends an item and, when its url is non-empty, also indexes it by url for findByUrl.
 * get reads items by position. entries is not a column, so the item list is not stored in this
 * table.
 */
package com.cyvotia.app724738.feed.components;

import com.cyvotia.app724738.orm.IEntity;
import com.cyvotia.app724738.util.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@DatabaseTable(tableName = "Feed")
public class Feed implements IEntity<String> {

    /**
     * Filled in by ORMLite when the row is created; getIdentifier returns the url, not this id.
     */
    @DatabaseField(generatedId = true)
	private Integer id;

	private List<Entity> entries;

	@DatabaseField
	private String title;

	@DatabaseField
	private Date publicationDate;

	@DatabaseField
	private String url;
	
	@DatabaseField
	private String feedId;

	@DatabaseField
	private String baseUrl;

	@DatabaseField
	private Date lastUpdated;
	
	@DatabaseField(canBeNull = false)
    private int status = STATUS_NEW;

	// Entries added through addItem, keyed by their url
	private Map<String, Entity> idMap;

	@Override
    public String getIdentifier() {
        return this.url;
    }

    public final List<Entity> getEntries() {
		return entries;
	}

	/**
	 * Replaces the list but leaves idMap as it was, so findByUrl only knows items added through
	 * addItem.
	 */
	public final void setEntries(List<Entity> entries) {
		this.entries = entries;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final Date getPublicationDate() {
		return publicationDate;
	}

	public final void setPublicationDate(Date publicationDate) {
		this.publicationDate = publicationDate;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
	

	public final Integer getId() {
		return id;
	}

	public final void setId(Integer id) {
		this.id = id;
	}
    
	public final String getFeedId() {
		return feedId;
	}

	public final void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	@Override
    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getBaseUrl() {
		return baseUrl;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	
	public final Date getLastUpdated() {
		return lastUpdated;
	}

	public final void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	/**
	 * Returns null past the end; e.g. with 3 entries, index 3 gives null. A negative index passes
	 * the size test, though, and entries.get throws IndexOutOfBoundsException.
	 */
	public final Entity get(int index) {
		if (entries != null && entries.size() > index) {
			return entries.get(index);
		} else {
			return null;
		}
	}
	
	public final Entity findByUrl(String id) {
	    if (idMap != null) {
	        return idMap.get(id);
	    } else {
	        return null;
	    }
	}
	
	/**
	 * Duplicate urls appear twice in the list, while idMap keeps only the item added last; items
	 * whose url StringUtils.isEmpty reports empty are listed but not indexed.
	 */
	public synchronized void addItem(Entity rssItem) {
		if (entries == null) {
			entries = new LinkedList<Entity>();
		}
		entries.add(rssItem);
		if (!StringUtils.isEmpty(rssItem.getUrl())) {
    		if (idMap == null) {
    			idMap = new TreeMap<String, Entity>();
    		}
            idMap.put(rssItem.getUrl(), rssItem);
		}
	}

}
