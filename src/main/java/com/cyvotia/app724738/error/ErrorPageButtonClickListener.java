/*
 * Click handler for the error page's button, used to leave the error view. It first asks the
 * history system to step back. Only when that fails does it read the error view's tag, an Object
 * array holding a target view id and optional slider text, and show that view, falling back to the
 * feed view.
 */
package com.cyvotia.app724738.error;

import android.view.View;
import android.widget.TextView;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.activity.BaseActivity;

public class ErrorPageButtonClickListener implements View.OnClickListener {

	private BaseActivity context;

	public ErrorPageButtonClickListener(BaseActivity context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		
		if (!SystemManager.getInstance().getHistorySystem().sneakPrevious(context)) {
			int viewToReturnTo = R.id.feedview;
			
			View errorPage = SystemManager.getInstance().getViewSystem().getView(R.id.errorview);
			if ((errorPage != null ) && (errorPage.getTag() != null)) {
				Object[] errorpageTag = (Object[]) errorPage.getTag();
				viewToReturnTo = (Integer) errorpageTag[0];
				if (errorpageTag.length > 1) {
					String text = (String)errorpageTag[1];
					TextView txt = (TextView)context.findViewById(R.id.slider_text);
					txt.setText(text);
				}
			}
			
			SystemManager.getInstance().getViewSystem().showView(viewToReturnTo);
		}
	}

}
