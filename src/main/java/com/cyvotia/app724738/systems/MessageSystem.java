package com.cyvotia.app724738.systems;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.album.AlbumAdapter;
import com.cyvotia.app724738.album.callback.AlbumLoadCallBack;
import com.cyvotia.app724738.feed.FeedAdapter;
import com.cyvotia.app724738.feed.handler.FeedConnectionErrorMessageHandler;
import com.cyvotia.app724738.feed.handler.FeedErrorMessageHandler;
import com.cyvotia.app724738.feed.handler.FeedListRefreshHandler;
import com.cyvotia.app724738.feed.handler.FeedLoadMessageHandler;
import com.cyvotia.app724738.feed.handler.FeedReloadErrorMessageHandler;
import com.cyvotia.app724738.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app724738.message.IMessageHandler;

import java.util.Map;
import java.util.TreeMap;

/**
 * System for registering and handling messages on the main activity
 */
public class MessageSystem extends BaseSystem {
    private Map<Integer, IMessageHandler> handlers;
    
    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        // A fresh map on every create, so re-creating the system drops earlier handlers and their
        // adapters.
        handlers = new TreeMap<Integer, IMessageHandler>();
        
        // initialize all of the handlers
        ThumbnailLoadCallBack thumbnailCallback = new ThumbnailLoadCallBack(context);
        AlbumLoadCallBack albumCallback = new AlbumLoadCallBack(context);
        
        // Each adapter is shared by a load handler and a refresh handler, so a refresh acts on the
        // same list the loader filled.
        FeedAdapter feedAdapter = new FeedAdapter(context, thumbnailCallback);
        AlbumAdapter albumAdapter = new AlbumAdapter(context, albumCallback);
        
        // Keys are matched against Message.what. Putting the same code twice keeps only the later
        // handler.
        handlers.put(10001, new FeedLoadMessageHandler(context, feedAdapter, R.id.feedview));
        handlers.put(10003, new FeedLoadMessageHandler(context, albumAdapter, R.id.albumview));
        handlers.put(10004, new FeedListRefreshHandler(feedAdapter));
        handlers.put(10005, new FeedListRefreshHandler(albumAdapter));
        handlers.put(10006, new FeedErrorMessageHandler());
        handlers.put(10007, new FeedReloadErrorMessageHandler());
        handlers.put(10008, new FeedConnectionErrorMessageHandler());
        
        return true;
    }
    
    /**
     * Attempts to handle a message. The message is pushed to whichever
     * IMessageHandler is registered for its type. If no handler is 
     * registered, return false.
     * 
     * @param activity The activity the message belongs to
     * @param msg The message to handle
     * @return True if a handler took the message
     */
    public final boolean handleMessage(BaseActivity activity, Message msg) {
        // Before doOnCreate has run, the map is null and every message reports as unhandled.
        if (handlers != null) {
            IMessageHandler handler = handlers.get(msg.what);
            if (handler != null) {
                handler.handleMessage(activity, msg);
                return true;
            }
        }
        return false;
    }
}
