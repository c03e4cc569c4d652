/*
 * Stores the acceptance flag in private SharedPreferences. It then notifies the host's activity,
 * if that activity is a PolicyListener, and the host's own policyListener, and dismisses the host.
 */
package app.policy

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.DialogFragment

class PolicyAcceptor(val dialogFragment: PolicyDialogHost){

    fun acceptPolicy(context: Context){
       getPrefs(context)
           .edit()
           .putBoolean(KEY_USER_SELECTION, true)
           .apply()
       val activity = dialogFragment.getActivity()
       val listener = activity as? PolicyListener
       listener?.onPolicyAccepted()
        dialogFragment.policyListener?.onPolicyAccepted()
        (dialogFragment as DialogFragment).dismiss()
    }

    companion object{
        private const val PREF_FILE = "flv.com.pref.xar"
        const val KEY_USER_SELECTION = "flv.com.data.userselection"
        fun  getPrefs(context: Context): SharedPreferences {
            return  context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
        }
    }
}
