/*
 * Activity where the user types a message and posts it as a form to a url passed in its intent,
 * showing a progress dialog during the post and an outcome dialog after it. The url comes from the
 * intent on first start and from the saved state after recreation, and must not be blank. The
 * submit button builds a callback and an HttpClient and runs an AsyncTask that posts off the main
 * thread and maps failures to numeric codes. The task's result reaches the callback on the main
 * thread, where showOutcome swaps the progress dialog for an outcome dialog with the matching
 * text.
 */
package com.cyvotia.app724738.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app724738.IOperationCallback;
import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.UiExtra;
import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.util.ConnectionUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts a text message to the section's url.
 */
public class MessagePostageActivity extends BaseActivity {

    /**
     * Ids through which showDialog and removeDialog reach onCreateDialog.
     */
    private static final int PROGRESS_DIALOG_ID = 0;
    private static final int OUTCOME_DIALOG_ID = 1;

    /**
     * Failure codes from the post task; 0 is success, so these start above it, and
     * convertToNotification turns them into message strings.
     */
    private static final int SERVER_ERROR_CODE = 2;
    private static final int SECURE_CONNECTION_ERROR_CODE = 3;
    private static final int NETWORK_ERROR_CODE = 4;
    private static final int GENERAL_ERROR_CODE = 5;

    /**
     * Read once from the app config in onCreate and used for every post; it picks which HttpClient
     * is built.
     */
    private boolean allowUntrustedSslCertificates;

    private String url;
    private EditText textEditor;
    private Button submissionButton;
    /**
     * Text of the latest outcome, read when onCreateDialog builds the outcome dialog.
     */
    private String outcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null saved state means a first start, where the url must come from the intent; after
        // recreation onSaveInstanceState has stored it.
        if (savedInstanceState == null) {
            Intent receivedIntent = getIntent();
            if (receivedIntent.hasExtra(UiExtra.URL)) {
                url = receivedIntent.getStringExtra(UiExtra.URL);
            } else {
                throw new InvalidParameterException();
            }
        } else {
            url = savedInstanceState.getString(UiExtra.URL);
        }

        // Applies to both sources, so a url of only spaces also stops the activity from starting.
        if (url == null || url.trim().length() == 0) {
            throw new InvalidParameterException();
        }

        allowUntrustedSslCertificates = SystemManager.getInstance().getConfigSystem().getAppConfig()
                .getAllowUntrustedSslCertificates();

        setContentView(R.layout.message_postage_activity);

        textEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
        submissionButton = (Button) findViewById(R.id.message_postage_activity_submission_button);

        textEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text with something besides whitespace enables submission: "   " disables
                // the button.
                submissionButton.setEnabled(s.toString().trim().length() > 0);
            }
        });

        submissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IOperationCallback callback = new IOperationCallback() {
                    @Override
                    public void onOperationSucceeded() {
                        showOutcome(R.string.message_postage_activity_success_notification);
                    }

                    @Override
                    public void onOperationFailed(int errorCode) {
                        showOutcome(convertToNotification(errorCode));
                    }
                };

                // The progress dialog cannot be cancelled and stays until showOutcome removes it.
                showDialog(PROGRESS_DIALOG_ID);

                // A new client per click, because the task shuts down its connection manager after
                // one post.
                HttpClient client = allowUntrustedSslCertificates
                        ? ConnectionUtils.createHttpClientThatAcceptsAnySslCertificate()
                        : new DefaultHttpClient();
                // The text is taken at click time as typed, untrimmed.
                new MessagePostageAsyncTask(url, textEditor.getText().toString(), client, callback).execute();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(UiExtra.URL, url);
    }

    /**
     * Runs on the main thread, from onPostExecute through the callback.
     */
    private void showOutcome(int notification) {
        outcome = getString(notification);
        removeDialog(PROGRESS_DIALOG_ID);
        // dropped so that the dialog is built again with this outcome
        removeDialog(OUTCOME_DIALOG_ID);
        showDialog(OUTCOME_DIALOG_ID);
    }

    /**
     * Called once per id until that dialog is removed; the outcome dialog takes the outcome text
     * when it is built, which is why showOutcome removes it first.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg = null;

        switch (id) {
            case PROGRESS_DIALOG_ID:
                ProgressDialog progressDlg = new ProgressDialog(this);
                progressDlg.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
                progressDlg.setCancelable(false);
                progressDlg.setIndeterminate(true);
                dlg = progressDlg;
                break;
            case OUTCOME_DIALOG_ID:
                // Not cancellable either, so only its button dismisses it.
                dlg = new AlertDialog.Builder(this).setCancelable(false).setMessage(outcome)
                        .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .create();
        }

        return dlg;
    }

    /**
     * Maps a failure code to a string resource: 4 gives the network error text; GENERAL_ERROR_CODE
     * and any unknown code give the general error text.
     */
    private int convertToNotification(int errorCode) {
        switch (errorCode) {
            case SERVER_ERROR_CODE:
                return R.string.message_postage_activity_server_error_notification;
            case SECURE_CONNECTION_ERROR_CODE:
                return R.string.message_postage_activity_secure_connection_error_notification;
            case NETWORK_ERROR_CODE:
                return R.string.message_postage_activity_network_error_notification;
            default:
                return R.string.message_postage_activity_general_error_notification;
        }
    }

    /**
     * Posts the text as the form field "message".
     */
    private static final class MessagePostageAsyncTask extends AsyncTask<Void, Void, Integer> {
        /**
         * The task gets everything it needs from its constructor and reaches the activity only
         * through callback.
         */
        private final String url;
        private final String text;
        private final HttpClient client;
        private final IOperationCallback callback;

        MessagePostageAsyncTask(String url, String text, HttpClient client, IOperationCallback callback) {
            this.url = url;
            this.text = text;
            this.client = client;
            this.callback = callback;
        }

        /**
         * @return 0 on success, else the error code
         */
        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // One form field, "message", sent as a UTF-8 url-encoded body.
                List<NameValuePair> form = new ArrayList<NameValuePair>(1);
                form.add(new BasicNameValuePair("message", text));
                HttpPost post = new HttpPost(url);
                post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
                HttpResponse response = client.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                LogSystem.getLogger().debug(String.format("message posted (URL=%s, StatusCode=%s)", url, statusCode));
                // Any status outside 2xx, such as 404 or 500, gives SERVER_ERROR_CODE.
                return ConnectionUtils.verifyRawResponseSuccess(statusCode) ? 0 : SERVER_ERROR_CODE;
            } catch (SSLException e) {
                return SECURE_CONNECTION_ERROR_CODE;
            } catch (IOException e) {
                return NETWORK_ERROR_CODE;
            } catch (Exception e) {
                // Anything else, such as HttpPost rejecting a malformed url with
                // IllegalArgumentException, gives the general code.
                return GENERAL_ERROR_CODE;
            } finally {
                // Runs on success and failure alike, which leaves the client spent after this one
                // post.
                client.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            // doInBackground never returns null, so unboxing here cannot fail.
            if (errorCode == 0) {
                callback.onOperationSucceeded();
            } else {
                callback.onOperationFailed(errorCode);
            }
        }
    }
}
