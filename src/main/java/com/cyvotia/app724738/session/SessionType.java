/*
 * Session kinds; UrlSessionTransport routes DOWNLOAD and OPEN to separate URLs.
 */
package com.cyvotia.app724738.session;

public enum SessionType {
	DOWNLOAD, OPEN;
}
