/*
 * Shows a dismissable alert with a message and one button labelled with the same caption the
 * message postage outcome dialog uses.
 */
package com.cyvotia.app724738.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyvotia.app724738.R;

/**
 * Dialog helpers.
 */
public final class DialogUtils {

    /**
     * Shows the message with one button that dismisses it.
     */
    public static void errorDialog(Activity activity, String message) {
        // Shown at once instead of through showDialog, so the activity does not manage it; unlike
        // the outcome dialog it keeps the builder's default and can be cancelled.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNeutralButton(activity.getString(R.string.outcome_dialog_single_button_caption),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }
}
