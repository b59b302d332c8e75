/*
 * Singleton registry that builds the app's subsystems under fixed integer IDs and passes lifecycle
 * calls on to them. getInstance fills the registry on first use; systemMap gives typed lookup by
 * ID while systemSet keeps registration order, which drives create, start, stop, pause and resume.
 * onCreate saves that order reversed so onDestroy tears systems down in the opposite order. Each
 * per-system call is wrapped so one failing system is reported through ErrorHandler without
 * stopping the rest, and after onDestroy the next getInstance builds fresh systems.
 */
package com.cyvotia.app724738;

import android.content.Context;

import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.systems.AdSystem;
import com.cyvotia.app724738.systems.AnalyticsSystem;
import com.cyvotia.app724738.systems.AudioSystem;
import com.cyvotia.app724738.systems.CacheSystem;
import com.cyvotia.app724738.systems.ConfigSystem;
import com.cyvotia.app724738.systems.ConnectionSystem;
import com.cyvotia.app724738.systems.DeviceSystem;
import com.cyvotia.app724738.systems.FeedSystem;
import com.cyvotia.app724738.systems.HistorySystem;
import com.cyvotia.app724738.systems.IAppSystem;
import com.cyvotia.app724738.systems.LocationSystem;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.systems.MessageSystem;
import com.cyvotia.app724738.systems.ORMSystem;
import com.cyvotia.app724738.systems.SessionSystem;
import com.cyvotia.app724738.systems.StorageSystem;
import com.cyvotia.app724738.systems.ViewSystem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SystemManager implements IAppSystem 
{
	/**
	 * Created when the class loads but left empty until the first getInstance call runs init.
	 */
	private static SystemManager instance = new SystemManager();

	/**
	 * IDs are spaced by 10 and serve only as map keys; lifecycle order comes from the registration
	 * order in init, not from these numbers.
	 */
	public static int LOG_SYSTEM = 10;
	public static int DEVICE_SYSTEM = 20;
	public static int CONFIG_SYSTEM = 30;
	public static int STORAGE_SYSTEM = 40;
	public static int CACHE_SYSTEM = 50;
	public static int MESSAGE_SYSTEM = 60;
	public static int HISTORY_SYSTEM = 70;
	public static int AD_SYSTEM = 80;
	public static int ANALYTICS_SYSTEM = 90;
	public static int VIEW_SYSTEM = 100;
	public static int SESSION_SYSTEM = 110;
	public static int CONNECTION_SYSTEM = 120;
	public static int ORM_SYSTEM = 130;
	public static int FEED_SYSTEM = 140;
	public static int LOCATION_SYSTEM = 150;
	public static int AUDIO_SYSTEM = 160;
	
	
	private Map<Integer, IAppSystem> systemMap = new TreeMap<Integer, IAppSystem>();
	/**
	 * Registration order, walked by every forward lifecycle pass.
	 */
	private List<IAppSystem> systemSet = Collections.synchronizedList(new LinkedList<IAppSystem>());
	/**
	 * Reverse of systemSet, rebuilt in each onCreate and walked only by onDestroy.
	 */
	private List<IAppSystem> systemSetReversed = Collections.synchronizedList(new LinkedList<IAppSystem>());

	private boolean initialized = false;
	
	private SystemManager() {}
	
	/**
	 * Runs init whenever the flag is false, including after onDestroy resets it, so callers always
	 * get a populated registry.
	 */
	public static SystemManager getInstance()
	{
		if (!instance.initialized)
			instance.init();
		
		return instance;
	}

	public boolean isAutoInit() {
		return true;
	}
	
	private void init()
	{
		// This order is the create order and its reverse the destroy order: ORM (ID 130) is
		// registered right after cache (50) and before message (60), so it is created
		// fourth-from-cache rather than by ID.
		instance.addSystem(LOG_SYSTEM, new LogSystem());
		instance.addSystem(DEVICE_SYSTEM, new DeviceSystem());
		instance.addSystem(CONFIG_SYSTEM, new ConfigSystem());
		instance.addSystem(STORAGE_SYSTEM, new StorageSystem());
		instance.addSystem(CACHE_SYSTEM, new CacheSystem());
		instance.addSystem(ORM_SYSTEM, new ORMSystem());
		instance.addSystem(MESSAGE_SYSTEM, new MessageSystem());
		instance.addSystem(HISTORY_SYSTEM, new HistorySystem());
		instance.addSystem(AD_SYSTEM, new AdSystem());
		instance.addSystem(ANALYTICS_SYSTEM, new AnalyticsSystem());
		instance.addSystem(VIEW_SYSTEM, new ViewSystem());
		instance.addSystem(SESSION_SYSTEM, new SessionSystem());
		instance.addSystem(CONNECTION_SYSTEM, new ConnectionSystem());
		instance.addSystem(FEED_SYSTEM, new FeedSystem());
		instance.addSystem(LOCATION_SYSTEM, new LocationSystem());
		instance.addSystem(AUDIO_SYSTEM, new AudioSystem());
		
		instance.initialized = true;
	}
	
	public LogSystem getLogSystem()
	{
		return this.<LogSystem>getSystem(LOG_SYSTEM);
	}
	
	public DeviceSystem getDeviceSystem()
	{
		return this.<DeviceSystem>getSystem(DEVICE_SYSTEM);
	}

	public ConfigSystem getConfigSystem()
	{
		return this.<ConfigSystem>getSystem(CONFIG_SYSTEM);
	}

	public StorageSystem getStorageSystem()
	{
		return this.<StorageSystem>getSystem(STORAGE_SYSTEM);
	}

	public CacheSystem getCacheSystem()
	{
		return this.<CacheSystem>getSystem(CACHE_SYSTEM);
	}

	public MessageSystem getMessageSystem()
	{
		return this.<MessageSystem>getSystem(MESSAGE_SYSTEM);
	}

	public HistorySystem getHistorySystem()
	{
		return this.<HistorySystem>getSystem(HISTORY_SYSTEM);
	}

	public AdSystem getAdSystem()
	{
		return this.<AdSystem>getSystem(AD_SYSTEM);
	}

	public AnalyticsSystem getAnalyticsSystem()
	{
		return this.<AnalyticsSystem>getSystem(ANALYTICS_SYSTEM);
	}

	public ViewSystem getViewSystem()
	{
		return this.<ViewSystem>getSystem(VIEW_SYSTEM);
	}
	
	public SessionSystem getSessionSystem() { return this.<SessionSystem>getSystem(SESSION_SYSTEM); }

	public ConnectionSystem getConnectionSystem() { return this.<ConnectionSystem>getSystem(CONNECTION_SYSTEM); }

	public ORMSystem getORMSystem()
	{
		return this.<ORMSystem>getSystem(ORM_SYSTEM);
	}
	
	public FeedSystem getFeedSystem()
	{
		return this.<FeedSystem>getSystem(FEED_SYSTEM);
	}
	
	public LocationSystem getLocationSystem()
	{
		return this.<LocationSystem>getSystem(LOCATION_SYSTEM);
	}
	
	/**
	 * Adds to both the ID map and the ordered list; a second add with the same ID would replace
	 * the map entry but leave both systems in the list.
	 */
	private void addSystem(int id, IAppSystem system)
	{
		systemMap.put(id, system);
		systemSet.add(system);
	}
	
	/**
	 * The new system is appended, so it moves to last in lifecycle order instead of taking the old
	 * one's place. If the ID was unknown, get yields null, remove finds nothing and only a warning
	 * is logged; the reversed list picks up the change only at the next onCreate.
	 */
	public void replaceSystem(int id, IAppSystem system)
	{
		IAppSystem currSystem = systemMap.get(id);
		systemMap.put(id, system);
		if (!systemSet.remove(currSystem))
		{
			LogSystem.getLogger().warn("Could not locate existing system with ID [" + id + "] during replace");
		}
		systemSet.add(system);
	}
	
	/**
	 * The cast is not checked here: an unknown ID returns null, and a wrong T fails with
	 * ClassCastException where the caller assigns the result.
	 */
	@SuppressWarnings("unchecked")
	public <T extends IAppSystem> T getSystem(int id)
	{
		return (T)systemMap.get(id);
	}
	
	public synchronized void onCreate(Context context) 
	{
		// Rebuilt here so onDestroy reverses exactly the systems present when they were created.
		systemSetReversed.clear();
		systemSetReversed.addAll(systemSet);
		Collections.reverse(systemSetReversed);
		
    	for (IAppSystem system : systemSet)
    	{
    		try
    		{
	    		// Systems reporting isAutoInit false are skipped here and in every other lifecycle
	    		// pass.
	    		if (system.isAutoInit()) 
	    		{
	    			LogSystem.getLogger().info("Creating " + system.getClass().getSimpleName());
	    			system.onCreate(context);
	    		}
    		}
    		catch (Exception ex)
    		{
    			// The error is reported and the loop continues, so later systems are still created
    			// after an earlier one fails.
    			ErrorHandler.handleException(ex);
    		}
    	}
    	
    	LogSystem.getLogger().info("System Manager Created");
	}

	public synchronized void onDestroy(Context context) 
	{
    	// With the registration in init, audio is destroyed first and log last.
    	for (IAppSystem system : systemSetReversed)
    	{
    		try
    		{
	    		if (system.isAutoInit()) 
	    		{
	    			LogSystem.getLogger().info("Destroying " + system.getClass().getSimpleName());
	    			system.onDestroy(context);
	    		}
    		}
    		catch (Exception ex)
    		{
    			ErrorHandler.handleException(ex);
    		}
    	}

    	// Emptying the registry and clearing the flag makes the next getInstance call build a new
    	// set of systems through init.
    	systemMap.clear();
    	systemSet.clear();
    	
    	initialized = false;
    	
    	LogSystem.getLogger().info("System Manager Destroyed");
	}
	
	/**
	 * Start, stop, pause and resume all run in forward registration order with the same skip and
	 * error rules as onCreate.
	 */
	public synchronized void onStart(Context context) 
	{
    	for (IAppSystem system : systemSet)
    	{
    		try
    		{
	    		if (system.isAutoInit()) 
	    		{
	    			system.onStart(context);
	    		}
    		}
    		catch (Exception ex)
    		{
    			ErrorHandler.handleException(ex);
    		}
    	}
	}
	
	public synchronized void onStop(Context context) 
	{
    	for (IAppSystem system : systemSet)
    	{
    		try
    		{
	    		if (system.isAutoInit()) 
	    		{
	    			system.onStop(context);
	    		}
    		}
    		catch (Exception ex)
    		{
    			ErrorHandler.handleException(ex);
    		}
    	}
	}
	
	public synchronized void onPause(Context context) 
	{
    	for (IAppSystem system : systemSet)
    	{
    		try
    		{
	    		if (system.isAutoInit()) 
	    		{
	    			system.onPause(context);
	    		}
    		}
    		catch (Exception ex)
    		{
    			ErrorHandler.handleException(ex);
    		}
    	}
	}

	public synchronized void onResume(Context context) 
	{
    	for (IAppSystem system : systemSet)
    	{
    		try
    		{
	    		if (system.isAutoInit()) 
	    		{
	    			system.onResume(context);
	    		}
    		}
    		catch (Exception ex)
    		{
    			ErrorHandler.handleException(ex);
    		}
    	}
	}
}
