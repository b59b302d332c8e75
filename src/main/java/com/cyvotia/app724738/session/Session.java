/*
 * A timed session persisted through InternalStoragePersistable. start and stop record wall-clock
 * milliseconds. serialize copies the times and the type into the shared data map and returns that
 * same map, so subclass keys such as "sent" are stored alongside them. deserialize reads the times
 * and the type back from the map it is given.
 */
package com.cyvotia.app724738.session;

import android.content.Context;

import com.cyvotia.app724738.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
	
	/**
	 * -1 marks a time not yet recorded, and serialize stores it as "-1".
	 */
	private long startTimeMS = -1;
	private long endTimeMS = -1;
	/**
	 * Held only in memory: serialize never stores it, so a restored session reports false.
	 */
	private boolean running = false;
	private SessionType sessionType = SessionType.OPEN;
	protected final Map<String, String> data = new HashMap<String, String>();
	
	
	/**
	 * Passes only the key, with no prefix. SessionQueue uses this with a file name, and the type
	 * stays OPEN until deserialize reads a stored one.
	 */
	protected Session(String key){
		super(key);
		
	}
	
	public Session(String key, SessionType sessionType){
		super(key, "session_");
		this.sessionType = sessionType;
	}

	public Session(SessionType sessionType) {
		// The key is the lowercase type name plus the current millis, for example DOWNLOAD at 123
		// gives "download123".
		this(sessionType.name().toLowerCase() + System.currentTimeMillis(), sessionType);
	}

	@Override
	public Map<String, String> serialize(Context context) {
		data.put("startTimeMS", String.valueOf(startTimeMS));
		data.put("endTimeMS", String.valueOf(endTimeMS));
		data.put("sessionType", sessionType.name());
		return data;
	}

	@Override
	public void deserialize(Context context, Map<String, String> data) {
		// A missing key gives -1, while a present but non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		startTimeMS = data.get("startTimeMS") == null ? -1 : Long.parseLong(data.get("startTimeMS"));
		endTimeMS = data.get("endTimeMS") != null ? Long.parseLong(data.get("endTimeMS")) : -1;
		
		String st = data.get("sessionType");
		// An absent type keeps the current one, and an unrecognised name falls back to OPEN.
		if(st != null){
			try {				
				sessionType = SessionType.valueOf(st);
			} catch (Exception e) {
				e.printStackTrace();
				sessionType = SessionType.OPEN;
			}
		}
		
	}

	public final long getStartTimeMS() {
		return startTimeMS;
	}

	public final long getEndTimeMS() {
		return endTimeMS;
	}

	public void start(){
		startTimeMS = System.currentTimeMillis();
		// Restarting clears any earlier end time, so a running session always reports -1 here.
		endTimeMS = -1;
		running = true;
	}
	
	public void stop(){
		endTimeMS = System.currentTimeMillis();
		running = false;
	}
	
	public boolean isRunning(){
		return running;
	}

	public boolean shouldSend() {
		return true;
	}

	public SessionType getSessionType() {
		return sessionType;
	}
	

}
