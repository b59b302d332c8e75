/*
 * An in-memory queue of sessions that can be written to and reloaded from the app's internal files
 * directory. restore builds a Session for each file that passes SessionFileFilter, restores it and
 * appends it. save writes each queued session back. destroy deletes the matching files but leaves
 * the queue itself untouched.
 */
package com.cyvotia.app724738.session;

import android.content.Context;

import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.systems.LogSystem;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SessionQueue {
	
	private Queue<Session> sessions;
	
	public SessionQueue(){
		sessions = new ConcurrentLinkedQueue<Session>();
	}

	public final Queue<Session> getSessions() {
		return sessions;
	}

	public synchronized void enqueue(Session session) {
		sessions.add(session);
	}

	public synchronized Session dequeue() {
		return sessions.poll();
	}
	
	public final void save(Context context){
		if(!sessions.isEmpty()){
			// A session that fails to save is reported, and the rest are still saved.
			for(Session session : sessions){
				try {
					session.save(context);
				} catch (Exception e) {
					ErrorHandler.handleException(e);
				}
			}
		}
	}
	
	public final synchronized void restore(Context context){
		File dir = context.getFilesDir();
		File[] files = dir.listFiles(new SessionFileFilter());
		if(files != null){
			for(File file : files){
				// Each file is handled on its own, so one failure is reported and skipped while
				// the other sessions still load.
				try {
					Session session = new Session(file.getName());
					LogSystem.getLogger().info("Restoring session from file [" + file.getName() + "]");
					session.restore(context);
					sessions.add(session);
				} catch (Exception e) {
					ErrorHandler.handleException(e);
				}
			}
		}
	}
	
	public final void destroy(Context context){
		File dir = context.getFilesDir();
		if(dir != null){
			// Only the files are removed; sessions already queued remain, and a later save writes
			// them again.
			File[] files = dir.listFiles(new SessionFileFilter());
			if(files != null){
				for(File f : files){
					f.delete();
				}
			}
		}
	}

	public final boolean isEmpty() {
		return sessions.isEmpty();
	}

	public int size() {
		return sessions.size();
	}

}
