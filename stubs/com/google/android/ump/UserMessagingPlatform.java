// Stand-in for the User Messaging Platform, which no registry here serves: a plain dialog stands
// for the privacy options form.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

public class UserMessagingPlatform {
    public interface OnPrivacyOptionsFormDismissedListener {
        void onDismissed(FormError formError);
    }

    /** Calls the listener with no error once the form is dismissed. */
    public static void showPrivacyOptionsForm(Activity activity, OnPrivacyOptionsFormDismissedListener listener) {
        // Always shows and reports no error; the SDK passes a FormError when the form can't show.
        new AlertDialog.Builder(activity)
                .setTitle("Privacy options")
                .setMessage("Stand-in for the privacy options form.")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> listener.onDismissed(null))
                .show();
    }
}
