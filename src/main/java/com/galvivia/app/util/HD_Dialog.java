/*
 * Keeps one shared ProgressDialog in a static field so the show methods and WaitDialogDismiss work
 * as a pair: the dialog from the most recent show call is the one WaitDialogDismiss closes. Delay
 * blocks the calling thread for the given number of milliseconds.
 */
package com.galvivia.app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class HD_Dialog {
    /**
     * Holds only the latest dialog; a second show call replaces the reference, so the earlier
     * dialog can no longer be dismissed through this class.
     */
    static ProgressDialog waitDialog = null;

    public static final void WaitDialogShow(final Activity activity, final String title,
                                            final String message,
                                            Boolean indeterminate,
                                            Boolean cancelable,
                                            final Boolean closeActivity
                                            ) {
        waitDialog = ProgressDialog.show(activity, title, message, indeterminate, cancelable);
        // A dialog that cannot be cancelled never fires a cancel listener, so none is attached.
        if (!cancelable)
            return;
        waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // When closeActivity is true, cancelling the wait with back also finishes the
                // activity that showed it.
                if (closeActivity) {
                    activity.finish();
                }
            }
        });
    }

    public static final void WaitDialogShowContext(final Context context, final String title,
                                            final String message,
                                            Boolean indeterminate,
                                            Boolean cancelable
                                            ) {
        // Builds the dialog by hand so any Context works; the indeterminate argument is not read
        // in this variant.
        waitDialog = new ProgressDialog(context);
        waitDialog.setCancelable(cancelable);
        waitDialog.setTitle(title);
        waitDialog.setMessage(message);
        waitDialog.show();
    }

    public static final void WaitDialogDismiss() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    public static final void Delay(int value) {
        try {
            // Sleeps on the calling thread; an interrupt ends the wait early and is only printed.
            Thread.sleep(value);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
