/*
 * Puts a fixed headline in the slider text and the readable description of the message's result
 * code in the error text. It then swaps the progress indicator for the refresh button and switches
 * to the error view for the view id and section in the message.
 */
package com.cyvotia.app724738.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.message.IMessageHandler;

public class FeedErrorMessageHandler implements IMessageHandler {

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        TextView txt = (TextView) activity.findViewById(R.id.slider_text);
        TextView error = (TextView) activity.findViewById(R.id.error_text);
        // Bundle.getInt returns 0 when a key is absent, so a message without result or view reads
        // 0 for them.
        int result = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        
        String retryText = Result.getResultDescription(activity, result);
        error.setText(retryText);
        txt.setText("Aw Snap!");
        
        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);
        
        SystemManager.getInstance().getViewSystem().showView(R.id.errorview, viewId, section);
    }

}
