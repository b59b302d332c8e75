package com.cyvotia.app724738.cache.store;

import android.content.Context;

import com.cyvotia.app724738.cache.ICacheable;
import com.cyvotia.app724738.cache.TTLCache;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Persists a TTL cache to a file named <code>filename</code> in the directory
 * returned by <code>getStorePath()</code>
 * @param <K>
 * @param <T>
 * @param <C>
 */
public abstract class DiskCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>>
		  			implements ICacheStore<K, T, C> {
	/**
	 * The same setting must be used on save and on restore. A file read with the wrong setting
	 * throws, and restore then deletes it.
	 */
	private boolean compressed = true;
	/**
	 * Line format: Base64(class name)|Base64(key):Base64(value),... Every field is Base64 encoded
	 * so these delimiters can split it.
	 */
	private final String classDelimiter = "|";
	private final String valueDelimiter = ":";
	private final String valuePairDelimiter = ",";
	private String filename;
	
	public DiskCacheStore (String filename) {
		this.filename = filename;
	}
	
	
	@SuppressWarnings("unchecked")
	public void restore(Context context, C tCache) throws Exception {
		
		// Cleared first, so a missing, empty or unreadable file leaves the cache empty.
		tCache.clear();
		
		File cache = getCacheFile(context);
		
		boolean corrupt = false;
		
		if(cache != null && cache.exists() && cache.length() > 0) {
			InputStream is = null;
			try {
				is = new FileInputStream(cache);
				if(compressed) {
					is = new GZIPInputStream(is);
				}
		        InputStreamReader isr = new InputStreamReader(is);
		        BufferedReader br = new BufferedReader(isr); 
		        String[] objectSplit = null;
		        String[] lineSplit;
		        String line = br.readLine();
		        T object;
		        Map<String, String> data = new HashMap<String, String>();
		        // Reading stops at the first blank line; any lines after it are not loaded.
		        while(line != null && line.trim().length() > 0) {
		        	data.clear();
		        	lineSplit = line.split("\\"+classDelimiter);
		        	// Entries are rebuilt by reflection, so every stored class needs an accessible
		        	// no-argument constructor.
		        	object = (T) Class.forName(new String(Base64.decode(lineSplit[0]))).newInstance();
		        	object.init(context);
		        	objectSplit = lineSplit[1].split("\\,");
		        	
		        	if(objectSplit.length > 0) {
		        		String[] pairSplit;
			        	for(int i = 0; i < objectSplit.length; i++) {
			        		pairSplit = objectSplit[i].split("\\:");
			        		// A key with nothing after ':' was saved with a null value.
			        		data.put(new String(Base64.decode(pairSplit[0])), pairSplit.length > 1 ? new String(Base64.decode(pairSplit[1])) : null);
			        	}
			        	object.deserialize(context, data);
		        	}
		        	tCache.put(object.getKey(), object);
		        	line = br.readLine();
		        } 
			} catch (Exception e) {
				// Any failure deletes the file after the stream is closed, then rethrows. Entries
				// already put stay in the cache.
				corrupt = true;
				throw e;
			} finally {
				if(is != null) {
					is.close();
				}				
				if(corrupt) {
					LogSystem.getLogger().warn("Possible cache file corruption, purging cache");
					cache.delete();
				}
			}
		}
	}
	
	/**
	 * Keys whose get returns null are skipped. The store file is moved to a temp file, which is put
	 * back if writing fails and removed in finally.
	 */
	public synchronized void save(Context context, C tCache) throws Exception {
		Set<K> keySet = tCache.keySet();
		T object;
		
		String storePath = getStorePath(context).getAbsolutePath();
		String fullPath = storePath + System.getProperty("file.separator") + filename;
		String tmpPath = fullPath + "_" + "tmp";
		
		File tempFile = null;
        OutputStream os = null;
		Map<String, String> data;
        Set<String> dataSet;
        String value;
        File f = null;
        
        try {
        	f = new File(fullPath);
            if(f.exists()) {
            	
            	File tmpFile = new File(tmpPath);
                // a leftover temp file is deleted and the store file moved in its place
                if(tmpFile.exists()) {
                    if(!tmpFile.delete()) {
                    	throw new IOException("Could not delete temp file [" + tmpPath + "]" );
                    }
                }
                    
                if(!f.renameTo(tmpFile)) {
                	throw new IOException("Could not rename store file [" + fullPath + "] to temp file [" + tmpPath + "]");
                }
                // set only once the store file is in the temp file
                tempFile = tmpFile;
            } 
            
        	os = new FileOutputStream(f);
            if(compressed) {
            	os = new GZIPOutputStream(os);
            }
            
            // StringBuilder is faster than StringBuffer, don't need synchronization
            // for this anyway
            StringBuilder sb = new StringBuilder();
            for(K key : keySet) {
            	object = tCache.get(key);
            	
            	if(object != null && object instanceof IPersistable) {
            		
            		// prepend the class name so the object can be instantiated on restore
            		data = object.serialize(context);
            		dataSet = data.keySet();
            		int valueCount = 0;
            		// Uses the platform default charset, as the new String calls in restore do, so
            		// both sides must agree.
            		sb.append(Base64.encodeBytes(object.getClass().getName().getBytes()));
	            	sb.append(classDelimiter);
	            	for(String s : dataSet) {
	            		if(valueCount > 0) {
	            			sb.append(valuePairDelimiter);
	            		}
	            		
	            		value = data.get(s);
	            		sb.append(Base64.encodeBytes(s.getBytes()));
	            		sb.append(valueDelimiter);
	            		// A null value leaves the key with nothing after ':'.
	            		if(value != null) {
	            			sb.append(Base64.encodeBytes(value.getBytes()));
	            		}
	            		valueCount++;
	            	}
	            	os.write(sb.toString().getBytes());
	            	// readLine in restore accepts \n, \r\n or \r, so any platform separator reads
	            	// back.
	            	os.write(System.getProperty("line.separator").getBytes());
            	}
            	// Reset per entry so each line holds exactly one object.
            	sb.delete(0, sb.length());
            }
            os.flush();
        } catch (IOException ioe) {
        	// put the previous store file back in place of the new one, which may be partly written
        	if(tempFile != null && f != null && tempFile.exists()) {
        		f.delete();
        		tempFile.renameTo(f);
	    	}
        	throw ioe;
        } finally {
        	if(os != null) 	{
        		// For gzip the file is complete only after close, which writes the trailer; flush
        		// alone is not enough.
        		os.close();
        	}
        	// remove temp file
        	if(tempFile != null && tempFile.exists()) {
        		tempFile.delete();
        	}
        }
	}
	
	
	/**
	 * Returns the directory the cache file is stored in
	 * 
	 * @param context
	 * @return
	 */
	public abstract File getStorePath(Context context);
	
	/**
	 * Synchronized with save, so the file is not deleted mid-write by this instance; restore is
	 * not synchronized.
	 */
	public synchronized void destroy(Context context) {
		
		File cache = getCacheFile(context);
		if (cache.exists()) {
			cache.delete();
		}
	}
	
	/**
	 * Builds a new File on every call; nothing is cached.
	 */
	public final File getCacheFile(Context context) {
		String storePath = getStorePath(context).getAbsolutePath();
		String fullPath = storePath + System.getProperty("file.separator") + filename;
		return new File(fullPath);
	}
	
	public final String getFilename () {
		return filename;
	}
	
	public final boolean isCompressed() {
		return compressed;
	}
	
	public final void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}
}
