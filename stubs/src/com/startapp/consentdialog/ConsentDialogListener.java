// Stand-in for the StartApp ad SDK (not served by any registry): only the member the app calls.
package com.startapp.consentdialog;

public interface ConsentDialogListener {
    /** Called when the consent dialog closes, after any decision has been saved. */
    void onConsentDialogDismissed();
}
