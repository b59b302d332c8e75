/*
 * Static helpers for network state, airplane mode, HTTP status checks and building an Apache
 * HttpClient whose https connections skip certificate and host name checks. The network and
 * airplane checks read system services and settings through the given Context.
 * MessagePostageActivity uses verifyRawResponseSuccess to judge a post and uses the special client
 * when its app config allows untrusted certificates.
 */
package com.cyvotia.app724738.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Network state and HTTP client helpers.
 */
public final class ConnectionUtils {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either a missing manager or no active network gives false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAirplaneModeOn(Context context) {
        // When the setting is absent the default 0 applies, giving false.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * True for a 2xx status.
     */
    public static boolean verifyRawResponseSuccess(int statusCode) {
        // 204 is a success; 300 and 301 are not, because the upper bound is exclusive.
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * A client whose https scheme accepts any certificate and any host name, for servers the app
     * config marks as allowed to use untrusted certificates.
     */
    public static HttpClient createHttpClientThatAcceptsAnySslCertificate() {
        try {
            // The check methods return without throwing, so every certificate chain passes, and
            // the list of accepted issuers is empty.
            TrustManager trustAll = new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            final SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null random source make the context use the defaults, so no
            // client certificate is sent.
            context.init(null, new TrustManager[] { trustAll }, null);

            // Both createSocket overrides go through the context built above, so new sockets and
            // sockets layered over a proxy tunnel both use the trust manager that accepts every
            // chain.
            SSLSocketFactory sslFactory = new SSLSocketFactory((KeyStore) null) {
                @Override
                public Socket createSocket() throws IOException {
                    return context.getSocketFactory().createSocket();
                }

                @Override
                public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
                    return context.getSocketFactory().createSocket(socket, host, port, autoClose);
                }
            };
            // Without this, the factory's default verifier would still compare the host name with
            // the certificate.
            sslFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sslFactory, 443));

            HttpParams params = new BasicHttpParams();
            // The thread-safe connection manager is owned by the caller, who shuts it down when
            // done, as the message post task does in its finally block.
            return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        } catch (Exception e) {
            // Setup failures, such as the TLS algorithm being unavailable, are wrapped in an
            // unchecked exception, so callers need not declare them.
            throw new IllegalStateException("Could not set up the SSL client", e);
        }
    }
}
