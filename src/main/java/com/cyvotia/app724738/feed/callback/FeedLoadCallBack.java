/*
 * Turns the outcome of a feed load into android Message objects posted to the source activity's
 * message handler. onCompleteImmediate picks a message code from the Result bits and, on failure
 * with recordHistory set, pops the history entry. It then posts the url, section, view ids and
 * result, and on success follows with a status-text message. onMessage and onError post status
 * text or an error message through the same handler. After cancel(), onCompleteImmediate and
 * onMessage post nothing, and onCompleteUI does nothing at all.
 */
package com.cyvotia.app724738.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.feed.components.Feed;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.util.StringUtils;

public class FeedLoadCallBack implements ICallback<Feed> {

    private BaseActivity source;
    private String section;
    private String url;
    private int listViewId;
    /**
     * Message code sent on success, taken from the constructor's success argument; errorMessage is
     * the code onError sends.
     */
    private int loadedMessage;
    private int errorMessage;
    private int sectionViewId;
    private boolean recordHistory;
    
    /**
     * Set by cancel() and checked before onCompleteImmediate and onMessage post anything.
     */
    private boolean cancelled = false;
    
    public FeedLoadCallBack(BaseActivity source, String url, String section, int listViewId, int sectionViewId, int success, int error, boolean recordHistory) {
        this.source = source;
        this.section = section;
        this.url = url;
        this.listViewId = listViewId;
        this.sectionViewId = sectionViewId;
        this.loadedMessage = success;
        this.errorMessage = error;
        this.recordHistory = recordHistory;
    }
    
    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public void onCompleteImmediate(Feed feed, Integer result) {
        if (!cancelled) {
            // Fallback code for a result that is neither a success nor RESULT_FAIL_NO_CONNECTION;
            // the success test below overrides it with loadedMessage.
            int msg = 10006;
            // This value has the RESULT_FAIL bit set, so it fails the success test below and still
            // pops history when recordHistory is set.
            if (result.intValue() == Result.RESULT_FAIL_NO_CONNECTION) {
                msg = 10008;
            }
            // Success needs the SUCCESS bit set and the RESULT_FAIL bit clear; e.g.
            // RESULT_SUCCESS_CACHE passes, MASK and RESULT_FAIL do not.
            if ((result.intValue() & Result.MASK) == Result.SUCCESS) {
                msg = this.loadedMessage;
            } else {
                // Load failed, so drop the history entry recorded for it
                LogSystem.getLogger().warn("Feed load failed with error [" + Result.decode(result) + "]");
                if (recordHistory) {
                    SystemManager.getInstance().getHistorySystem().popPrevious();
                }
            }

            // These keys are the ones the feed handlers read back: url and section_view by
            // FeedLoadMessageHandler, section by the error handlers, view by both, and result by
            // FeedErrorMessageHandler.
            Bundle data = new Bundle();
            data.putString("url", this.url);
            data.putString("section", this.section);
            data.putInt("view", this.listViewId);
            data.putInt("section_view", this.sectionViewId);
            
            data.putInt("result", result);
    
            Message message = new Message();
            message.setData(data);
            message.what = msg;
            source.getMessageHandler().sendMessage(message);
            
            // Send the feed title as status text
            if ((result.intValue() & Result.MASK) == Result.SUCCESS) {
                Bundle stickyData = new Bundle();
                stickyData.putString("text", getFeedTitleText(feed));
                Message stickyMsg = new Message();
                stickyMsg.setData(stickyData);
                stickyMsg.what = 10099;
                source.getMessageHandler().sendMessage(stickyMsg);
            }
        }
    }

    @Override
    public void onCompleteUI(Feed feed, Integer result) {
        
    }

    @Override
    public void onMessage(String message) {
        if (!cancelled) {
            // Send the message as status text
            Bundle stickyData = new Bundle();
            stickyData.putString("text", message);
            Message stickyMsg = new Message();
            stickyMsg.setData(stickyData);
            stickyMsg.what = 10099;
            source.getMessageHandler().sendMessage(stickyMsg);
        }
    }

    @Override
    public void onError(Exception e, Integer result) {
        // Goes through onMessage, so this status text is skipped once cancel() has been called.
        onMessage("Error");
        ErrorHandler.handleException(e);
        Message message = new Message();
        message.what = errorMessage;
        Bundle data = new Bundle();
        // The text key carries the readable description of the result code, the key
        // FeedReloadErrorMessageHandler shows in its dialog.
        data.putString("text", Result.getResultDescription(source, result));
        data.putInt("result", result);
        message.setData(data);
        source.getMessageHandler().sendMessage(message);
    }
    
    /**
     * Prefers the section name over the feed's own title; e.g. with section null and a feed titled
     * News, this returns News.
     */
    private String getFeedTitleText(Feed feed) {
        if (!StringUtils.isEmpty(this.section)) {
            return this.section;
        }
        return feed.getTitle();
    }
}
