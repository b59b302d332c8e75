/*
 * Posts a username and password as a URL-encoded form to a login URL in the background and reports
 * the outcome to an IOperationCallback. doInBackground returns true only when the HTTP status
 * passes ConnectionUtils.verifyRawResponseSuccess and the JSON body has "authenticated" set to
 * true. Every other shown path returns false and records one of the public error codes in
 * errorCode, which onPostExecute hands to onOperationFailed. A client given to setClient takes
 * effect only if set before execute.
 */
package com.cyvotia.app724738.login;

import android.os.AsyncTask;

import com.cyvotia.app724738.IOperationCallback;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.util.ConnectionUtils;
import com.cyvotia.app724738.util.JSONUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class LoginAsyncTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Codes start at 1, and every failing path sets one, so callers never receive the field's
     * initial value of 0.
     */
    public static final int INVALID_CREDENTIALS_ERROR_CODE = 1;
    public static final int SERVER_ERROR_CODE = 2;
    public static final int SECURE_CONNECTION_ERROR_CODE = 3;
    public static final int NETWORK_ERROR_CODE = 4;

    private final String url, username, password;
    private final IOperationCallback callback;
    /**
     * Starts as a DefaultHttpClient and can be swapped through setClient.
     */
    private HttpClient client;
    /**
     * Written during doInBackground and read afterwards in onPostExecute.
     */
    private int errorCode;

    public LoginAsyncTask(String url, String username, String password, IOperationCallback callback) {
        this.client = new DefaultHttpClient();

        // Rejects null or blank inputs; for example, a password of spaces throws
        // InvalidParameterException. callback may be null, in which case no outcome is reported.
        if (url == null || url.trim().length() == 0 ||
            username == null || username.trim().length() == 0 ||
            password == null || password.trim().length() == 0) {
            throw new InvalidParameterException();
        }

        this.url = url;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean didLoginSucceed;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("username", username));
            nameValuePairs.add(new BasicNameValuePair("password", password));
            HttpPost post = new HttpPost(url);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
            post.setEntity(entity);

            LogSystem.getLogger().debug(
                    String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
            // Checked exceptions from sending the request go to the outer catches and count as
            // network or secure-connection errors.
            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (ConnectionUtils.verifyRawResponseSuccess(statusCode)) {
                LogSystem.getLogger().debug(
                        String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));

                try {
                    InputStream inStream = response.getEntity().getContent();
                    // A missing or non-boolean "authenticated" value, or a body that cannot be
                    // parsed, ends in the generic catch below and counts as a server error.
                    boolean didAuthenticationSucceed = JSONUtils.read(inStream).getBoolean("authenticated");
                    if (didAuthenticationSucceed) {
                        didLoginSucceed = true;
                        LogSystem.getLogger().debug("login succeeded");
                    } else {
                        didLoginSucceed = false;
                        errorCode = INVALID_CREDENTIALS_ERROR_CODE;
                        LogSystem.getLogger().debug("login failed due to invalid credentials");
                    }
                } catch (IOException e) {
                    // The status has already passed at this point, so a failure to read the body
                    // is treated as a server fault rather than a network fault.
                    didLoginSucceed = false;
                    errorCode = SERVER_ERROR_CODE;
                    LogSystem.getLogger().debug("login failed because the server response content could not be represented as a stream of data");
                } catch (Exception e) {
                    didLoginSucceed = false;
                    errorCode = SERVER_ERROR_CODE;
                    LogSystem.getLogger().debug("login failed because the server response is not in the correct JSON format");
                }
            } else {
                // Any status that verifyRawResponseSuccess rejects is reported as a server error,
                // and no body is read.
                didLoginSucceed = false;
                errorCode = SERVER_ERROR_CODE;
                LogSystem.getLogger().debug(
                        String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            }
        } catch (ClientProtocolException clientProtocolException) {
            // ClientProtocolException is a subclass of IOException, so it has to be caught before
            // the broader catch below.
            didLoginSucceed = false;
            errorCode = NETWORK_ERROR_CODE;
            LogSystem.getLogger().debug(
                    String.format("a ClientProtocolException occurred while sending login credentials: %s", clientProtocolException.getMessage()));
        } catch (IOException ioException) {
            didLoginSucceed = false;
            // SSLException is also an IOException and is singled out so the user sees the
            // secure-connection message instead of the network one.
            if (ioException instanceof SSLException) {
                errorCode = SECURE_CONNECTION_ERROR_CODE;
                LogSystem.getLogger().debug(
                        String.format("an SSLException occurred while sending login credentials: %s", ioException.getMessage()));
            } else {
                errorCode = NETWORK_ERROR_CODE;
                LogSystem.getLogger().debug(
                        String.format("an IOException occurred while sending login credentials: %s", ioException.getMessage()));
            }
        }

        return didLoginSucceed;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            // success is unboxed here; every shown path of doInBackground assigns a non-null
            // value.
            if (success) {
                callback.onOperationSucceeded();
            } else {
                callback.onOperationFailed(errorCode);
            }
        }
    }

    /**
     * Must be called before execute, since doInBackground reads the client when it sends the
     * request.
     */
    public void setClient(HttpClient client) {
        this.client = client;
    }

}
