/*
 * Shows a fixed no-connection text in the slider and error views and swaps the slider's progress
 * indicator for its refresh button. It then switches to the error view for the list view id and
 * section read from the message.
 */
package com.cyvotia.app724738.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.message.IMessageHandler;

public class FeedConnectionErrorMessageHandler implements IMessageHandler {

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        // Looked up on the whole activity without null checks, so the layout must contain every
        // one of these views.
        TextView txt = (TextView) activity.findViewById(R.id.slider_text);
        TextView error = (TextView) activity.findViewById(R.id.error_text);
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        
        String retryText = "No Internet Connection";
        error.setText(retryText);
        txt.setText(retryText);
        
        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);
        
        SystemManager.getInstance().getViewSystem().showView(R.id.errorview, viewId, section);
    }

}
