/*
 * Contract for delivering one Session with a context, reporting whether delivery succeeded.
 */
package com.cyvotia.app724738.session;

import android.content.Context;

public interface ISessionTransport {
	
	boolean send(Context context, Session session) throws Exception;

}
