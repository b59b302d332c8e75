/*
 * Hides the slider progress, shows the refresh button and opens an error dialog with the message's
 * text, the key FeedLoadCallBack.onError fills with the result description.
 */
package com.cyvotia.app724738.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.message.IMessageHandler;
import com.cyvotia.app724738.util.DialogUtils;

public class FeedReloadErrorMessageHandler implements IMessageHandler {

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);
        
        String msg = message.getData().getString("text");
        
        DialogUtils.errorDialog(activity, msg);
    }

}
