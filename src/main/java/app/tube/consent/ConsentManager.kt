package app.tube.consent

import android.app.Activity
import android.content.Context
import app.tube.policy.ConsentCallback
import com.startapp.consentdialog.ConsentDialogFragment
import java.lang.ref.WeakReference

class ConsentManager private constructor() {
    private var activity: WeakReference<Activity>? = null

    fun attach(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    /**
     * Tells the attached activity, if it is a ConsentCallback, the decision the consent dialog
     * saved; does nothing while no decision is saved.
     */
    fun refresh(context: Context) {
        if (!ConsentDialogFragment.isUserDecisionSaved(context)) return
        val callback = activity?.get() as? ConsentCallback ?: return
        if (ConsentDialogFragment.isUserConsentAccepted(context)) {
            callback.onConsentAccepted()
        } else {
            callback.onConsentDeclined()
        }
    }

    companion object {
        private val instance = ConsentManager()
        fun getInstance(): ConsentManager = instance
    }
}
