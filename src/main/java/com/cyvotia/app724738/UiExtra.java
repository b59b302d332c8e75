/*
 * Constant string keys, each prefixed with this class's full name, for a URL and an
 * allow-untrusted-SSL-certificates setting.
 */
package com.cyvotia.app724738;

public final class UiExtra
{
    private UiExtra()
    {
    }

    public static final String URL = "com.cyvotia.app724738.UiExtra.URL";

    public static final String ALLOW_UNTRUSTED_SSL_CERTIFICATES = "com.cyvotia.app724738.UiExtra.ALLOW_UNTRUSTED_SSL_CERTIFICATES";
}
