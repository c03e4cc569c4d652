/*
 * Follows the same flow as PolicyAcceptor with its own preference file and key. It sets the flag,
 * notifies the activity and host listeners, then dismisses the host, which must be a
 * DialogFragment.
 */
package app.policy

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.DialogFragment

class TermsAcceptor(val dialogFragment: PolicyDialogHost) {
    fun acceptPolicy(context: Context) {
        getPrefs(context).edit().putBoolean(KEY_USER_SELECTION, true).apply()
        val activity = dialogFragment.getActivity()
        val listener = activity as? PolicyListener
        listener?.onPolicyAccepted()
        dialogFragment.policyListener?.onPolicyAccepted()
        (dialogFragment as DialogFragment).dismiss()
    }

    companion object {
        private const val PREF_FILE = "wiz.com.pref.wiztube"
        /**
         * Public because DialogUtil.isAccepted reads it.
         */
        const val KEY_USER_SELECTION = "wiz.com.wiztube.userselection"
        /**
         * PolicyDialogFragment.showDialog shows its fragment under this tag.
         */
        const val TAG_DIALOG = "wiz.com.wiztube.tag.fragmentdialog.tag"
        val tag: String get() = TAG_DIALOG
        fun  getPrefs(context: Context): SharedPreferences {
            return  context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
        }
    }
}
