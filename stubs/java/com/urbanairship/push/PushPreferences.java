// Stand-in for Urban Airship's PushPreferences: a plain stand-in; there is never a push id.
package com.urbanairship.push;

public class PushPreferences {

	PushPreferences() {
	}

	/** Always null: no registration with the push service happens here. */
	public String getPushId() {
		return null;
	}
}
