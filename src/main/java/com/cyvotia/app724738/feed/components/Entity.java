/*
 * Holds one feed item as an ORMLite row in the Entity table, with the item's url as both primary
 * key and identifier. Every column is a plain field with a getter and setter. Nothing here parses,
 * validates or fills values, so callers set dates, coordinates and status themselves. status
 * starts at STATUS_NEW and is stored as not-null.
 */
package com.cyvotia.app724738.feed.components;

import com.cyvotia.app724738.orm.IEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Entity")
public class Entity implements IEntity<String> {

	/**
	 * Primary key, so items with the same url map to one row.
	 */
	@DatabaseField(id = true)
	private String url = null; // <- Identifier
	
	@DatabaseField
	private String link = null;
	
	@DatabaseField
	private String title = null;

	@DatabaseField
	private String content = null;

	@DatabaseField
	private String summary = null;

	@DatabaseField
	private String thumbnailUrl = null;

	@DatabaseField
	private String imageUrl = null;

	@DatabaseField
	private String category = null;

	@DatabaseField
	private Date pubdate = null;

	@DatabaseField
	private String playableAudioUrl = null;

    @DatabaseField
    private String playableVideoUrl = null;
    
	@DatabaseField
	private String playableMediaType = null;

	/**
	 * Coordinates are kept as strings exactly as given; callers that need numbers must parse them,
	 * and either may be null.
	 */
	@DatabaseField
	private String geoPointLat = null;

	@DatabaseField
	private String geoPointLong = null;

	@DatabaseField
	private String authorName;
	
	/**
	 * Nothing in this class sets the creation and modification dates; both stay null until a
	 * caller assigns them.
	 */
	@DatabaseField
    private Date dateCreated;
    
	@DatabaseField
    private Date dateModified;	
	
	/**
	 * Stored as not-null, with STATUS_NEW until set.
	 */
	@DatabaseField(canBeNull = false)
    private int status = STATUS_NEW;
	
	/**
	 * ORMLite builds instances through this no-argument constructor when it reads rows, so it has
	 * to stay.
	 */
	public Entity() {
		
	}
	
	/**
	 * Returns the same value as getUrl, so the identifier is null until setUrl is called.
	 */
	@Override
    public String getIdentifier() {
	    return this.url;
    }

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final Date getPubdate() {
		return pubdate;
	}

	public final void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public final String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public final void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public final String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }
    
    public final String getPlayableMediaType() {
		return playableMediaType;
	}

	public final void setPlayableMediaType(String playableMediaType) {
		this.playableMediaType = playableMediaType;
	}

	public final String getGeoPointLat() {
		return geoPointLat;
	}

	public final void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public final String getGeoPointLong() {
		return geoPointLong;
	}

	public final void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}

	public final String getAuthorName() {
		return authorName;
	}

	public final void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	/**
	 * Returns STATUS_NEW for a new object until setStatus changes it; setStatus accepts any int
	 * without a check.
	 */
	@Override
	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final Date getDateModified() {
		return dateModified;
	}

	public final void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	public final Date getDateCreated() {
		return dateCreated;
	}

	public final void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}
}
