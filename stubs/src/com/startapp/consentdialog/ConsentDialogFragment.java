// Stand-in for the StartApp ad SDK's consent dialog (not served by any registry). It asks accept /
// decline with texts from the app's resources, saves the decision and tells the activity, when it is
// a ConsentDialogListener, that it closed.
package com.startapp.consentdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.ttinyvideo.free.R;

public class ConsentDialogFragment {
    private static final String PREF_FILE = "startapp.consentdialog";
    private static final String KEY_ACCEPTED = "consent.accepted";

    public static void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setPositiveButton(R.string.consent_accept, (dialog, which) -> save(activity, true))
                .setNegativeButton(R.string.consent_decline, (dialog, which) -> save(activity, false))
                .setOnDismissListener(dialog -> {
                    if (activity instanceof ConsentDialogListener) {
                        ((ConsentDialogListener) activity).onConsentDialogDismissed();
                    }
                })
                .show();
    }

    public static boolean isUserDecisionSaved(Context context) {
        return getPrefs(context).contains(KEY_ACCEPTED);
    }

    /** The saved decision; false while none is saved. */
    public static boolean isUserConsentAccepted(Context context) {
        return getPrefs(context).getBoolean(KEY_ACCEPTED, false);
    }

    private static void save(Context context, boolean accepted) {
        getPrefs(context).edit().putBoolean(KEY_ACCEPTED, accepted).apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }
}
