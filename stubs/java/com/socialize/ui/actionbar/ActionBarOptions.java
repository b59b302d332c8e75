// Stand-in for the Socialize SDK's ActionBarOptions: a plain stand-in that keeps its one flag.
package com.socialize.ui.actionbar;

public class ActionBarOptions {

	private boolean addScrollView;

	public void setAddScrollView(boolean addScrollView) {
		this.addScrollView = addScrollView;
	}
}
